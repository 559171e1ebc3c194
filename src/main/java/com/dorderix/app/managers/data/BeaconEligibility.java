/*
 * Routes the user after sign-in or event entry, based on CurrentEventManager and EventCache, and
 * handles the local side of logout. The sign-in overload clears any previous profile first. If an
 * event was selected before, it fetches that event and reuses the one-argument overload to choose
 * the screen. The listener is told once, on success or on failure. shouldDisableBeacons is static
 * and works from an event's start and end dates alone.
 */
package com.dorderix.app.managers.data;

import android.app.Activity;
import android.content.Intent;

import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.app.activities.event.EventListActivity;
import com.dorderix.app.activities.event.NoEventsActivity;
import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.managers.core.PreferencesStore;
import com.dorderix.app.managers.core.bluetooth.BluetoothBroadcastReceiver;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.models.api.LoginEventsModel;
import com.dorderix.app.models.wrapper.EventWrapper;
import com.dorderix.app.utils.DateFormatter;
import com.dorderix.app.utils.IntentFactory;

import java.text.ParseException;
import java.util.Date;

/**
 * Decides where the user goes after signing in or entering an event: the home screen of the
 * current event, the event list, or the no-events screen. It also ends the user's data on logout
 * and tells whether an event's beacons are to be scanned.
 */
public class BeaconEligibility {

    /**
     * 86,400,000 ms, the grace period after an event's end.
     */
    private static final long dayMillis = 24 * 60 * 60 * 1000L;

    /**
     * Told when the screen after sign-in has been opened, or that the user's event could not be
     * loaded.
     */
    public interface LoginListener {
        void onSuccess();

        void onError();
    }

    public static BeaconEligibility getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Opens the home screen of the current event; without one, the event list, or the no-events
     * screen when the user's event list is empty.
     */
    public void checkEligibility(Activity activity) {
        // Order matters: a loaded event wins even when the event list is empty.
        if (CurrentEventManager.getInstance().getEvent() != null) {
            // NavigationMenuActivity has no start method of its own.
            Intent intent = new Intent(activity, NavigationMenuActivity.class);
            // Clearing the task means pressing back from the home screen does not return to the
            // screen that opened it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        } else if (EventCache.getInstance().getEvents().isEmpty()) {
            Intent intent = IntentFactory.createIntent(activity, NoEventsActivity.class, true);
            intent.putExtra("clear_stack", true);
            activity.startActivity(intent);
        } else {
            EventListActivity.startWithFlags(activity, true);
        }
    }

    /**
     * After sign-in: loads the event the user was last in and opens its home screen, or opens the
     * event list when no event was chosen yet. The profile of any previous user is dropped.
     */
    public void checkEligibility(final Activity activity, LoginEventsModel loginModel, final LoginListener listener) {
        // The profile is dropped first, so no path below can show the previous user's profile.
        ProfileManager.getInstance().setAttendee(null);
        if (PreferencesStore.getInstance().getSelectedEvent().isEmpty()) {
            EventListActivity.startWithFlags(activity, true);
            // On this path the listener hears success at once, before any network call.
            listener.onSuccess();
            return;
        }
        com.dorderix.app.managers.messages.EventManager.getInstance().fetchCurrentEvent(new ResultCallback<EventWrapper, Error>() {
            @Override
            public void onSuccess(EventWrapper eventWrapper) {
                // The screen is chosen from CurrentEventManager, not from eventWrapper, so the
                // event's home screen opens only if the fetch stored the event there.
                checkEligibility(activity);
                listener.onSuccess();
            }

            @Override
            public void onFailure(Error error) {
                // On failure no screen is opened, and the caller must react through onError.
                listener.onError();
            }
        });
    }

    /**
     * After the server has logged the user out: stops the beacon scan and forgets the user's
     * credentials and profile. Leaving a private event also forgets the event.
     */
    public void onLogout(Activity activity, boolean privateEvent) {
        // The scan is stopped before the stored data is cleared.
        BluetoothBroadcastReceiver.shutdownBluetoothService(activity);
        PreferencesStore.getInstance().clearAllData(privateEvent);
        ProfileManager.getInstance().setAttendee(null);
        if (privateEvent) {
            // A public event stays current after logout; only a private event is left.
            CurrentEventManager.clear();
        }
    }

    /**
     * Beacons are off before the event starts and from 24 hours after it ends, and for an event
     * whose dates cannot be read.
     */
    public static boolean shouldDisableBeacons(Event event) {
        try {
            Date start = DateFormatter.getInstance().getDateFormat().parse(event.getStartDate());
            Date end = DateFormatter.getInstance().getDateFormat().parse(event.getEndDate());
            long now = System.currentTimeMillis();
            // For an event ending at 18:00, beacons stay on until 18:00 the next day. Exactly at
            // the start, or at exactly end + 24 h, they are still on.
            return now < start.getTime() || now > end.getTime() + dayMillis;
        } catch (ParseException e) {
            // A date that cannot be read disables beacons rather than letting them scan at unknown
            // times.
            return true;
        }
    }

    private static class SingletonHolder {
        private static final BeaconEligibility instance = new BeaconEligibility();
    }
}
