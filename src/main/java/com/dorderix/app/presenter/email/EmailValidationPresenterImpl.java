/*
 * Runs the email-validation step of AuthPresenter. createModel fills in the screen texts, and
 * signIn sends the normalised email together with the stored event id and code. On success it
 * fetches that event's wrapper and only then tells the view to enter. setEvent must run before
 * signIn, because both the login and the fetch read those fields. A failure at either step takes
 * the same path through onError.
 */
package com.dorderix.app.presenter.email;

import android.app.Activity;
import android.util.Pair;

import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.contracts.EmailValidationContract;
import com.dorderix.app.managers.messages.EventManager;
import com.dorderix.app.models.AuthenticationModel;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.models.wrapper.EventWrapper;
import com.dorderix.app.presenter.auth.AuthPresenter;
import com.dorderix.vda.R;

/**
 * Email validation for one event (activities.event.EmailValidationActivity): the attendee's email
 * and the event's code sign in to that event, which then becomes the current event. The link
 * leaves the screen.
 */
public class EmailValidationPresenterImpl extends AuthPresenter<EmailValidationContract.EmailValidationListener> {

    /**
     * Both fields are null until setEvent sets them; signIn and enterEvent read them.
     */
    private String eventId;
    private String eventCode;

    public EmailValidationPresenterImpl(Activity activity) {
        super(activity);
    }

    /**
     * Call this before the user can submit, or the login and the wrapper fetch receive null id and
     * code.
     */
    public void setEvent(String eventId, String eventCode) {
        this.eventId = eventId;
        this.eventCode = eventCode;
    }

    @Override
    protected AuthenticationModel createModel() {
        // The EMAIL type comes from AuthenticationModel; the texts here turn the shared auth
        // screen into the event-entry form.
        AuthenticationModel m = new AuthenticationModel(AuthenticationModel.EMAIL);
        m.setSalut(activity.getString(R.string.email_validation_salut));
        m.setSalutSubtitle(activity.getString(R.string.email_validation_subtitle));
        m.setButtonText(activity.getString(R.string.emb_button_enter_event));
        m.setLinkText(activity.getString(R.string.emb_button_cancel));
        return m;
    }

    @Override
    protected void signIn() {
        // Progress shown here is dismissed only in enterEvent's success callback or in onError, so
        // every path closes it.
        getView().showProgress();
        getView().hideKeyboard();
        String email = model.getInputText().trim().toLowerCase();
        authManager.loginWithSkyAccount(email, eventId, eventCode, new ResultCallback<Pair<Attendee, Error>, Error>() {
            @Override
            public void onSuccess(Pair<Attendee, Error> result) {
                // The returned attendee and error pair is ignored; success only leads on to
                // fetching the event.
                enterEvent();
            }

            @Override
            public void onFailure(Error error) {
                onError(error);
            }
        });
    }

    private void enterEvent() {
        // The event is entered only after its wrapper is fetched; the trailing true is passed
        // through to fetchEventWrapper unchanged.
        EventManager.getInstance().fetchEventWrapper(eventId, new ResultCallback<EventWrapper, Error>() {
            @Override
            public void onSuccess(EventWrapper eventWrapper) {
                getView().dismissProgress();
                getView().enterEvent();
            }

            @Override
            public void onFailure(Error error) {
                onError(error);
            }
        }, true);
    }

    /**
     * Shared by both failure paths, so the progress is always dismissed before the error is shown.
     */
    private void onError(Error error) {
        getView().dismissProgress();
        getView().showError(error);
    }

    /**
     * Overridden with close, so this flow offers no password reset and the secondary action only
     * leaves the screen.
     */
    @Override
    protected void resetPassword() {
        close();
    }
}
