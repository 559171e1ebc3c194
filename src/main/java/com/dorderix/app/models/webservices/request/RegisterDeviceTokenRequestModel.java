/*
 * Holds the platform, the push registration id and the device id, all fixed at construction; the
 * caller passes in the platform string.
 */
package com.dorderix.app.models.webservices.request;

/**
 * Body that registers the device's push token; platform is "android".
 */
public class RegisterDeviceTokenRequestModel {

    private final String platform;
    private final String registrationId;
    private final String deviceId;

    public RegisterDeviceTokenRequestModel(String platform, String registrationId, String deviceId) {
        this.platform = platform;
        this.registrationId = registrationId;
        this.deviceId = deviceId;
    }
}
