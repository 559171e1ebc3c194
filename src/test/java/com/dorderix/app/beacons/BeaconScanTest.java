/*
 * Drives the scan service under Robolectric. Each test signs in and enters the event. scan() then
 * starts one service run and feeds synthetic results to the callback the service registered on the
 * shadow LE scanner. It idles the main looper through the scan window. Outcomes are read back from
 * three places: the fake server's pass-by list, the notification manager shadow, and the
 * per-beacon history of fired actions kept by PreferencesStore. Since that history is not reset
 * between tests, the first test scans minor 2 and the second minor 1.
 */
package com.dorderix.app.beacons;

import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Looper;

import com.dorderix.app.managers.core.PreferencesStore;
import com.dorderix.app.managers.core.bluetooth.BluetoothScanService;
import com.dorderix.app.managers.data.EventManager;
import com.dorderix.app.models.api.beacons.ActionDatePair;
import com.dorderix.app.models.api.beacons.Beacon;
import com.dorderix.app.testing.AppTestCase;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A scanned iBeacon is matched with the current event's beacons and its actions
 * fire by distance and frequency; a pass-by reaches the server. The actions fired are remembered
 * for the whole run, so each test uses its own beacon.
 */
public class BeaconScanTest extends AppTestCase {

    /** Signal strengths that read, with the beacons' -59 dBm at one metre, as these distances. */
    private static final int IMMEDIATE = -50;
    private static final int NEAR = -62;
    private static final int FAR = -90;

    /**
     * Shadow of the adapter's LE scanner; scan() takes the service's callback from it, and the
     * first test checks it holds no callbacks once a scan ends.
     */
    private ShadowBluetoothLeScanner scanner;

    @Before
    public void setUp() {
        // The adapter is enabled before its scanner is fetched and before any scan runs.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        // The signed-in attendee and the entered event supply the attendeeId, the eventId and the
        // beacon list that matching and the pass-by depend on.
        signIn(ANA);
        enterEvent(EVENT);
    }

    @Test
    public void aScannedBeaconPostsItsPassBy() {
        // Minor 2 read at FAR range still yields one pass-by and a fired action.
        BluetoothScanService service = scan(new int[]{2, FAR});
        // The pass-by is posted asynchronously, so the test polls the fake server instead of
        // checking right after the scan.
        waitFor(() -> server().getPassBys().size() == 1);

        JsonObject passBy = server().getPassBys().get(0);
        assertEquals("WORKSHOP", passBy.get("code").getAsString());
        assertEquals("Workshop Room", passBy.get("beaconName").getAsString());
        assertEquals("a1", passBy.get("attendeeId").getAsString());
        assertEquals("ev1", passBy.get("eventId").getAsString());
        // Entry 0 of minor 2's history is action ba3.
        assertEquals("ba3", fired(beacon(2)).get(0).getAction().getId());
        // After the five idled seconds the callback is unregistered and the service has stopped
        // itself, so each start command is one bounded scan.
        assertTrue(scanner.getScanCallbacks().isEmpty());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void actionsFireAtTheirDistanceOnceOrAfterTheirTimeout() {
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // NEAR fires the welcome notice only; a beacon of another event is ignored.
        scan(new int[]{1, NEAR}, new int[]{9, IMMEDIATE});
        // One notification only, and it is minor 1's, so the IMMEDIATE reading of minor 9 produced
        // none.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification notice = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Main Hall entrance", notice.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(1, fired(beacon(1)).size());

        // ONCE: not again.
        scan(new int[]{1, NEAR});
        // A second NEAR reading leaves the count at one, since the welcome action is already in
        // minor 1's history.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());

        // IMMEDIATE reaches a second action, which posts the pass-by and becomes entry 1 of the
        // history; its time is kept to compare after the repeat.
        scan(new int[]{1, IMMEDIATE});
        waitFor(() -> server().getPassBys().size() == 1);
        long firedAt = fired(beacon(1)).get(1).getDateInMillis();

        // ALWAYS, but only once its five-minute timeout has passed.
        scan(new int[]{1, IMMEDIATE});
        // The repeat comes straight after, inside the timeout, so entry 1 keeps its old time and
        // the server still has a single pass-by.
        assertEquals(firedAt, fired(beacon(1)).get(1).getDateInMillis());
        assertEquals(1, server().getPassBys().size());
    }

    /** One scan: the service started by the alarm hears these (minor, rssi) beacons for its five seconds. */
    private BluetoothScanService scan(int[]... readings) {
        // Starts one run as the alarm would, with flags 0 and start id 1; the service has
        // registered its callback by the time this returns, so the next line takes the first one.
        BluetoothScanService service = Robolectric.buildService(BluetoothScanService.class).create().startCommand(0, 1).get();
        ScanCallback callback = scanner.getScanCallbacks().iterator().next();
        for (int[] reading : readings) {
            // Only reading[0] varies between readings; every other byte of the record is fixed.
            byte[] record = {2, 1, 6, 0x1a, (byte) 0xff, 0x4c, 0, 2, 0x15,
                    (byte) 0xf7, (byte) 0x82, 0x6d, (byte) 0xa6, 0x4f, (byte) 0xa2, 0x4e, (byte) 0x98,
                    (byte) 0x80, 0x24, (byte) 0xbc, 0x5b, 0x71, (byte) 0xe0, (byte) 0x89, 0x3e,
                    0, 100, 0, (byte) reading[0], -59};
            // parseFromBytes is hidden platform API, so it is reached by reflection to build the
            // record a real scan would deliver.
            ScanRecord scanRecord = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes",
                    ClassParameter.from(byte[].class, record));
            // The device address ends in the minor, so each minor is a distinct device; a minor of
            // 10 would give "...:44:010", not a valid address. RSSI comes from reading[1], and the
            // timestamp is 0.
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(
                    BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:0" + reading[0]),
                    scanRecord, reading[1], 0));
        }
        // Idling five seconds runs the queued work and lets the scan window expire, so results are
        // processed and the service stops before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return service;
    }

    /**
     * Searches the current event's beacons by minor.
     */
    private static Beacon beacon(int minor) {
        for (Beacon beacon : EventManager.getInstance().getCurrentEvent().getBeacons()) {
            if (beacon.getMinor() == minor) {
                return beacon;
            }
        }
        // A missing minor fails the test here instead of returning null.
        throw new AssertionError("no beacon " + minor);
    }

    /**
     * Copies the stored collection into a list so tests can index entries 0 and 1.
     */
    private static List<ActionDatePair> fired(Beacon beacon) {
        return new ArrayList<>(PreferencesStore.getInstance().getBeaconActions(beacon));
    }
}
