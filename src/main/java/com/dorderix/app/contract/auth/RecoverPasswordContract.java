/*
 * Adds nothing to the auth view; the reset-password screen needs only its calls.
 */
package com.dorderix.app.contract.auth;

/**
 * The view of the reset-password screen opened from a recover link.
 */
public interface RecoverPasswordContract {

    interface RecoverPasswordView extends AuthContract.AuthView {
    }
}
