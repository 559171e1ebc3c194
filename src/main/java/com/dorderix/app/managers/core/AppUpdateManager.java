/*
 * Holds one app-wide instance that asks the user to update the app once error data has been
 * supplied. Confirming opens the Android app URL carried by that data, after normalizing it, and
 * cancelling only dismisses the dialog. The prompt appears at most once per process: the first
 * call that finds data sets updateShown, and later calls do nothing even if new data is set.
 */
package com.dorderix.app.managers.core;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.dorderix.app.models.ErrorData;
import com.dorderix.app.utils.DialogHelper;
import com.dorderix.app.utils.IntentFactory;
import com.dorderix.app.utils.UrlHelper;
import com.dorderix.vda.R;

public class AppUpdateManager {

    /**
     * Never reset once true, so setErrorData alone cannot make the dialog show again.
     */
    private boolean updateShown;
    private ErrorData errorData;

    public static AppUpdateManager getInstance() {
        return AppUpdateManager.SingletonHolder.instance;
    }

    public void setErrorData(@Nullable ErrorData errorData) {
        this.errorData = errorData;
    }

    public void showUpdateDialog(final Activity activity) {
        if (shouldShowUpdatePrompt()) {
            DialogHelper.showConfirmDialog(activity, activity.getString(R.string.emb_should_update_app),
                    (dialog, which) -> IntentFactory.openUrl(activity, UrlHelper.normalizeUrl(errorData.getAndroidAppUrl())),
                    (dialog, which) -> dialog.dismiss());
        }
    }

    private boolean shouldShowUpdatePrompt() {
        // Checks and sets the flag in one step, so a second call returns false even if the first
        // dialog was never seen. Null data leaves the flag untouched.
        if (errorData != null && !updateShown) {
            updateShown = true;
            return true;
        } else return false;
    }

    private static class SingletonHolder {
        private static final AppUpdateManager instance = new AppUpdateManager();
    }
}
