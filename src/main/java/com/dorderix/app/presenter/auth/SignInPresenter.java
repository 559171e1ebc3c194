/*
 * Signs in with email and password and offers two recovery paths. A single callback object,
 * created with the presenter and cleared on detach, receives each login reply. A reply carrying
 * error data may first show a warning dialog, and the login then goes through the beacon
 * eligibility check before it is tracked. Forgot-password sends a recovery email through
 * checkAccount, and resendConfirmation calls checkEmailVerified.
 */
package com.dorderix.app.presenter.auth;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Pair;

import com.dorderix.app.contract.auth.ResetPasswordContract;
import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.utils.DialogHelper;
import com.dorderix.app.managers.analytics.tracking.AnalyticsTracker;
import com.dorderix.app.managers.data.BeaconEligibility;
import com.dorderix.app.models.AuthenticationModel;
import com.dorderix.app.models.api.LoginEventsModel;
import com.dorderix.app.network.ErrorMapper;
import com.dorderix.vda.R;

import java.lang.ref.WeakReference;

public class SignInPresenter extends AuthPresenter<ResetPasswordContract.PasswordView> {

    /**
     * One instance is reused for every signIn call; onDetach sets it to null before the base
     * detach.
     */
    private SignInCallback pendingCallback;

    public SignInPresenter(Activity activity) {
        super(activity);
        pendingCallback = new SignInCallback(activity);
    }

    @Override
    public void onDetach() {
        pendingCallback = null;
        super.onDetach();
    }

    @Override
    protected AuthenticationModel createModel() {
        AuthenticationModel m = new AuthenticationModel(0);
        m.setSalut(activity.getString(R.string.salut_confirmed_password));
        m.setSalutSubtitle(activity.getString(R.string.salut_confirmed_password_subtile));
        m.setButtonText(activity.getString(R.string.emb_button_sign_in));
        m.setLinkText(activity.getString(R.string.emb_forgot_password));
        return m;
    }

    @Override
    protected void signIn() {
        getView().showProgress();
        getView().hideKeyboard();
        // The reply goes to pendingCallback rather than to an inline callback, so SignInCallback
        // below handles it.
        authManager.loginWithEmail(model.getEmail(), model.getInputText(), pendingCallback);
    }

    @Override
    protected void resetPassword() {
        getView().showProgress();
        // Password reset goes through checkAccount. The Boolean result is ignored, and any success
        // shows the recovery email's screen for the email.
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
                getView().showRecoveryEmailSent(model.getEmail());
            }

            public void handleError(com.dorderix.app.models.Error error) {
                getView().dismissProgress();
                getView().showError(error);
            }

        });
    }

    /**
     * On any success this shows the resend-success message; failures show the server error without
     * the 459 handling used for sign-in.
     */
    public void resendConfirmation() {
        getView().showProgress();
        authManager.checkEmailVerified(model.getEmail(), new ResultCallback() {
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
                getView().showMessageRes(R.string.emb_error_resend_success);
            }

            public void handleError(com.dorderix.app.models.Error error) {
                getView().dismissProgress();
                getView().showError(error);
            }

        });
    }

    /**
     * Receives login replies for this presenter. It holds the activity only through a
     * WeakReference for the eligibility check, and as an inner class it reaches the view through
     * the presenter's getView.
     */
    private class SignInCallback implements ResultCallback {

        private WeakReference<Activity> activityRef;

        SignInCallback(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(Object result) {
            // The success result is cast unchecked to a Pair of login model and Error, so
            // LoginManager must deliver that shape.
            handleLoginResult((Pair<LoginEventsModel, com.dorderix.app.models.Error>) result);
        }

        @Override
        public void onFailure(Object result) {
            handleError((com.dorderix.app.models.Error) result);
        }

        /**
         * A reply may succeed and still carry an Error. Example: if second holds an Error with
         * error data, DialogHelper is asked to show it. The cancel button dismisses progress and
         * ends the login, the warning button continues it, and a false return continues at once.
         * An Error without error data, or no Error, continues straight away.
         */
        public void handleLoginResult(Pair<LoginEventsModel, com.dorderix.app.models.Error> result) {
            if (result.second != null && result.second.getErrorData() != null) {
                DialogInterface.OnClickListener cancelListener = (dialogInterface, i) -> getView().dismissProgress();
                DialogInterface.OnClickListener warningClicked = (dialogInterface, i) -> completeLogin(result.first);
                if (!DialogHelper.showErrorDialog(activity, result.second, cancelListener, warningClicked))
                    completeLogin(result.first);
            } else completeLogin(result.first);
        }

        public void handleError(com.dorderix.app.models.Error error) {
            // A failed login is tracked before the error is shown.
            AnalyticsTracker.trackLogin(false);
            showError(error);
        }

        /**
         * Shows progress again before the eligibility check, which dismisses it on both outcomes;
         * the weakly held activity passed in is null if it has been collected.
         */
        private void completeLogin(LoginEventsModel response) {
            getView().showProgress();
            BeaconEligibility.getInstance().checkEligibility(activityRef.get(), response, new BeaconEligibility.LoginListener() {
                @Override
                public void onSuccess() {
                    // The login is tracked as successful once the eligibility check succeeds.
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

        private void showError(com.dorderix.app.models.Error error) {
            // Progress is dismissed before either the activation prompt or the error appears.
            getView().dismissProgress();
            // For error code 459 (account not activated), the view offers to resend the activation.
            if (error.getErrorCode() == 459) {
                getView().showAccountNotActivated();
            } else {
                getView().showError(error);
            }
        }
    }
}
