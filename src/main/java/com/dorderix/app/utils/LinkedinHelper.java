/*
 * Asks LinkedinSessionManager to sign in for the held activity and always reports null to the
 * callback, logging whether sign-in succeeded or failed. The two static helpers pick the current
 * position and the first usable picture URL from profile lists.
 */
package com.dorderix.app.utils;

import android.app.Activity;

import com.blissapplications.android.log.Logger;
import com.dorderix.app.models.linkedin.LinkedinPosition;
import com.dorderix.app.models.linkedin.LinkedinProfileModel;
import com.linkedin.platform.LinkedinSessionManager;

import java.util.List;

/**
 * Reads the user's LinkedIn profile through the LinkedIn SDK: signs in through the LinkedIn app,
 * then asks for the profile. The SDK in this build is a sign-in stand-in that serves no profile,
 * so the answer is always null (sign-in unavailable, cancelled, or no profile to read).
 */
public class LinkedinHelper {

    /**
     * Cut to at most 23 characters by LogTags.
     */
    private static final String TAG = LogTags.getTag(LinkedinHelper.class);

    /**
     * Gets the profile, or null when it could not be read.
     */
    public interface ProfileCallback {
        void onProfileFetched(LinkedinProfileModel profile);
    }

    /**
     * Passed to both getInstance and init on every fetch.
     */
    private final Activity activity;

    public LinkedinHelper(Activity activity) {
        this.activity = activity;
    }

    public void fetchProfile(final ProfileCallback callback) {
        // Both outcomes end in onProfileFetched(null), so callers must treat null as "no profile"
        // and never receive an error value.
        LinkedinSessionManager.getInstance(activity).init(activity, new LinkedinSessionManager.AuthListener() {
            @Override
            public void onAuthSuccess() {
                Logger.warn(TAG, "Signed in, but the LinkedIn SDK stand-in serves no profile");
                callback.onProfileFetched(null);
            }

            @Override
            public void onAuthError(String error) {
                Logger.warn(TAG, "LinkedIn sign-in failed: " + error);
                callback.onProfileFetched(null);
            }
        });
    }

    /**
     * The position held now, or null when there is none.
     */
    public static LinkedinPosition getCurrentPosition(List<LinkedinPosition> positions) {
        if (positions != null) {
            for (LinkedinPosition position : positions) {
                // The first current position wins: if two are marked current, the earlier one in
                // the list is returned; a null list gives null.
                if (position.isCurrent()) {
                    return position;
                }
            }
        }
        return null;
    }

    /**
     * The first non-empty picture address, or "".
     */
    public static String getBestPictureUrl(List<String> pictureUrls) {
        if (pictureUrls != null) {
            for (String url : pictureUrls) {
                // Null and empty entries are skipped, so [null, "", "a"] gives "a"; a null list or
                // one with only empty entries gives "" rather than null.
                if (url != null && !url.isEmpty()) {
                    return url;
                }
            }
        }
        return "";
    }
}
