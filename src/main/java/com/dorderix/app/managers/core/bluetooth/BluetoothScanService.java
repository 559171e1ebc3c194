/*
 * Runs one timed BLE scan per start. onStartCommand starts the scanner and schedules finishScan on
 * the main looper, and scanCallback collects parsed iBeacon readings into found. finishScan then
 * stops the scan and passes each reading to onBeaconFound, which checks it against the current
 * event's beacons through shouldFire. fire records the action in PreferencesStore before acting on
 * it. A non-null scanner marks a scan in progress, and wakefulIntent holds the wake lock until
 * finish releases it, or until onDestroy does if the service is destroyed mid-scan.
 */
package com.dorderix.app.managers.core.bluetooth;

import android.app.Notification;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.blissapplications.android.log.Logger;
import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.managers.core.ChannelManager;
import com.dorderix.app.managers.core.PreferencesStore;
import com.dorderix.app.managers.data.EventManager;
import com.dorderix.app.managers.messages.PassByManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.Alert;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.models.api.beacons.Action;
import com.dorderix.app.models.api.beacons.ActionDatePair;
import com.dorderix.app.models.api.beacons.Beacon;
import com.dorderix.app.models.api.beacons.PassBy;
import com.dorderix.app.models.api.beacons.actions.ActionType;
import com.dorderix.app.models.api.beacons.actions.TriggerFrequency;
import com.dorderix.app.models.bluetooth.iBeacon;
import com.dorderix.app.theme.AppConstants;
import com.dorderix.app.utils.DateFormatter;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/**
 * One beacon scan, started by BluetoothBroadcastReceiver's alarm as a wakeful service: listens for
 * iBeacon advertisements for a few seconds, matches them with the current event's beacons, fires
 * the actions whose distance, time window and frequency allow it (recording each in
 * PreferencesStore), then releases the wake lock and stops.
 */
public class BluetoothScanService extends Service {

    private static final String logTag = AppConstants.appClassName + "_bluetoothScan";
    private static final long scanPeriodMillis = 5000L;

    /**
     * Posting to the main looper makes finishScan run on the main thread once the scan period has
     * passed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The map is keyed by the reading itself, so readings that iBeacon's equals treats as the same
     * beacon collapse into one entry. values() then yields the latest reading, because put keeps
     * the old key but replaces its value.
     */
    private final Map<iBeacon, iBeacon> found = new HashMap<>();
    /**
     * Non-null exactly while a scan is running; onStartCommand and onDestroy use it as that flag.
     */
    private BluetoothLeScanner scanner;
    /**
     * The intent of the start that owns the running scan; its wake lock is held until
     * releaseWakeLock runs.
     */
    private Intent wakefulIntent;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (result.getScanRecord() == null) {
                return;
            }
            iBeacon beacon = parseBeacon(result.getDevice(), result.getScanRecord().getBytes(), result.getRssi());
            if (beacon != null) {
                // The latest reading of a beacon replaces the earlier ones.
                found.put(beacon, beacon);
            }
        }
    };

    private final Runnable finishScan = new Runnable() {
        @Override
        public void run() {
            // Stopping and nulling the scanner first marks the scan as over, so a later start may
            // begin a new one.
            scanner.stopScan(scanCallback);
            scanner = null;
            for (iBeacon beacon : found.values()) {
                onBeaconFound(beacon);
            }
            found.clear();
            finish();
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (scanner != null) {
            // A scan is already running; this alarm tick has nothing more to do.
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
            return START_NOT_STICKY;
        }
        wakefulIntent = intent;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A missing adapter or Bluetooth being off leaves scanner null. That ends this start at
        // once and releases the wake lock.
        scanner = adapter != null && adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
        if (scanner == null) {
            finish();
            return START_NOT_STICKY;
        }
        Logger.d(logTag, "scan started");
        scanner.startScan(scanCallback);
        handler.postDelayed(finishScan, scanPeriodMillis);
        // START_NOT_STICKY: if the process is killed, the system does not restart the service.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // A scanner that is still set means the service is being destroyed before finishScan ran.
        // The pending run is cancelled so it cannot use a null scanner, and the readings so far
        // are not processed.
        if (scanner != null) {
            handler.removeCallbacks(finishScan);
            scanner.stopScan(scanCallback);
            scanner = null;
            releaseWakeLock();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Reads an iBeacon from an advertisement: the manufacturer data of Apple (0x004C) with type
     * 0x02 and length 0x15, holding the UUID, major, minor and the signal power at one metre.
     * Null when the record holds no iBeacon.
     */
    static iBeacon parseBeacon(BluetoothDevice device, byte[] scanRecord, int rssi) {
        int i = 0;
        // Walks the advertisement's length-prefixed structures, each taking length + 1 bytes. The
        // loop needs i + 1 in range so it can read the type byte.
        while (scanRecord != null && i + 1 < scanRecord.length) {
            int length = scanRecord[i] & 0xff;
            if (length == 0) {
                break;
            }
            int type = scanRecord[i + 1] & 0xff;
            // Type 0xff is manufacturer data. The bounds test keeps every index up to i + 26
            // inside the array. Bytes i+2 and i+3 hold the company id, low byte first.
            if (type == 0xff && length >= 26 && i + 26 < scanRecord.length
                    && (scanRecord[i + 2] & 0xff) == 0x4c && scanRecord[i + 3] == 0x00
                    && scanRecord[i + 4] == 0x02 && scanRecord[i + 5] == 0x15) {
                StringBuilder hex = new StringBuilder();
                // Bytes i+6 to i+21 are the 16-byte UUID. They are written as 32 lowercase hex
                // digits and split 8-4-4-4-12 below.
                for (int b = i + 6; b < i + 22; b++) {
                    hex.append(String.format("%02x", scanRecord[b] & 0xff));
                }
                String uuid = hex.substring(0, 8) + "-" + hex.substring(8, 12) + "-" + hex.substring(12, 16)
                        + "-" + hex.substring(16, 20) + "-" + hex.substring(20);
                // Major and minor are big-endian: bytes 0x01 0x02 give 258.
                int major = (scanRecord[i + 22] & 0xff) << 8 | (scanRecord[i + 23] & 0xff);
                int minor = (scanRecord[i + 24] & 0xff) << 8 | (scanRecord[i + 25] & 0xff);
                // The byte is read as signed, so 0xC5 gives -59 rather than 197.
                int txPower = scanRecord[i + 26];
                iBeacon beacon = new iBeacon(device, uuid, minor, major, txPower);
                beacon.setAccuracy(distance(rssi, txPower));
                return beacon;
            }
            i += length + 1;
        }
        return null;
    }

    /**
     * Metres from the received and the one-metre signal strengths; -1 when unknown.
     */
    private static double distance(int rssi, int txPower) {
        // A zero for either strength means there is no reading; txPower 0 would divide by zero,
        // and rssi 0 would give a ratio of 0.
        if (rssi == 0 || txPower == 0) {
            return -1.0;
        }
        // With txPower -59, rssi -50 gives ratio 0.847, and 0.847^10 ≈ 0.19 m. rssi -59 gives
        // ratio 1, which takes the second branch: 0.89976 + 0.111 ≈ 1.01 m.
        double ratio = rssi * 1.0 / txPower;
        if (ratio < 1.0) {
            return Math.pow(ratio, 10);
        }
        return 0.89976 * Math.pow(ratio, 7.7095) + 0.111;
    }

    private void onBeaconFound(iBeacon found) {
        Event event = EventManager.getInstance().getCurrentEvent();
        if (event == null) {
            return;
        }
        for (Beacon beacon : event.getBeacons()) {
            // A reading matches a beacon when the UUID string, major and minor all agree. Each
            // action of a matching beacon is judged on its own.
            if (beacon.getUuid().equals(found.getUuid()) && beacon.getMajor() == found.getMajor()
                    && beacon.getMinor() == found.getMinor()) {
                for (Action action : beacon.getActions()) {
                    if (shouldFire(beacon, action, found)) {
                        fire(beacon, action);
                    }
                }
            }
        }
    }

    /**
     * An action fires at its distance from the beacon, and, if time-constrained, only between
     * fireAfter and fireBefore. A ONCE action fires a single time; an ALWAYS one again once its
     * timeout has passed since it last fired.
     */
    private boolean shouldFire(Beacon beacon, Action action, iBeacon found) {
        // The action must name exactly the distance that found.getDistance() reports.
        if (action.getTriggerMoment() != found.getDistance()) {
            return false;
        }
        long now = System.currentTimeMillis();
        if (action.isTimeConstrained()) {
            try {
                // An empty bound leaves that side of the window open. A bound that cannot be
                // parsed stops the action from firing.
                if (!action.getFireAfter().isEmpty()
                        && now < DateFormatter.getInstance().getDateFormat().parse(action.getFireAfter()).getTime()) {
                    return false;
                }
                if (!action.getFireBefore().isEmpty()
                        && now > DateFormatter.getInstance().getDateFormat().parse(action.getFireBefore()).getTime()) {
                    return false;
                }
            } catch (ParseException e) {
                return false;
            }
        }
        // Only the first recorded entry for this action id decides, and an action that has never
        // fired fires now. Suppose an ALWAYS action with a 300 s timeout fired at time t: it fires
        // again from t + 300,000 ms. Any other frequency never fires twice. The product is
        // computed in long arithmetic.
        for (ActionDatePair fired : PreferencesStore.getInstance().getBeaconActions(beacon)) {
            if (fired.getAction().getId().equals(action.getId())) {
                return action.getFrequency() == TriggerFrequency.ALWAYS
                        && now - fired.getDateInMillis() >= action.getTimeOutInSeconds() * 1000L;
            }
        }
        return true;
    }

    /**
     * A pass-by action reports its code to the server; a notification action shows its alert.
     */
    private void fire(Beacon beacon, Action action) {
        Logger.d(logTag, "action " + action.getId() + " of beacon " + beacon.getName());
        // The action is recorded before anything is sent, so a pass-by whose request fails still
        // counts as fired.
        PreferencesStore.getInstance().recordBeaconAction(beacon, action);
        if (action.getActionType() == ActionType.PASS_BY) {
            // The payload is cast to the type each action type carries: a String code for PASS_BY
            // and an Alert for NOTIFICATION.
            PassByManager.getInstance().fetchPassBy((String) action.getPayload(), new ResultCallback<PassBy, Error>() {
                @Override
                public void onSuccess(PassBy passBy) {
                    Logger.d(logTag, "pass-by posted for action " + action.getId());
                }

                @Override
                public void onFailure(Error error) {
                    Logger.d(logTag, "pass-by failed for action " + action.getId());
                }
            });
        } else if (action.getActionType() == ActionType.NOTIFICATION) {
            Alert alert = (Alert) action.getPayload();
            Notification notification = new NotificationCompat.Builder(this, ChannelManager.beaconsChannelId)
                    .setSmallIcon(android.R.drawable.ic_dialog_info)
                    .setContentTitle(beacon.getName())
                    .setContentText(alert.getMessage())
                    .setAutoCancel(true)
                    .build();
            // The notification is tagged with the action id and id 0, so a repeat of the same
            // action replaces its earlier notification instead of adding another.
            NotificationManagerCompat.from(this).notify(action.getId(), 0, notification);
        }
    }

    private void finish() {
        releaseWakeLock();
        stopSelf();
    }

    private void releaseWakeLock() {
        if (wakefulIntent != null) {
            WakefulBroadcastReceiver.completeWakefulIntent(wakefulIntent);
            wakefulIntent = null;
        }
    }
}
