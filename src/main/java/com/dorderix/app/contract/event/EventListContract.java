/*
 * Lists what the event list presenter can ask of its screen: moving to the profile, sign-in, an
 * event's home, its email validation or an app download, plus errors and messages given either as
 * text or as string resources.
 */
package com.dorderix.app.contract.event;

import android.support.annotation.StringRes;

import com.dorderix.app.contract.base.BaseContract;
import com.dorderix.app.models.api.Event;

public interface EventListContract {

    interface EventListView extends BaseContract.PresenterView {

        void showAppDownload(Event event);

        void showProfile();

        void showSignIn();

        /**
         * The home of the current event, or the no-events screen when there is none.
         */
        void enterEvent();

        /**
         * The Res variants take a string resource id instead of ready-made text.
         */
        void showErrorRes(@StringRes int errorRes);

        /**
         * The models Error type is named in full because a bare Error would resolve to
         * java.lang.Error.
         */
        void showError(com.dorderix.app.models.Error error);

        void showEmailValidation(String eventId, String eventCode);

        void showMessage(String message);

        void showMessageRes(@StringRes int messageRes);
    }
}
