/*
 * Carries the code from a beacon's action, fixed at construction.
 */
package com.dorderix.app.models.webservices.request.beacons;

/**
 * Body that reports passing by a beacon with the code from its action.
 */
public class PassByRequestModel {

    private final String code;

    public PassByRequestModel(String code) {
        this.code = code;
    }
}
