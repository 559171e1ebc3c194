/*
 * Backs the email-entry screen through data binding: the setters store the email and the terms
 * flag and notify bound listeners, and canSubmit requires both. submit posts user consent for the
 * email with RxJava and, only once that succeeds, asks LoginManager for the account status and
 * hands it with the email to the view.
 */
package com.dorderix.app.presenter.auth;

import android.annotation.SuppressLint;
import android.support.constraint.ConstraintSet;

import com.dorderix.app.contract.auth.EmailEntryContract;
import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.utils.EmailValidator;
import com.dorderix.app.managers.messages.LoginManager;
import com.dorderix.app.managers.messages.UserConsentManager;
import com.dorderix.app.models.api.magic_link.UserStatus;
import com.dorderix.app.presenter.base.ThemedPresenter;

public class EmailEntryPresenter extends ThemedPresenter<EmailEntryContract.EmailEntryView> {

    private final LoginManager authManager;
    private boolean termsAccepted;
    private String email;
    private ConstraintSet constraints;

    /**
     * The terms start unaccepted. The email stays null until setEmail is called.
     */
    public EmailEntryPresenter() {
        this.termsAccepted = false;
        this.authManager = LoginManager.getInstance();
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
        // binding property id
        notifyPropertyChanged(7);
    }

    public boolean canSubmit() {
        // Example: a valid email with termsAccepted false gives false, and so does an invalid
        // email with the terms accepted.
        return EmailValidator.isValid(email) && isTermsAccepted();
    }

    public boolean isTermsAccepted() {
        return termsAccepted;
    }

    public void setTermsAccepted(boolean termsAccepted) {
        this.termsAccepted = termsAccepted;
        notifyPropertyChanged(19);
    }

    public void onForgotPassword() {
        getView().recoverPassword();
    }

    @SuppressLint("CheckResult")
    public void submit() {
        getView().showProgress();
        getView().hideLoading();
        UserConsentManager.getInstance().postUserConsent(email)
                .doOnSubscribe(this::addDisposable)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    // The email field is read when consent succeeds, not when submit was called,
                    // so a setEmail in between changes the email queried.
                    authManager.fetchUserStatus(email, new ResultCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            handleSuccess((UserStatus) result);
                        }

                        @Override
                        public void onFailure(Object result) {
                            handleError((com.dorderix.app.models.Error) result);
                        }

                        public void handleSuccess(UserStatus response) {
                            getView().dismissProgress();
                            getView().showUserStatus(response, email);
                        }

                        public void handleError(com.dorderix.app.models.Error error) {
                            getView().dismissProgress();
                            getView().showError(error);
                        }
                    });

                }, throwable -> {
                    getView().dismissProgress();
                    // A consent failure is wrapped in an Error with the throwable's message and
                    // code 0, so the view shows it like any server error.
                    getView().showError(new com.dorderix.app.models.Error(throwable.getMessage(), 0));
                });
    }

    public void setConstraints(ConstraintSet constraints) {
        this.constraints = constraints;
    }
}
