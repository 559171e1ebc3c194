/*
 * Shows the current event, fetching it when the event manager has none. The fetch uses this
 * presenter as its callback, so success stores the event and shows it, and failure shows an error
 * whose retry fetches again. Showing sets the event on the view, applies its main color when saved
 * credentials exist and the event has check-in, shows sessions when enabled, then shows the
 * content. A view must be attached before showEvent runs.
 */
package com.dorderix.app.presenters;

import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.contracts.event.EventContract.EventTimelineListener;
import com.dorderix.app.managers.core.AppSettings;
import com.dorderix.app.managers.core.PreferencesStore;
import com.dorderix.app.managers.data.CurrentEventManager;
import com.dorderix.app.managers.messages.EventManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.models.wrapper.EventWrapper;
import com.dorderix.app.presenters.base.BasePresenter;

public class EventPresenter extends BasePresenter<EventTimelineListener> implements ResultCallback<EventWrapper, Error> {

    /**
     * Read once at construction; a null value makes the first showEvent fetch instead.
     */
    private Event event = CurrentEventManager.getInstance().getEvent();
    private final AppSettings appSettings = AppSettings.getInstance();
    private final PreferencesStore preferencesStore = PreferencesStore.getInstance();

    @Override
    public void onSuccess(EventWrapper eventWrapper) {
        onEventLoaded(eventWrapper);
    }

    @Override
    public void onFailure(Error error) {
        onEventError(error);
    }


    public void showEvent() {
        if (this.event == null) {
            fetchCurrentEvent();
            // Returns early; showEvent runs again from onEventLoaded once the fetch succeeds.
            return;
        }

        this.view.setEvent(event);

        if (preferencesStore.hasSavedCredentials()) {
            if (event.hasCheckInFeature()) {
                this.view.setMainColor(event.getMainColor());
            }
        }

        if (appSettings.isSessionsEnabled()) {
            this.view.showSessions(event);
        }
        this.view.showContent();

    }

    private void fetchCurrentEvent() {
        // Called with false before the request starts; the result arrives through onSuccess or
        // onFailure.
        view.setLoading(false);
        EventManager.getInstance().fetchCurrentEvent(this);
    }

    public void onCheckInClick() {
        view.showCheckIn();
    }


    public void onEventLoaded(EventWrapper event) {
        // If the wrapper holds no event, showEvent starts another fetch.
        this.event = event.getEvent();

        showEvent();
        // Progress is hidden after the content has been shown.
        view.hideProgress();
    }

    public void onEventError(Error e) {
        view.hideProgress();
        // The retry handler repeats the same fetch, which reports back to this presenter again.
        view.showError(e, v -> {
            fetchCurrentEvent();
        });
    }
}
