/*
 * Opens the home for the event, waits for an alert text in the timeline, then polls the fake
 * server until a device with the stored push token is registered and checks its platform and
 * attendee; finally it lists the notification channels, expecting messages and beacons.
 */
package com.dorderix.app.home;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.dorderix.app.activities.NavigationMenuActivity;
import com.dorderix.app.managers.core.PreferencesStore;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Alone in its class: the app registers its push token once per run.
 */
public class AlertsTest extends HomeTestCase {

    @Test
    public void alertsReachTheTimelineAndTheDeviceIsRegisteredForPush() {
        NavigationMenuActivity home = home(EVENT);
        view(timeline(home), "The keynote starts in 15 minutes in the Main Hall.");

        String token = PreferencesStore.getInstance().getGcmDeviceToken();
        // Registration is asynchronous, so the test waits for a device whose registrationId
        // matches the stored token before reading device 0.
        waitFor(() -> server().getDevices().stream().anyMatch(d -> d.get("registrationId").getAsString().equals(token)));
        JsonObject device = server().getDevices().get(0);
        assertEquals("android", device.get("platform").getAsString());
        assertEquals("a1", device.get("attendeeId").getAsString());

        List<String> channels = new ArrayList<>();
        // Reads the channel ids through the platform manager, so names the app only defines
        // elsewhere do not count.
        for (NotificationChannel channel : ((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannels()) {
            channels.add(channel.getId());
        }
        assertTrue(channels.contains("messages") && channels.contains("beacons"));
    }
}
