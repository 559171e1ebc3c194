// Stand-in for the LinkedIn mobile SDK, a sign-in service that no registry serves any more: only
// the members this app calls. It holds no profile data; a sign-in ends as the LinkedIn app answers,
// or fails at once where that app is not installed.
package com.linkedin.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * LinkedIn sign-in session: hands the sign-in to the LinkedIn app and its answer to the listener.
 */
public class LinkedinSessionManager {

    /** Request code of the sign-in handed to the LinkedIn app. */
    public static final int AUTH_REQUEST_CODE = 3672;

    private static final String LINKEDIN_PACKAGE = "com.linkedin.android";
    private static final String AUTHORIZE_ACTION = "com.linkedin.android.auth.AUTHORIZE_APP";

    /** Outcome of a sign-in. */
    public interface AuthListener {
        void onAuthSuccess();

        void onAuthError(String error);
    }

    private AuthListener pendingListener;

    private static class SingletonHolder {
        private static final LinkedinSessionManager instance = new LinkedinSessionManager();
    }

    public static LinkedinSessionManager getInstance(Context context) {
        return SingletonHolder.instance;
    }

    /**
     * Starts a sign-in in the LinkedIn app; without that app the listener hears an error at once.
     */
    public void init(Activity activity, AuthListener listener) {
        Intent intent = new Intent(AUTHORIZE_ACTION).setPackage(LINKEDIN_PACKAGE);
        if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
            listener.onAuthError("LinkedIn app not installed");
            return;
        }
        pendingListener = listener;
        activity.startActivityForResult(intent, AUTH_REQUEST_CODE);
    }

    /**
     * Passes the LinkedIn app's answer to the pending sign-in; other results are not ours.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != AUTH_REQUEST_CODE || pendingListener == null) {
            return;
        }
        AuthListener listener = pendingListener;
        pendingListener = null;
        if (resultCode == Activity.RESULT_OK) {
            listener.onAuthSuccess();
        } else {
            listener.onAuthError("Sign-in cancelled");
        }
    }
}
