package com.dorderix.app.managers;

import com.dorderix.app.managers.data.EventCache;
import com.dorderix.app.managers.data.ProfileManager;
import com.dorderix.app.managers.messages.AlertManager;
import com.dorderix.app.managers.messages.AttendeeManager;
import com.dorderix.app.managers.messages.AttendeeManager2;
import com.dorderix.app.managers.messages.MessageManager;
import com.dorderix.app.models.api.Alert;
import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.models.api.AttendeeEventsModel;
import com.dorderix.app.models.api.Message;
import com.dorderix.app.models.api.MessageThread;
import com.dorderix.app.models.webservices.request.SendMessageModel;
import com.dorderix.app.models.webservices.request.UpdateAttendee;
import com.dorderix.app.models.wrapper.MessageListWrapper;
import com.dorderix.app.models.wrapper.MessageWrapper;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The attendee, message and alert managers against the stand-in server.
 */
public class PeopleManagersTest extends ManagersTestCase {

    @Test
    public void attendeeProfileIsReadAndUpdatedWithAPhoto() throws Exception {
        signIn(ANA);
        enterEvent(EVENT);
        AttendeeManager manager = AttendeeManager.getInstance();
        Attendee profile = success(manager::getProfile);
        assertEquals("Ana Silva", profile.getName());
        assertEquals("ANA-0001", profile.getCheckInCode());

        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        UpdateAttendee update = new UpdateAttendee("Ana S.", "", "Likes maps.", "Director", "Lumen Labs", "", false);
        Attendee updated = success(cb -> manager.updateAttendee(update, photo.getPath(), cb));
        assertEquals("Ana S.", updated.getName());
        assertEquals("Director at Lumen Labs", updated.getHeadline());
        JsonObject stored = server().getUser(ANA);
        assertEquals("Likes maps.", stored.get("summary").getAsString());
        String photoName = stored.get("photoUrl").getAsString().replaceAll(".*/files/", "");
        assertArrayEquals(new byte[]{1, 2, 3}, server().getUpload(photoName));
        assertSame(updated, ProfileManager.getInstance().getAttendee());
        ProfileManager.getInstance().setAttendee(null);
        assertEquals("Ana S.", success(manager::getProfile).getName());
    }

    @Test
    public void attendeesAndTheAttendeesEventsAreListed() {
        signIn(ANA);
        enterEvent(EVENT);
        List<Attendee> attendees = success(AttendeeManager2.getInstance()::fetchAttendees);
        assertEquals("Bruno Costa", attendees.get(0).getName());
        assertEquals(3, attendees.size());

        AttendeeEventsModel events = success(AttendeeManager2.getInstance()::fetchAttendeeEvents);
        assertEquals(2, events.getEvents().size());
        assertEquals(events.getEvents(), EventCache.getInstance().getEvents());
    }

    @Test
    public void threadsMessagesSendAndReadReachTheServer() {
        signIn(ANA);
        enterEvent(EVENT);
        MessageManager manager = MessageManager.getInstance();
        List<MessageThread> threads = success(manager::fetchMessageThreads);
        assertEquals("Bruno Costa", threads.get(0).getAttendee().getName());
        assertEquals(1, threads.get(0).getUnreadMessages());

        MessageListWrapper page = success(cb -> manager.fetchMessages("", "a2", 0, cb));
        assertEquals(3, page.getMessages().size());
        Message last = page.getMessages().get(2);
        assertEquals("Saved you a seat in the third row.", last.getMessage());
        assertFalse(last.isRead());

        Message read = success(cb -> manager.readMessage(last.getMessageId(), cb));
        assertTrue(read.isRead());
        assertFalse(success(manager::fetchMessageThreads).get(0).hasUnreadMessages());

        MessageWrapper wrapper = success(cb -> manager.sendMessage(new SendMessageModel("Thanks, Bruno!", "a2", "a1", "a2"), cb));
        assertNotNull(wrapper);
        JsonObject sent = server().getMessages().get(4);
        assertEquals("a1", sent.get("senderId").getAsString());
        assertEquals("Thanks, Bruno!", sent.get("message").getAsString());
        assertEquals("Thanks, Bruno!", success(manager::fetchMessageThreads).get(0).getLastMessage().getMessage());
    }

    @Test
    public void alertsAreListedNewestFirst() {
        signIn(ANA);
        enterEvent(EVENT);
        List<Alert> alerts = success(AlertManager.getInstance()::fetchAlerts);
        assertEquals(2, alerts.size());
        assertEquals("The keynote starts in 15 minutes in the Main Hall.", alerts.get(0).getMessage());
    }
}
