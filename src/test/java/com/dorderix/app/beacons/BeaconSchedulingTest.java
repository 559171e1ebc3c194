/*
 * Checks how BluetoothBroadcastReceiver turns Bluetooth state changes and its own action strings
 * into the alarm that starts BluetoothScanService. Each test first enables Bluetooth and declares
 * LE support. It then signs in and enters the event, sends broadcasts and inspects the shadow
 * alarm manager. Alarms scheduled by one step remain visible to the next, so the order of steps
 * within a test matters.
 */
package com.dorderix.app.beacons;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.dorderix.app.managers.core.bluetooth.BluetoothBroadcastReceiver;
import com.dorderix.app.managers.core.bluetooth.BluetoothScanService;
import com.dorderix.app.testing.AppTestCase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Bluetooth turned on schedules the beacon scan, turned off stops it.
 */
public class BeaconSchedulingTest extends AppTestCase {

    /**
     * Captured once per test, because every assertion reads this application's alarms and started
     * or stopped services.
     */
    private Application app;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // LE support is declared up front, so in the second test's first step the location
        // permission is the only thing missing.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        signIn(ANA);
        enterEvent(EVENT);
    }

    @Test
    public void bluetoothOnSchedulesTheScanAndOffStopsIt() {
        // Without fine location, turning Bluetooth on schedules nothing, as the second test shows.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        bluetoothState(BluetoothAdapter.STATE_ON);
        ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // A wall-clock alarm that wakes the device and repeats every 60000 ms, one minute.
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(60000L, alarm.getIntervalMs());

        // Each tick of the alarm starts one scan.
        alarms.fireAlarm(alarm);
        // Idling after firing lets the alarm's broadcast run and start the service before the
        // started-service queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BluetoothScanService.class.getName(), started.getComponent().getClassName());

        // Turning Bluetooth off cancels the alarm and stops a scan in progress.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        // Listing the started service as running lets the OFF path find a scan in progress to
        // stop.
        running.service = started.getComponent();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        // The adapter is disabled before the broadcast, so its state agrees with the STATE_OFF
        // extra.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        bluetoothState(BluetoothAdapter.STATE_OFF);
        // A single OFF broadcast both cancels the alarm and stops the running service.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals(started.getComponent(), shadowOf(app).getNextStoppedService().getComponent());
    }

    @Test
    public void noScanWithoutLocationPermissionBeaconSupportOrBeacons() {
        // Bluetooth on and LE supported, but with no fine location no alarm is set.
        bluetoothState(BluetoothAdapter.STATE_ON);
        assertNull("no location permission", alarms.peekNextScheduledAlarm());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        // Permission granted but LE reported missing: still no alarm.
        bluetoothState(BluetoothAdapter.STATE_ON);
        assertNull("no Bluetooth LE", alarms.peekNextScheduledAlarm());

        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // Every other condition now holds and ev2 has no beacons. The looper is idled so any
        // broadcast sent by scheduleAlarmBroadcast is handled before the check.
        enterEvent("ev2");
        BluetoothBroadcastReceiver.scheduleAlarmBroadcast(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("event without beacons", alarms.peekNextScheduledAlarm());
    }

    @Test
    public void eachBroadcastToANewReceiverAsTheSystemDeliversToTheManifestOne() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A fresh receiver per broadcast, so no instance state carries from one call to the next.
        new BluetoothBroadcastReceiver().onReceive(app, new Intent("scheduleAlarm"));
        assertEquals(60000L, alarms.peekNextScheduledAlarm().getIntervalMs());

        // Continuous scans switch to a single one.
        new BluetoothBroadcastReceiver().onReceive(app, new Intent("monitoring_mode"));
        // monitoring_mode replaces the repeating alarm instead of adding one: one alarm remains,
        // with interval 0.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(0L, alarms.peekNextScheduledAlarm().getIntervalMs());

        // Delivered straight to a receiver, without disabling the adapter shadow, the OFF extra
        // alone clears the alarm.
        new BluetoothBroadcastReceiver().onReceive(app, new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    /**
     * Sends the state change to registered receivers and idles the main looper so they run before
     * the caller asserts.
     */
    private void bluetoothState(int state) {
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
