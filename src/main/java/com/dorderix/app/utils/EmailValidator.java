/*
 * Validates addresses against Android's EMAIL_ADDRESS pattern and wires an email field's editor
 * action to move the focus on or show an error.
 */
package com.dorderix.app.utils;

import android.util.Patterns;
import android.widget.EditText;

import com.dorderix.vda.R;

/**
 * Checks email addresses.
 */
public class EmailValidator {

    public static boolean isValid(String email) {
        // Null counts as invalid; matches() needs the whole string to fit, so surrounding spaces
        // fail.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * The email field's editor action moves on to the password field when the address is valid;
     * otherwise the field shows the invalid-email error and keeps the focus.
     */
    public static void attach(final EditText email, final EditText password) {
        email.setOnEditorActionListener((view, actionId, event) -> {
            if (isValid(email.getText().toString())) {
                password.requestFocus();
            } else {
                email.setError(email.getContext().getString(R.string.emb_error_invalid_email));
            }
            // Both branches consume the action.
            return true;
        });
    }
}
