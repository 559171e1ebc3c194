/*
 * Sends a device token to the server at most once per run. The first register call marks the
 * manager as registered, makes and stores a random token if none is kept yet, and sends the token
 * through LoginManager. A failed request clears the mark, so the next call tries again.
 */
package com.dorderix.app.managers.gcm;

import android.app.Activity;

import com.blissapplications.android.log.Logger;
import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.managers.core.PreferencesStore;
import com.dorderix.app.managers.messages.LoginManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.webservices.response.VoidResponseModel;
import com.dorderix.app.theme.AppConstants;

import java.util.UUID;

/**
 * Registers this device for push messages. No push service is linked into the app, so the
 * device token is made here once, kept in PreferencesStore and registered with the server once
 * per run of the app.
 */
public class PushManager {

    private static final String logTag = AppConstants.appClassName + "_push";

    /**
     * Set before the request goes out, so calls made while it is in flight send nothing more.
     */
    private boolean registered;

    public static PushManager getInstance() {
        return SingletonHolder.instance;
    }

    public void register(Activity activity) {
        if (registered) {
            return;
        }
        registered = true;
        String token = PreferencesStore.getInstance().getGcmDeviceToken();
        // The token is made once and reused on later runs, so the server keeps seeing the same
        // device.
        if (token.isEmpty()) {
            token = UUID.randomUUID().toString();
            PreferencesStore.getInstance().saveGcmDeviceToken(token);
        }
        LoginManager.getInstance().registerDeviceToken(token, new ResultCallback<VoidResponseModel, Error>() {
            @Override
            public void onSuccess(VoidResponseModel response) {
                Logger.d(logTag, "device registered");
            }

            @Override
            public void onFailure(Error error) {
                // Tried again on the next registration.
                registered = false;
                Logger.d(logTag, "device registration failed: " + error.getErrorMessage());
            }
        });
    }

    private static class SingletonHolder {
        private static final PushManager instance = new PushManager();
    }
}
