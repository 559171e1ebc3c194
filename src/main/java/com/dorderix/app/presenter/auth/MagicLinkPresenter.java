/*
 * Base for the magic-link screens. The constructor builds the model through the subclass's
 * createModel, and the primary and secondary actions forward to submit and secondaryAction.
 * saveEmail stores a non-empty email in the model before calling onEmailSaved, and the two colour
 * getters forward to overridable hooks that fall back to theme values.
 */
package com.dorderix.app.presenter.auth;

import android.support.annotation.ColorRes;
import android.text.TextUtils;

import com.dorderix.app.contract.auth.MagicLinkContract;
import com.dorderix.app.managers.messages.LoginManager;
import com.dorderix.app.models.MagicLinkModel;
import com.dorderix.app.presenter.base.ThemedPresenter;

import timber.log.Timber;

public abstract class MagicLinkPresenter<V extends MagicLinkContract.MagicLinkView> extends ThemedPresenter<V> {

    MagicLinkModel model;
    final LoginManager authManager = LoginManager.getInstance();

    MagicLinkPresenter() {
        // Runs before any subclass field initialiser or constructor body, so createModel must not
        // rely on subclass fields.
        this.model = createModel();
    }

    public MagicLinkModel getModel() {
        return model;
    }

    public void onPrimaryAction() {
        submit();
    }

    public void onSecondaryAction() {
        secondaryAction();
    }

    public void close() {
        getView().finish();
    }

    public String getEmail() {
        return model.getEmail();
    }

    public void saveEmail(String email) {
        // A null or empty email is dropped with only a warning: the stored email is kept and
        // onEmailSaved is not called.
        if (!TextUtils.isEmpty(email)) {
            model.setEmail(email);
            onEmailSaved(email);
        } else {
            Timber.w("Attempting to save a null or empty email.");
        }
    }

    @ColorRes
    public int getTintColor() {
        return getOverrideColor();
    }

    @ColorRes
    public int getLinkColor() {
        return getDefaultLinkColor();
    }

    /*
        ABSTRACTS
     */
    protected abstract void onEmailSaved(String email);

    protected abstract MagicLinkModel createModel();

    protected abstract void submit();

    protected abstract void secondaryAction();

    /*
        HOOKS - subclasses override these to change the colors
     */
    @ColorRes
    public int getDefaultLinkColor() {
        return getSecondaryColor();
    }

    @ColorRes
    public int getOverrideColor() {
        return -1;
    }
}
