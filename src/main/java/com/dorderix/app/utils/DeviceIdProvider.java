/*
 * Creates a random UUID on first use and stores it under one key. synchronized stops two threads
 * that ask at the same time from each making and saving a different id.
 */
package com.dorderix.app.utils;

import com.dorderix.app.managers.core.PreferencesStore;

import java.util.UUID;

/**
 * A stable id for this installation: a random UUID made on first use and kept in the preferences.
 */
public class DeviceIdProvider {

    private static final String KEY_DEVICE_ID = "device_id";

    public static synchronized String getDeviceId() {
        PreferencesStore store = PreferencesStore.getInstance();
        String deviceId = store.getString(KEY_DEVICE_ID);
        if (deviceId.isEmpty()) {
            deviceId = UUID.randomUUID().toString();
            // Saved before it is returned, so later calls read this same value.
            store.saveString(KEY_DEVICE_ID, deviceId);
        }
        return deviceId;
    }
}
