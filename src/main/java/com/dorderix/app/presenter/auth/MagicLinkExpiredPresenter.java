/*
 * Drives the expired-magic-link screen. Its model shows the wand image with an expired title and a
 * try-again subtitle. The primary action requests a fresh magic link for the saved email and tells
 * the view it was sent, and both colour hooks are overridden to one muted grey.
 */
package com.dorderix.app.presenter.auth;

import android.support.annotation.ColorRes;

import com.dorderix.app.contract.auth.ExpiredView;
import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.managers.core.AppSettings;
import com.dorderix.app.models.MagicLinkModel;
import com.dorderix.vda.R;

public class MagicLinkExpiredPresenter extends MagicLinkPresenter<ExpiredView.ExpiredViewListener> {

    private final AppSettings coreManager;

    public MagicLinkExpiredPresenter() {
        this.coreManager = AppSettings.getInstance();
    }

    @Override
    protected MagicLinkModel createModel() {
        MagicLinkModel m = new MagicLinkModel(1, R.drawable.ic_magic_link_wand, R.drawable.ic_cancel);
        m.setButtonText(R.string.magic_link_button_lbl);
        m.setTitle(R.string.magic_link_expired);
        m.setSubtitle(R.string.magic_link_try_again);
        return m;
    }

    @Override
    protected void onEmailSaved(String email) {
        // Do Nothing
    }

    @Override
    protected void submit() {
        getView().showProgress();
        // getEmail is read again in the success callback, so the view gets whatever email is saved
        // when the reply arrives; the Boolean result is not inspected, so any success reports the
        // email as sent.
        authManager.requestMagicLink(getEmail(), new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                handleSuccess((Boolean) result);
            }

            @Override
            public void onFailure(Object result) {
                handleError((com.dorderix.app.models.Error) result);
            }

            public void handleSuccess(Boolean success) {
                getView().dismissProgress();
                getView().onEmailSent(getEmail());
            }

            public void handleError(com.dorderix.app.models.Error error) {
                getView().dismissProgress();
                getView().showError(error);
            }

        });
    }

    @Override
    protected void secondaryAction() {
        // Do Nothing
    }

    /**
     * Returning a colour resource here replaces the base hook's -1, so getTintColor yields this
     * grey.
     */
    @Override
    public int getOverrideColor() {
        return getMutedColor();
    }

    @Override
    public int getDefaultLinkColor() {
        return getMutedColor();
    }

    @ColorRes
    private int getMutedColor() {
        return R.color.emb_grey_9B;
    }
}
