/*
 * One callback with no arguments, for a dialog's single action.
 */
package com.dorderix.app.views.generic_dialogs.listeners;

/**
 * Called when the user takes a dialog's action.
 */
public interface DialogActionListener {
    void onAction();
}
