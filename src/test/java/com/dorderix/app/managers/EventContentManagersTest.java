/*
 * Calls the content managers of the current event directly and checks their answers against server
 * data. The second test resets CurrentEventManager with leaveCurrentEvent before ScheduleManager,
 * EventInfoManager and EventPlacesManager in turn. Each call must then load the selected event
 * again as well as its own content. A second schedule call, with the event still loaded, must
 * answer with the same list.
 */
package com.dorderix.app.managers;

import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.managers.core.PreferencesStore;
import com.dorderix.app.managers.data.CurrentEventManager;
import com.dorderix.app.managers.messages.AlertManager;
import com.dorderix.app.managers.messages.EventInfoManager;
import com.dorderix.app.managers.messages.EventPlacesManager;
import com.dorderix.app.managers.messages.PollManager;
import com.dorderix.app.managers.messages.ScheduleManager;
import com.dorderix.app.managers.messages.SponsorManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.Alert;
import com.dorderix.app.models.api.EventPlace;
import com.dorderix.app.models.api.Poll;
import com.dorderix.app.models.api.ScheduleDay;
import com.dorderix.app.models.api.TreeFile;
import com.dorderix.app.models.wrapper.SponsorWrapper;
import com.dorderix.app.models.webservices.response.EventWrapperResponseModel;
import com.dorderix.app.testing.AppTestCase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The managers of the selected event's content that no screen reaches, and those that load the event when it
 * needs an update.
 */
public class EventContentManagersTest extends AppTestCase {

    @Test
    public void sponsorsAlertsAndPollsOfTheSelectedEvent() {
        signIn(ANA);
        enterEvent(EVENT);
        // success hands a callback to the method reference and returns the value that callback
        // received.
        List<SponsorWrapper> sponsors = success(SponsorManager.getInstance()::getSponsors);
        assertEquals(2, sponsors.size());
        List<Alert> alerts = success(AlertManager.getInstance()::fetchAlerts);
        assertEquals("The keynote starts in 15 minutes in the Main Hall.", alerts.get(0).getMessage());
        List<Poll> polls = success(PollManager.getInstance()::getPolls);
        assertEquals(3, polls.size());
        // Poll p1 read by id has the same title the timeline shows for it.
        Poll track = success(cb -> PollManager.getInstance().getPoll("p1", cb));
        assertEquals("Which track do you enjoy most?", track.getTitle());
    }

    @Test
    public void scheduleInfoAndPlacesComeFromTheServerOnlyWhenTheEventNeedsAnUpdate() {
        signIn(ANA);
        // The selected event is saved in preferences only, which is how the managers know which
        // event to load.
        PreferencesStore.getInstance().saveSelectedEvent(EVENT);
        leaveCurrentEvent();
        List<ScheduleDay> days = success(ScheduleManager.getInstance()::getSchedule);
        assertEquals(2, days.size());
        // The second day's first session is s4.
        assertEquals("s4", days.get(1).getSessions().get(0).getId());
        assertEquals(EVENT, CurrentEventManager.getInstance().getEvent().getId());
        List<List<ScheduleDay>> cached = new ArrayList<>();
        // No wait follows this call: cached.get(0) only works if the callback ran before
        // getSchedule returned, so the loaded schedule is answered without waiting for a request.
        ScheduleManager.getInstance().getSchedule(new ResultCallback<List<ScheduleDay>, Error>() {
            @Override
            public void onSuccess(List<ScheduleDay> response) {
                cached.add(response);
            }

            @Override
            public void onFailure(Error response) {
            }
        });
        // Equal to the list from the server, so both calls give the same days.
        assertEquals(days, cached.get(0));

        leaveCurrentEvent();
        List<TreeFile> info = success(EventInfoManager.getInstance()::fetchEventInfo);
        assertEquals("Getting there", info.get(0).getTitle());
        assertEquals(EVENT, CurrentEventManager.getInstance().getEvent().getId());
        leaveCurrentEvent();
        List<EventPlace> places = success(EventPlacesManager.getInstance()::fetchEventPlaces);
        assertEquals(2, places.size());
        assertEquals(EVENT, CurrentEventManager.getInstance().getEvent().getId());
    }

    /** Drops the loaded event, as if none had been entered: the managers then need an update. */
    private static void leaveCurrentEvent() {
        // A JSON envelope whose data object is empty is parsed with the store's own Gson and set
        // as the current event.
        CurrentEventManager.update(PreferencesStore.getInstance().getGson().fromJson("{\"data\":{}}", EventWrapperResponseModel.class));
    }
}
