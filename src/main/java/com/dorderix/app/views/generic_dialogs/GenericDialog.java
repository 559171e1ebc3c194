/*
 * Builds an AlertDialog with an OK and a Cancel button and reports each possible outcome to one
 * listener. Pressing either button dismisses the dialog without cancelling it, so exactly one of
 * onGranted or onDenied is called per outcome.
 */
package com.dorderix.app.views.generic_dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;

/**
 * A yes-or-no question to the user, such as asking for a permission. Accepting calls
 * onGranted; refusing, or cancelling the dialog, calls onDenied.
 */
public class GenericDialog extends AlertDialog {

    /**
     * The listener is called without a null check, so it must not be null.
     */
    public GenericDialog(Context context, @StringRes int title, @StringRes int message, final GenericDialogListener listener) {
        super(context);
        setTitle(title);
        setMessage(context.getString(message));
        // android.R.string.ok and cancel are the platform's own labels, so they follow the
        // device's language.
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onGranted();
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onDenied();
            }
        });
        // Back, or a touch outside the dialog if that is allowed, cancels rather than clicks, and
        // counts as a refusal.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onDenied();
            }
        });
    }

    public interface GenericDialogListener {
        void onGranted();

        void onDenied();
    }
}
