/*
 * Holds one HTML body string, returned as stored and possibly null.
 */
package com.dorderix.app.models.api;

/**
 * A legal document of the event, its body in HTML.
 */
public class Documentation {

    private String body;

    public String getBody() {
        return body;
    }
}
