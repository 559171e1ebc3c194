/*
 * Handles an incoming app link whose query values arrive as a map. handleLink stores the map,
 * shows progress and branches on link_type. A password-recovery link opens the reset screen
 * directly, a magic link is exchanged for a login and then put through the beacon eligibility
 * check, and an account-confirmation link validates its token. Each request path hides progress
 * when it ends, and sends a 487 error to the expired-link screen.
 */
package com.dorderix.app.presenter.auth;

import android.app.Activity;

import com.dorderix.app.contract.auth.SignInContract;
import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.managers.analytics.tracking.AnalyticsTracker;
import com.dorderix.app.managers.analytics.tracking.session.Analytics;
import com.dorderix.app.managers.data.BeaconEligibility;
import com.dorderix.app.managers.messages.LoginManager;
import com.dorderix.app.models.api.LoginEventsModel;
import com.dorderix.app.models.webservices.response.AttendeeResponseModel;
import com.dorderix.app.network.ErrorMapper;
import com.dorderix.app.presenter.base.ThemedPresenter;
import com.dorderix.vda.R;

import java.util.HashMap;

public class DeepLinkPresenter extends ThemedPresenter<SignInContract.DeepLinkView> {

    private final LoginManager authManager;
    private final BeaconEligibility eligibility;
    private final Analytics sessionManager;
    private final Activity activity;
    /**
     * Replaced on every handleLink call; routeLink and the two request methods read it, while
     * their callbacks use the email captured before the request.
     */
    private HashMap<String, String> linkParams;

    public DeepLinkPresenter(Activity activity) {
        this.activity = activity;
        this.authManager = LoginManager.getInstance();
        this.eligibility = BeaconEligibility.getInstance();
        this.sessionManager = Analytics.getInstance();
        this.sessionManager.setActivity(activity);
    }

    /**
     * The image the launcher screen shows while the link is handled.
     */
    @android.support.annotation.DrawableRes
    public int getImageResource() {
        return R.drawable.ic_magic_link_wand;
    }

    /**
     * The view must already be set, because getView throws IllegalArgumentException otherwise, and
     * params must not be null, since routeLink reads from it.
     */
    public void handleLink(HashMap<String, String> params) {
        linkParams = params;
        getView().showProgress();
        routeLink();
    }

    /**
     * The two request branches leave progress visible until their callbacks run, while the default
     * branch hides it before showing the generic error.
     */
    private void routeLink() {
        // A missing link_type, like an unrecognised value, falls to the default case.
        String linkType = linkParams.get("link_type");
        switch (linkType == null ? "" : linkType) {
            case "recoverPassword":
                // Password recovery makes no request here: the token and email go straight to a
                // reset password screen, and loading is not hidden.
                getView().showResetPassword(
                        linkParams.get("token"),
                        linkParams.get("email"));
                break;

            case "magicLink":
                exchangeMagicLink();
                break;

            case "accountConfirmation":
                confirmAccount();
                break;

            default:
                getView().hideProgress();
                getView().showError(ErrorMapper.genericError());
                break;
        }
    }

    private void exchangeMagicLink() {
        sessionManager.log("Exchanging Magic Link");
        // Kept in a local so the error path reports the email this request was made for, even if a
        // later handleLink replaces linkParams.
        String requestEmail = linkParams.get("email");
        authManager.exchangeMagicLinkToken(
                linkParams.get("token"),
                requestEmail,
                new ResultCallback() {
                    // Results are cast without a check, so LoginManager must pass a
                    // LoginEventsModel on success and an Error on failure, or a ClassCastException
                    // follows.
                    @Override
                    public void onSuccess(Object result) {
                        handleSuccess((LoginEventsModel) result);
                    }

                    @Override
                    public void onFailure(Object result) {
                        handleError((com.dorderix.app.models.Error) result);
                    }

                    public void handleSuccess(LoginEventsModel response) {
                        // Progress stays visible here; completeLogin hides it once the eligibility
                        // check answers.
                        completeLogin(response);
                    }

                    public void handleError(com.dorderix.app.models.Error error) {
                        sessionManager.log("Magic Link Exchange Error");
                        getView().hideProgress();
                        showLinkError(error, requestEmail);
                    }

                });
    }

    private void confirmAccount() {
        sessionManager.log("Processing Account Confirmation");
        String requestEmail = linkParams.get("email");

        // The attendee response is cast but not read: success only hides progress and shows the
        // confirmed-account message.
        authManager.validateToken(
                linkParams.get("token"),
                requestEmail,
                new ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        handleSuccess((AttendeeResponseModel) result);
                    }

                    @Override
                    public void onFailure(Object result) {
                        handleError((com.dorderix.app.models.Error) result);
                    }

                    public void handleSuccess(AttendeeResponseModel response) {
                        getView().hideProgress();
                        getView().showMessageRes(R.string.confirmed_account);
                    }

                    public void handleError(com.dorderix.app.models.Error error) {
                        getView().hideProgress();
                        showLinkError(error, requestEmail);
                    }

                });
    }

    /**
     * Runs the eligibility check with this presenter's activity; when the check fails, the generic
     * error is shown, not a server error.
     */
    private void completeLogin(LoginEventsModel response) {
        eligibility.checkEligibility(activity, response, new BeaconEligibility.LoginListener() {
            @Override
            public void onSuccess() {
                // As in sign-in, login is tracked only after the eligibility check succeeds.
                AnalyticsTracker.trackLogin(true);
                getView().hideProgress();
            }

            @Override
            public void onError() {
                getView().hideProgress();
                getView().showError(ErrorMapper.genericError());
            }
        });
    }

    /**
     * Used by both request paths, so a 487 from either a magic-link exchange or an account
     * confirmation leads to the same expired-link screen, with the email captured when that
     * request started.
     */
    private void showLinkError(com.dorderix.app.models.Error error, String email) {
        // Error code 487 shows the expired-link screen for the link's email, not the error.
        if (error.getErrorCode() == 487) {
            getView().showLinkExpired(email);
        } else {
            getView().showError(error);
        }

    }
}
