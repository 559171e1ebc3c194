/*
 * Serializable holder for one server field; the getter returns it as stored, so it may be null.
 */
package com.dorderix.app.models;

import java.io.Serializable;

/**
 * Extra data the server sends with a response, read through the envelope's errorData. A non-empty
 * androidAppUrl asks the user to update the app from that address.
 */
public class ErrorData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String androidAppUrl;

    public String getAndroidAppUrl() {
        return androidAppUrl;
    }
}
