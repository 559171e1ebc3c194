/*
 * Registers an account for the magic-link flow from the model's email and input text. Success logs
 * a registration event with the email, shows the check-email screen and tracks the registration.
 * Failure tracks it as failed and either opens the account-exists screen or shows the error.
 */
package com.dorderix.app.presenter.auth;

import android.app.Activity;

import com.dorderix.app.contract.auth.RegisterContract;
import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.managers.analytics.tracking.AnalyticsTracker;
import com.dorderix.app.models.AuthenticationModel;
import com.dorderix.app.models.webservices.response.AttendeeResponseModel;
import com.dorderix.vda.R;

public class RegisterPresenter extends AuthPresenter<RegisterContract.RegisterView> {

    public RegisterPresenter(Activity activity) {
        super(activity);
    }

    @Override
    protected AuthenticationModel createModel() {
        AuthenticationModel m = new AuthenticationModel(0);
        m.setSalut(activity.getString(R.string.salut_register_password));
        m.setSalutSubtitle(activity.getString(R.string.salut_register_password_subtitle));
        m.setButtonText(activity.getString(R.string.emb_title_register));
        return m;
    }

    @Override
    protected void signIn() {
        getView().showProgress();
        getView().hideKeyboard();
        authManager.registerMagicLink(model.getEmail(), model.getInputText(), new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                handleSuccess((AttendeeResponseModel) result);
            }

            @Override
            public void onFailure(Object result) {
                handleError((com.dorderix.app.models.Error) result);
            }

            public void handleSuccess(AttendeeResponseModel response) {
                // The analytics event is recorded before the view changes, while the registration
                // tracker runs after them on both paths.
                sessionManager.trackEvent("Event Registration", model.getEmail());
                getView().dismissProgress();
                getView().showCheckEmail(model.getEmail());
                AnalyticsTracker.trackRegistration(true);
            }

            public void handleError(com.dorderix.app.models.Error error) {
                getView().dismissProgress();
                handleRegisterError(error);
                AnalyticsTracker.trackRegistration(false);
            }

        });
    }

    @Override
    protected void resetPassword() {
        // Do Nothing
    }

    private void handleRegisterError(com.dorderix.app.models.Error error) {
        // Error code 460 sends the view to the account-exists screen for the model's email; every
        // other code is shown as is.
        if (error.getErrorCode() == 460) {
            getView().showAccountExists(model.getEmail());
        } else getView().showError(error);
    }
}
