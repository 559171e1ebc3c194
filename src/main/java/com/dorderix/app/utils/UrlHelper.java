/*
 * Makes user-entered addresses openable by trimming them and adding an http scheme when none is
 * present.
 */
package com.dorderix.app.utils;

/**
 * Makes typed-in web addresses openable.
 */
public class UrlHelper {

    /**
     * Trims the address and puts "http://" in front when it names no scheme, e.g.
     * "www.example.com" becomes "http://www.example.com".
     */
    public static String normalizeUrl(String url) {
        String trimmed = url.trim();
        // Any "://" anywhere in the address counts as a scheme; a null url throws at trim().
        return trimmed.contains("://") ? trimmed : "http://" + trimmed;
    }
}
