/*
 * Drives the magic-link screen shown after an account-status lookup. setUserStatus stores the
 * status and picks the link text, and the primary action requests a magic link for the saved
 * email. The secondary link branches on the status code to open registration, resend activation
 * through checkAccount, or open sign-in. Each saved email also refreshes the subtitle with that
 * email.
 */
package com.dorderix.app.presenter.auth;

import android.support.annotation.StringRes;

import com.dorderix.app.contract.auth.MagicLinkStatusContract;
import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.models.MagicLinkModel;
import com.dorderix.app.models.api.magic_link.UserStatus;
import com.dorderix.vda.R;

public class MagicLinkStatusPresenter extends MagicLinkPresenter<MagicLinkStatusContract.MagicLinkNavigator> {
    private UserStatus userStatus;

    @Override
    protected MagicLinkModel createModel() {
        MagicLinkModel m = new MagicLinkModel(2, R.drawable.ic_magic_link_wand, R.drawable.ic_arrow_back);
        m.setTitle(R.string.magic_link_title_lbl);
        m.setButtonText(R.string.magic_link_button_lbl);
        return m;
    }

    /**
     * Call this before the secondary action: both getLinkTextRes and secondaryAction dereference
     * userStatus.
     */
    public void setUserStatus(UserStatus status) {
        this.userStatus = status;
        this.model.setLinkText(getLinkTextRes());
    }

    @Override
    protected void onEmailSaved(String email) {
        model.setFormattedSubtitle(R.string.magic_link_subtitle_lbl, model.getEmail());
    }

    public UserStatus getUserStatus() {
        return userStatus;
    }

    @StringRes
    private int getLinkTextRes() {
        // Codes 0 and 1 share the not-registered label, and 2 and 3 share the confirmed label; any
        // other code sets the link text to -1.
        switch (userStatus.getUserStatus()) {
            case 0:
            case 1:
                return R.string.magic_link_not_registered_lbl;
            case 2:
            case 3:
                return R.string.magic_link_confirmed_lbl;
            default:
                return -1;
        }
    }

    @Override
    protected void secondaryAction() {
        // Unlike the link text, codes 0 and 1 split here: 0 opens registration and 1 resends
        // activation; codes outside 0 to 3 do nothing.
        switch (userStatus.getUserStatus()) {
            case 0:
                getView().showRegister(model.getEmail());
                break;
            case 1:
                resendActivation();
                break;
            case 2:
            case 3:
                getView().showSignIn(model.getEmail());
                break;
        }
    }

    @Override
    protected void submit() {
        getView().showProgress();
        authManager.requestMagicLink(model.getEmail(), new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                handleSuccess((Boolean) result);
            }

            @Override
            public void onFailure(Object result) {
                handleError((com.dorderix.app.models.Error) result);
            }

            public void handleSuccess(Boolean response) {
                getView().dismissProgress();
                getView().showEmailSent(model.getEmail());
            }

            public void handleError(com.dorderix.app.models.Error error) {
                getView().dismissProgress();
                getView().showError(error);
            }

        });
    }

    private void resendActivation() {
        getView().showProgress();
        // Activation is resent through checkAccount; any success, whatever its Boolean, shows the
        // email-sent screen for the saved email, as submit does.
        authManager.checkAccount(model.getEmail(), new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                handleSuccess((Boolean) result);
            }

            @Override
            public void onFailure(Object result) {
                handleError((com.dorderix.app.models.Error) result);
            }

            public void handleSuccess(Boolean response) {
                getView().dismissProgress();
                getView().showEmailSent(model.getEmail());
            }

            public void handleError(com.dorderix.app.models.Error error) {
                getView().dismissProgress();
                getView().showError(error);
            }

        });
    }
}
