/*
 * Keeps every loaded event in allEvents and shows a filtered copy in events as card view models.
 * loadEvents asks for the attendee's events when a user server auth value is stored, and for the
 * public list otherwise. Both results meet in onEventsLoaded, which filters, sets the visibility
 * flags, notifies the binding and may enter an event at once. The trimmed filter text doubles as
 * the event code when an event cannot be entered directly.
 */
package com.dorderix.app.presenter.events;

import android.app.Activity;
import android.databinding.ObservableArrayList;
import android.text.TextUtils;

import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.contract.event.EventListContract;
import com.dorderix.app.managers.core.PreferencesStore;
import com.dorderix.app.managers.data.AttendeeManager;
import com.dorderix.app.managers.messages.EventManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.models.api.AttendeeEventsModel;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.models.wrapper.EventWrapper;
import com.dorderix.app.presenter.base.BasePresenter;
import com.dorderix.app.viewmodel.VisibilityState;
import com.dorderix.app.viewmodels.cards.EventCardViewModel;
import com.dorderix.vda.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The event list (activities.event.EventListActivity, layout bound by EventListBinding): the
 * signed-in user's events, or the public ones for a guest, filtered by the text typed in the
 * filter field. Choosing an event enters it; an event that needs its code takes the typed text as
 * the code and goes on to the email validation.
 */
public class EventListPresenter extends BasePresenter<EventListContract.EventListView> {

    /**
     * Used only as the context of the card view models built in applyFilter.
     */
    private final Activity activity;
    /**
     * Flags bound by the layout; set after every load and every filter change.
     */
    private final VisibilityState visibilityState = new VisibilityState();
    private final ObservableArrayList<EventCardViewModel> events = new ObservableArrayList<>();
    /**
     * All events from the last successful load, unfiltered. It is replaced by a new copy each
     * time, so later changes to the caller's list do not reach it.
     */
    private List<Event> allEvents = new ArrayList<>();
    /**
     * Trimmed filter text. "" means no filter, since every string contains "". onEventClick also
     * reads it as the event code.
     */
    private String filterText = "";
    /**
     * False by default, which allows the automatic entry in onEventsLoaded.
     */
    private boolean preventEnterEventAutomatically;

    public EventListPresenter(Activity activity) {
        this.activity = activity;
    }

    /**
     * The events shown, as card view models; the list adapter follows its changes.
     */
    public ObservableArrayList<EventCardViewModel> getEvents() {
        return events;
    }

    public VisibilityState getVisibilityState() {
        return visibilityState;
    }

    /**
     * Without it, a user with a single event goes into that event as soon as the list loads.
     */
    public void setPreventEnterEventAutomatically(boolean preventEnterEventAutomatically) {
        this.preventEnterEventAutomatically = preventEnterEventAutomatically;
    }

    @Override
    public void onAttach() {
        // Every attach loads again, so coming back to the screen refreshes the list.
        loadEvents();
    }

    /**
     * The user's events when signed in, otherwise the public events.
     */
    public void loadEvents() {
        // Hidden again in onEventsLoaded or in onEventsFailed, whichever callback runs.
        getView().showLoading();
        if (isSignedIn()) {
            // Signed-in users get their events through the messages AttendeeManager, not the data
            // AttendeeManager imported above.
            com.dorderix.app.managers.messages.AttendeeManager.getInstance().fetchAttendeeEvents(new ResultCallback<AttendeeEventsModel, Error>() {
                @Override
                public void onSuccess(AttendeeEventsModel model) {
                    onEventsLoaded(model.getEvents());
                }

                @Override
                public void onFailure(Error error) {
                    onEventsFailed(error);
                }
            });
        } else {
            EventManager.getInstance().fetchEvents(new ResultCallback<List<Event>, Error>() {
                @Override
                public void onSuccess(List<Event> list) {
                    onEventsLoaded(list);
                }

                @Override
                public void onFailure(Error error) {
                    onEventsFailed(error);
                }
            });
        }
    }

    private void onEventsLoaded(List<Event> list) {
        getView().hideLoading();
        // Refiltered at once, so a filter typed before the load still applies to the new list.
        allEvents = new ArrayList<>(list);
        applyFilter();
        // With no events, connection is true and footer and loading are false; with events, it is
        // the reverse.
        visibilityState.setConnectionVisibility(allEvents.isEmpty());
        visibilityState.setFooterVisibility(!allEvents.isEmpty());
        visibilityState.setLoadingVisibility(!allEvents.isEmpty());
        // Empty visibility follows only the sign-in state, never the list size.
        visibilityState.setEmptyVisibility(!isSignedIn());
        // Runs only after the list and all flags are set, so the binding sees them together.
        notifyPropertyChanged(15);
        // A signed-in user with no events goes straight on through enterEvent. A single enterable
        // event is opened as if tapped, unless setPreventEnterEventAutomatically(true) was called.
        // For example, a guest with one enterable event enters it, but with two events nothing
        // happens.
        if (isSignedIn() && allEvents.isEmpty()) {
            getView().enterEvent();
        } else if (!preventEnterEventAutomatically && allEvents.size() == 1 && allEvents.get(0).canEnter()) {
            onEventClick(allEvents.get(0));
        }
    }

    private void onEventsFailed(Error error) {
        getView().hideLoading();
        getView().showError(error);
    }

    /**
     * An action of the filter field's keyboard: the list shows the events whose title or place
     * contains the text.
     */
    public void onEditorAction(int actionId, String text) {
        // text must not be null, and a filter of only spaces counts as none. actionId is ignored,
        // so any editor action applies the filter.
        filterText = text.trim();
        applyFilter();
    }

    private void applyFilter() {
        // Both sides are lower-cased in the default locale, so the match ignores case. For
        // example, "BER" matches the title "Berlin Summit".
        String filter = filterText.toLowerCase(Locale.getDefault());
        List<EventCardViewModel> shown = new ArrayList<>();
        for (Event event : allEvents) {
            // Title and local title must be non-null for the toLowerCase calls.
            if (event.getTitle().toLowerCase(Locale.getDefault()).contains(filter)
                    || event.getLocalTitle().toLowerCase(Locale.getDefault()).contains(filter)) {
                shown.add(new EventCardViewModel(activity, event, this));
            }
        }
        // Clearing and refilling makes the observable list report one removal and one insertion,
        // not changes per item.
        events.clear();
        events.addAll(shown);
        // True only while filterText is non-empty.
        visibilityState.setContentVisibility(!filterText.isEmpty());
    }

    /**
     * The button beside the filter field, shown while a filter is on: all events again.
     */
    public void onClearFilterClick() {
        // Reset to "" rather than null, so applyFilter and the isEmpty checks in onEventClick keep
        // working.
        filterText = "";
        applyFilter();
    }

    /**
     * The avatar: the profile when signed in, otherwise the sign-in.
     */
    public void onAvatarClick() {
        if (isSignedIn()) {
            getView().showProfile();
        } else {
            getView().showSignIn();
        }
    }

    /**
     * The sign-in bar shown to guests.
     */
    public void onSignInBarClick() {
        getView().showSignIn();
    }

    /**
     * A chosen event: another app's event offers that app; an event the user may enter becomes the
     * current event; an event that needs its code goes on with the typed text as the code.
     */
    public void onEventClick(Event event) {
        // The app-download check comes first, so an event with an Android app URL outside this app
        // group is never entered here, even if canEnter is true.
        if (!TextUtils.isEmpty(event.getAndroidAppUrl()) && !event.belongsToSameAppGroup()) {
            getView().showAppDownload(event);
        } else if (event.canEnter()) {
            // Loading is hidden in either callback, and a failure is shown the same way as a load
            // error.
            getView().showLoading();
            EventManager.getInstance().fetchEventWrapper(event.getId(), new ResultCallback<EventWrapper, Error>() {
                @Override
                public void onSuccess(EventWrapper eventWrapper) {
                    getView().hideLoading();
                    getView().enterEvent();
                }

                @Override
                public void onFailure(Error error) {
                    onEventsFailed(error);
                }
            }, true);
        } else if (filterText.isEmpty()) {
            getView().showMessageRes(R.string.event_list_code_needed);
        } else {
            getView().showEmailValidation(event.getId(), filterText);
        }
    }

    /**
     * The colour of the buttons and bars: the current event's, or the app's.
     */
    public String getThemeColor() {
        // A main colour of 0 counts as unset. For example, 0xFF3366CC gives "#FF3366CC"; otherwise
        // the colour resource name "emb_toolbar" is returned, which ColorHelper.getColor can
        // resolve.
        Event current = com.dorderix.app.managers.data.EventManager.getInstance().getCurrentEvent();
        return current != null && current.getMainColor() != 0
                ? String.format("#%08X", current.getMainColor()) : "emb_toolbar";
    }

    public int getTitleTextColor() {
        return R.color.emb_black;
    }

    public int getToolbarBackground() {
        return R.color.emb_white;
    }

    /**
     * The signed-in attendee's photo, or null for the placeholder.
     */
    public String getImageUrl() {
        // Null when no current attendee is held.
        Attendee attendee = AttendeeManager.getInstance().getCurrentAttendee();
        return attendee == null ? null : attendee.getPhotoUrl();
    }

    private boolean isSignedIn() {
        // Read fresh on every call, so the sign-in state is never cached in this presenter.
        return PreferencesStore.getInstance().getUserServerAuth() != null;
    }
}
