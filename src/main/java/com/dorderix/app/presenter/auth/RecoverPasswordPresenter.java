/*
 * Completes a password reset. The primary action sends the stored token, the model's email and the
 * model's input text to LoginManager, which resets the password and logs in. A successful login
 * then passes through the beacon eligibility check before it is tracked, and the forgot-password
 * action does nothing on this screen.
 */
package com.dorderix.app.presenter.auth;

import android.app.Activity;

import com.dorderix.app.contract.auth.RecoverPasswordContract;
import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.managers.analytics.tracking.AnalyticsTracker;
import com.dorderix.app.managers.data.BeaconEligibility;
import com.dorderix.app.models.AuthenticationModel;
import com.dorderix.app.models.api.LoginEventsModel;
import com.dorderix.app.network.ErrorMapper;
import com.dorderix.vda.R;

public class RecoverPasswordPresenter extends AuthPresenter<RecoverPasswordContract.RecoverPasswordView> {

    private String token;
    private final BeaconEligibility eligibility;

    public RecoverPasswordPresenter(Activity activity) {
        super(activity);
        this.eligibility = BeaconEligibility.getInstance();
    }

    @Override
    protected AuthenticationModel createModel() {
        AuthenticationModel m = new AuthenticationModel(0);
        m.setSalut(activity.getString(R.string.salut_confirmed_password));
        m.setSalutSubtitle(activity.getString(R.string.salut_recover_password_subtitle));
        m.setButtonText(activity.getString(R.string.emb_button_recover_pwd));
        return m;
    }

    /**
     * Must be set before the primary action; signIn sends whatever token is held, null if none was
     * set.
     */
    public void setToken(String t) {
        this.token = t;
    }

    @Override
    protected void signIn() {
        getView().showProgress();
        getView().hideKeyboard();
        authManager.resetPasswordAndLogin(token, model.getEmail(), model.getInputText(), new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                handleSuccess((LoginEventsModel) result);
            }

            @Override
            public void onFailure(Object result) {
                handleError((com.dorderix.app.models.Error) result);
            }

            public void handleSuccess(LoginEventsModel response) {
                // Progress stays up through the eligibility check and is dismissed on both of its
                // outcomes. Login is tracked as successful only when the check passes, and a
                // failed check shows the generic error rather than a server error.
                eligibility.checkEligibility(activity, response, new BeaconEligibility.LoginListener() {
                    @Override
                    public void onSuccess() {
                        AnalyticsTracker.trackLogin(true);
                        getView().dismissProgress();
                    }

                    @Override
                    public void onError() {
                        getView().dismissProgress();
                        getView().showError(ErrorMapper.genericError());
                    }
                });
            }

            // A failed reset shows the server error and records no login event.
            public void handleError(com.dorderix.app.models.Error error) {
                getView().dismissProgress();
                getView().showError(error);
            }
        });
    }

    @Override
    protected void resetPassword() {
        // Do Nothing
    }
}
