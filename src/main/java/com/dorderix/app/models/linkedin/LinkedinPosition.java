/*
 * Read-only view of one LinkedIn job: its title, its company and whether it is the current one.
 */
package com.dorderix.app.models.linkedin;

/**
 * A job on a LinkedIn profile. isCurrent marks the one held now.
 */
public class LinkedinPosition {

    private String title;
    private LinkedinCompany company;
    private boolean isCurrent;

    public String getTitle() {
        return title;
    }

    public LinkedinCompany getCompany() {
        return company;
    }

    /**
     * Stays false unless the field is filled from outside the class.
     */
    public boolean isCurrent() {
        return isCurrent;
    }
}
