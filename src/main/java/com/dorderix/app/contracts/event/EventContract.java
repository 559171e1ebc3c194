package com.dorderix.app.contracts.event;

import com.dorderix.app.contracts.base.BaseContract;
import com.dorderix.app.models.api.Event;

/**
 * The event home screen and its presenter (presenters.EventPresenter).
 */
public interface EventContract {

    /**
     * What the presenter asks of the home screen.
     */
    interface EventTimelineListener extends BaseContract.BaseView {

        /**
         * Shows the event's header: logo, title, date and place.
         */
        void setEvent(Event event);

        /**
         * Shows the check-in button in the event's main colour.
         */
        void setMainColor(Integer mainColor);

        /**
         * The event has sessions: the header is drawn over the event's imagery.
         */
        void showSessions(Event event);

        /**
         * Shows the event's content below the header.
         */
        void showContent();

        /**
         * The user asked to check in.
         */
        void showCheckIn();
    }

    /**
     * Implemented by the home screen.
     */
    interface EventHomeView extends EventTimelineListener {
    }
}
