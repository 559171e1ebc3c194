package com.dorderix.app.managers;

import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.managers.core.PreferencesStore;
import com.dorderix.app.managers.data.CurrentEventManager;
import com.dorderix.app.managers.messages.DocumentationManager;
import com.dorderix.app.managers.messages.EventInfoManager;
import com.dorderix.app.managers.messages.EventPlacesManager;
import com.dorderix.app.managers.messages.FileboxManager;
import com.dorderix.app.managers.messages.InteractiveMapManager;
import com.dorderix.app.managers.messages.PassByManager;
import com.dorderix.app.managers.messages.ScheduleManager;
import com.dorderix.app.managers.messages.SpeakerManager;
import com.dorderix.app.managers.messages.SponsorManager;
import com.dorderix.app.managers.messages.UserConsentManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.EventPlace;
import com.dorderix.app.models.api.ScheduleDay;
import com.dorderix.app.models.api.Speaker;
import com.dorderix.app.models.api.TreeFile;
import com.dorderix.app.models.api.beacons.PassBy;
import com.dorderix.app.models.api.interactiveMaps.InteractiveMap;
import com.dorderix.app.models.webservices.response.EventWrapperResponseModel;
import com.dorderix.app.network.request.ApiResponse;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The managers of the selected event's content, pass-bys and consent against the stand-in server.
 */
public class EventContentManagersTest extends ManagersTestCase {

    @Test
    public void speakersSponsorsMapsDocumentsAndFilesOfTheSelectedEvent() {
        signIn(ANA);
        PreferencesStore.getInstance().saveSelectedEvent(EVENT);
        List<Speaker> speakers = success(SpeakerManager.getInstance()::getSpeakers);
        assertEquals("Marta Oliveira", speakers.get(0).getName());
        assertEquals(2, speakers.get(0).getSessions().size());
        assertEquals(2, success(SponsorManager.getInstance()::getSponsors).size());
        List<InteractiveMap> maps = success(InteractiveMapManager.getInstance()::fetchInteractiveMaps);
        assertEquals(1200, maps.get(0).getWidth());
        assertEquals("Registration", maps.get(0).getPointsOfInterest().get(1).getTitle());
        assertTrue(success(DocumentationManager.getInstance()::fetchDocumentation).getBody().contains("code of conduct"));
        assertTrue(success(DocumentationManager.getInstance()::fetchDocumentationAlt).getBody().contains("30 days"));
        List<TreeFile> files = success(FileboxManager.getInstance()::fetchFiles);
        assertTrue(files.get(0).isFolder());
        assertEquals("Opening keynote", files.get(0).getChildrenInfo().get(0).getTitle());
    }

    @Test
    public void scheduleInfoAndPlacesComeFromTheServerOnlyWhenTheEventNeedsAnUpdate() {
        signIn(ANA);
        PreferencesStore.getInstance().saveSelectedEvent(EVENT);
        leaveCurrentEvent();
        List<ScheduleDay> days = success(ScheduleManager.getInstance()::getSchedule);
        assertEquals(2, days.size());
        assertEquals("s4", days.get(1).getSessions().get(0).getId());
        assertEquals(EVENT, CurrentEventManager.getInstance().getEvent().getId());
        List<List<ScheduleDay>> cached = new ArrayList<>();
        ScheduleManager.getInstance().getSchedule(new ResultCallback<List<ScheduleDay>, Error>() {
            @Override
            public void onSuccess(List<ScheduleDay> response) {
                cached.add(response);
            }

            @Override
            public void onFailure(Error response) {
            }
        });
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

    @Test
    public void passByIsRecordedAndConsentIsPostedAndFetched() {
        signIn(ANA);
        PreferencesStore.getInstance().saveSelectedEvent(EVENT);
        PassBy recorded = success(cb -> PassByManager.getInstance().fetchPassBy("MAIN-HALL", cb));
        assertNotNull(recorded);
        JsonObject passBy = server().getPassBys().get(0);
        assertEquals("Main Hall entrance", passBy.get("beaconName").getAsString());
        assertEquals("a1", passBy.get("attendeeId").getAsString());

        ApiResponse<Object> posted = UserConsentManager.getInstance().postUserConsent(ANA).blockingGet();
        assertEquals("200", posted.statusCode);
        assertEquals(ANA, server().getConsents().get(0).get("email").getAsString());
        ApiResponse<Object> fetched = UserConsentManager.getInstance().fetchUserConsent(ANA).blockingGet();
        assertEquals(1, ((List<?>) fetched.data).size());
    }

    /** Drops the loaded event, as if none had been entered: the managers then need an update. */
    private static void leaveCurrentEvent() {
        CurrentEventManager.update(PreferencesStore.getInstance().getGson().fromJson("{\"data\":{}}", EventWrapperResponseModel.class));
    }
}
