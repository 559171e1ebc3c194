/*
 * Drives periodic beacon scanning through alarms. Bluetooth state changes and the receiver's own
 * broadcasts (scheduleAlarm, shutdown_service, monitoring_mode) decide whether to schedule or
 * cancel an alarm. That alarm fires back into this receiver as schedule_alarm, which starts
 * BluetoothScanService as a wakeful service. No action is handled unless beacons are supported, a
 * current event exists, the event has beacons, BeaconEligibility does not disable them, and
 * location permission is granted. Otherwise the alarm is cancelled and the scan service is
 * stopped. Continuous mode repeats every minute, passive fires once, and the mode flag lives in
 * BluetoothManager, because each broadcast gets a fresh receiver instance.
 */
package com.dorderix.app.managers.core.bluetooth;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.blissapplications.android.log.Logger;
import com.crashlytics.android.Crashlytics;
import com.dorderix.app.managers.core.PermissionManager;
import com.dorderix.app.managers.data.BeaconEligibility;
import com.dorderix.app.managers.data.EventManager;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.DordeRix;

public class BluetoothBroadcastReceiver extends WakefulBroadcastReceiver {

    // Not AppConstants.appClassName: a manifest receiver may be created before the application instance exists.
    private static final String logTag = DordeRix.class.getName() + "_bluetoothReceiver";
    /**
     * Per-instance cache filled by loadAlarmIntent; it starts null on every new receiver instance.
     */
    private PendingIntent alarmIntent;
    private AlarmManager alarmManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or action takes the outer else branch and cancels, the same as unsupported
        // hardware.
        if (intent != null && intent.getAction() != null && BluetoothManager.getInstance().isBeaconSupported()) {
            Event selectedEvent = EventManager.getInstance().getCurrentEvent();
            // Returns without cancelling, so an alarm that is already scheduled keeps firing while
            // no event is current.
            if (selectedEvent == null) {
                return;
            }

            if (selectedEvent.hasBeacons() && !BeaconEligibility.shouldDisableBeacons(selectedEvent) &&
                    PermissionManager.getInstance().hasLocationPermission(context)) {

                // BLUETOOTH enabled/disabled system settings
                if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                    // Transitional states and the ERROR default fall through the switch without
                    // changing anything.
                    switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                        case BluetoothAdapter.STATE_OFF:
                            Logger.d(logTag, "BluetoothAdapter.STATE_OFF");
                            cancelAlarm(context);
                            break;
                        // enabling bluetooth
                        case BluetoothAdapter.STATE_ON:
                            Logger.d(logTag, "BluetoothAdapter.STATE_ON");
                            scheduleAlarm(context, true);
                            break;
                    }
                } else if (intent.getAction().equals("shutdown_service")) {
                    Logger.d(logTag, "DEACTIVATE received");
                    cancelAlarm(context);
                } else if (intent.getAction().equals("scheduleAlarm")) {
                    Logger.d(logTag, "ACTIVATE automatic");
                    scheduleAlarm(context, true);
                } else if (intent.getAction().equals("schedule_alarm")) {
                    Logger.d(logTag, "SCHEDULE_ALARM received");
                    // start wakeful service
                    Intent serviceIntent = new Intent(context, BluetoothScanService.class);
                    // Keeps a wake lock while the service starts; WakefulBroadcastReceiver
                    // releases it when completeWakefulIntent is called with this intent.
                    startWakefulService(context, serviceIntent);
                } else if (intent.getAction().equals("monitoring_mode")) {
                    Logger.d(logTag, "UPDATE_MONITORING_MODE received");
                    // Read before cancelAlarm, which calls resetState on BluetoothManager. The
                    // mode then flips: continuous becomes passive, and passive becomes continuous.
                    boolean continuousMode = BluetoothManager.getInstance().isContinuousMode();
                    Logger.d(logTag, "updating from: " + (continuousMode ?
                            "continuous to passive" : "passive to continuous"));
                    cancelAlarm(context);
                    scheduleAlarm(context, !continuousMode);
                }
            } else {
                // Every broadcast that arrives while the event is ineligible records these keys
                // and a non-fatal exception before cancelling.
                String eventTitle = selectedEvent.getTitle();
                boolean hasBeacons = selectedEvent.hasBeacons();
                boolean isBeaconsDisabled = BeaconEligibility.shouldDisableBeacons(selectedEvent);
                boolean hasLocationPermission = PermissionManager.getInstance().hasLocationPermission(context);

                Crashlytics.setString("event", eventTitle);
                Crashlytics.setString("has beacons", String.valueOf(hasBeacons));
                Crashlytics.setString("beacons disabled", String.valueOf(isBeaconsDisabled));
                Crashlytics.setString("location permissions enable:", String.valueOf(hasLocationPermission));
                Crashlytics.logException(new Exception("Beacons disabled"));
                Logger.d(logTag, "Event: " + eventTitle + "\n" +
                        "has beacons: " + hasBeacons + "\n" +
                        "disable beacons (today < even.start or today > event.finish + 24h: " +
                        isBeaconsDisabled + "\n" +
                        "location permissions enable: " + hasLocationPermission);

                cancelAlarm(context);
            }
        } else {
            // Also reached on supported hardware when the intent or its action is null; only the
            // unsupported case is logged.
            if (!BluetoothManager.getInstance().isBeaconSupported()) {
                Logger.d(logTag, "Bluetooth beacon features not supported");
            }
            cancelAlarm(context);
        }
    }

    /**
     * Explicit intent to this receiver. The action string must match the one onReceive compares
     * against.
     */
    public static void scheduleAlarmBroadcast(Context context) {
        Intent intent = new Intent(context, BluetoothBroadcastReceiver.class);
        intent.setAction("scheduleAlarm");
        context.sendBroadcast(intent);
    }

    public static void shutdownBluetoothService(Context context) {
        Intent intent = new Intent(context, BluetoothBroadcastReceiver.class);
        intent.setAction("shutdown_service");
        context.sendBroadcast(intent);
    }

    private void scheduleAlarm(Context context, boolean continuousMode) {
        // With Bluetooth off, scheduling turns into a full cancel, which also stops the scan
        // service.
        if (BluetoothManager.getInstance().isBluetoothEnabled()) {
            loadAlarmIntent(context);
            BluetoothManager.getInstance().setContinuousMode(continuousMode);

            if (continuousMode) {
                // The first trigger is now, and the alarm repeats every 60000 ms until it is
                // cancelled.
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                        60000L, alarmIntent);
            } else {
                // Fires once at the current time; nothing in this class reschedules passive mode
                // afterwards.
                alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), alarmIntent);
            }
            Logger.d(logTag, "scheduleAlarm() - mode: " + (continuousMode ? "continuous" : "passive"));
        } else {
            Logger.d(logTag, "Bluetooth not enabled, cancelling alarm...");
            cancelAlarm(context);
        }
    }

    /**
     * Resets manager state, cancels the alarm, and stops any running scan service. Cancelling
     * works from a fresh instance because loadAlarmIntent rebuilds a matching PendingIntent.
     */
    private void cancelAlarm(Context context) {
        Logger.d(logTag, "cancelAlarm()");
        BluetoothManager.getInstance().resetState();
        loadAlarmIntent(context);
        alarmManager.cancel(alarmIntent);
        alarmIntent = null;
        Logger.d(logTag, "done");

        stopScanService(context);
    }

    /**
     * The alarm's PendingIntent, made again when this instance has none: the system creates a
     * manifest receiver anew for each broadcast, so the one that cancels is not the one that scheduled.
     */
    private void loadAlarmIntent(Context context) {
        if (alarmIntent == null) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, BluetoothBroadcastReceiver.class);
            intent.setAction("schedule_alarm");
            // The same component, action and request code 0 make every instance build an equal
            // PendingIntent, so cancel matches the alarm that an earlier instance set.
            alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
    }

    /**
     * Scans the running services and stops BluetoothScanService if it is present; an idle service
     * is left alone.
     */
    private void stopScanService(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (BluetoothScanService.class.getName().equals(service.service.getClassName())) {
                context.stopService(new Intent(context, BluetoothScanService.class));
                Logger.d(logTag, "service " + service.pid + " stopped");
            }
        }
    }
}
