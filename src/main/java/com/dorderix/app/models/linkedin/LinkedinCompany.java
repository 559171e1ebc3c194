/*
 * Holds a LinkedIn company's name; nothing in the class sets it.
 */
package com.dorderix.app.models.linkedin;

/**
 * The company of a LinkedIn position.
 */
public class LinkedinCompany {

    private String name;

    public String getName() {
        return name;
    }
}
