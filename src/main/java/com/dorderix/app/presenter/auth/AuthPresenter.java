/*
 * Base for the password-based auth screens. The constructor ties the analytics singleton to the
 * activity and builds the model through the subclass's createModel. The primary action then runs
 * signIn and the forgot-password link runs resetPassword, both written by subclasses, which read
 * the email and input text kept in the shared model.
 */
package com.dorderix.app.presenter.auth;

import android.app.Activity;

import com.dorderix.app.contract.auth.AuthContract;
import com.dorderix.app.managers.analytics.tracking.session.Analytics;
import com.dorderix.app.managers.messages.LoginManager;
import com.dorderix.app.models.AuthenticationModel;
import com.dorderix.app.presenter.base.ThemedPresenter;

public abstract class AuthPresenter<V extends AuthContract.AuthView> extends ThemedPresenter<V> {

    protected final Activity activity;
    protected final LoginManager authManager;
    protected final Analytics sessionManager;
    protected AuthenticationModel model;

    public AuthPresenter(Activity activity) {
        this.activity = activity;
        this.authManager = LoginManager.getInstance();
        this.sessionManager = Analytics.getInstance();
        this.sessionManager.setActivity(activity);
        // createModel runs inside this constructor, after activity is assigned but before any
        // subclass field initialiser or constructor body, so implementations may use activity but
        // not their own fields.
        this.model = createModel();
    }

    public AuthenticationModel getModel() {
        return model;
    }

    public void onPrimaryAction() {
        signIn();
    }

    public void onForgotPassword() {
        resetPassword();
    }

    public void close() {
        getView().finish();
    }

    public void setEmail(String email) {
        model.setEmail(email);
    }


    /*
        ABSTRACTS
     */
    protected abstract AuthenticationModel createModel();

    protected abstract void signIn();

    protected abstract void resetPassword();
}
