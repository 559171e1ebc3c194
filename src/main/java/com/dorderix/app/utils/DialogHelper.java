/*
 * Static helpers that build and show AlertDialogs on the given activity. showMessage and showError
 * have one OK button, and the confirm and icon dialogs share confirmBuilder. None of them wait for
 * the user; answers arrive only through the listeners passed in.
 */
package com.dorderix.app.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;

import com.dorderix.app.models.Error;
import com.dorderix.vda.R;

/**
 * Shows the app's alert dialogs: messages, errors and confirmations.
 */
public class DialogHelper {

    public static void showMessage(Activity activity, String message) {
        // The OK button has a null listener, so tapping it only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.emb_dialog_notice_ok, null)
                .show();
    }

    public static void showError(Activity activity, Error error) {
        // Shows only the error's message text; no other field of the error is displayed.
        showMessage(activity, error.getErrorMessage());
    }

    /**
     * A dialog with a title, a message and one button that closes it.
     */
    public static void showDialog(Activity activity, String title, String message, String button) {
        // The single button has no listener; it only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, null)
                .show();
    }

    /**
     * Warns about an error that came with a successful answer, when the error carries data to warn
     * about; ok goes on, cancel stops. Returns false, showing nothing, when there is no such data.
     */
    public static boolean showErrorDialog(Activity activity, Error error, DialogInterface.OnClickListener cancel,
                                          DialogInterface.OnClickListener ok) {
        // When this returns false no listener will ever run, so the caller must go on by itself.
        if (error.getErrorData() == null) {
            return false;
        }
        // Not cancelable, so back or a tap outside cannot close it without calling ok or cancel.
        new AlertDialog.Builder(activity)
                .setMessage(error.getErrorMessage())
                .setPositiveButton(R.string.emb_dialog_notice_ok, ok)
                .setNegativeButton(R.string.emb_button_cancel, cancel)
                .setCancelable(false)
                .show();
        return true;
    }

    /**
     * A yes/no question with the standard yes and no texts.
     */
    public static void showConfirmDialog(Activity activity, String message, DialogInterface.OnClickListener yes,
                                         DialogInterface.OnClickListener no) {
        // Delegates with cancelable set to true, so back or a tap outside dismisses the dialog
        // with neither listener called.
        showConfirmDialog(activity, message, activity.getString(R.string.emb_dialog_notice_yes), yes,
                activity.getString(R.string.emb_dialog_notice_no), no);
    }

    public static void showConfirmDialog(Activity activity, String message, String positive,
                                         DialogInterface.OnClickListener positiveListener, String negative,
                                         DialogInterface.OnClickListener negativeListener) {
        confirmBuilder(activity, message, positive, positiveListener, negative, negativeListener, true).show();
    }

    /**
     * A confirmation with an icon and a title above the message.
     */
    public static void showIconDialog(Activity activity, @DrawableRes int icon, @StringRes int title, String message,
                                      String positive, DialogInterface.OnClickListener positiveListener,
                                      String negative, DialogInterface.OnClickListener negativeListener,
                                      boolean cancelable) {
        // Unlike showConfirmDialog, the caller decides here whether back or a tap outside may
        // dismiss the dialog.
        confirmBuilder(activity, message, positive, positiveListener, negative, negativeListener, cancelable)
                .setIcon(icon)
                .setTitle(title)
                .show();
    }

    /**
     * Returns the builder without showing it, so callers can add a title or an icon before calling
     * show.
     */
    private static AlertDialog.Builder confirmBuilder(Activity activity, String message, String positive,
                                                      DialogInterface.OnClickListener positiveListener,
                                                      String negative,
                                                      DialogInterface.OnClickListener negativeListener,
                                                      boolean cancelable) {
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(positive, positiveListener)
                .setNegativeButton(negative, negativeListener)
                .setCancelable(cancelable);
    }
}
