/*
 * Wraps Android's runtime-permission checks and requests for location, storage, calendar and
 * accounts. Each request carries its own code so the caller's onRequestPermissionsResult can tell
 * them apart. Checks go through isGranted. Requests go either through a Fragment, whose result
 * returns to that fragment, or through ActivityCompat, whose result returns to the activity. The
 * singleton also caches one RxPermissions per activity, which must be released with clear() when
 * that activity goes away.
 */
package com.dorderix.app.managers.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.calsato.request.RxPermissions;
import com.dorderix.app.managers.core.bluetooth.BluetoothBroadcastReceiver;
import com.dorderix.vda.R;

/**
 * Runtime permissions the app asks for, each with its request code: location for beacons (1),
 * storage for files and photos (2), calendar and accounts for session bookmarks (3). The results
 * come back to the asking activity's or fragment's onRequestPermissionsResult.
 */
public class PermissionManager {

    /**
     * onRequestPermissionsResult compares against these codes, so changing one means changing
     * every result handler that checks it.
     */
    private static final int locationRequestCode = 1;
    private static final int storageRequestCode = 2;
    private static final int calendarRequestCode = 3;

    private static final String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION};
    private static final String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * All three go out in one request, so a single result under calendarRequestCode carries all
     * three grants.
     */
    private static final String[] calendarPermissions = {Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR, Manifest.permission.GET_ACCOUNTS};

    /**
     * The singleton lives as long as the process, so these two fields keep the last activity
     * reachable until clear() runs or a call with another activity replaces them.
     */
    private RxPermissions rxPermissions;
    private Activity rxPermissionsActivity;

    public static PermissionManager getInstance() {
        return SingletonHolder.instance;
    }

    public boolean hasLocationPermission(Context context) {
        return isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Asks for location, which beacon scanning needs.
     */
    public void requestLocationPermission(Fragment fragment) {
        fragment.requestPermissions(locationPermissions, locationRequestCode);
    }

    /**
     * After location was refused: beacons stay off, and when the system will not ask again the
     * user is told where to turn it on.
     */
    public void onPermissionDenied(Fragment fragment) {
        Context context = fragment.getContext();
        // The beacon service is stopped on every refusal, whether or not the toast follows.
        BluetoothBroadcastReceiver.shutdownBluetoothService(context);
        // After a refusal, a false rationale answer means the system will not show the dialog
        // again, so a new request would return a denial at once.
        if (!fragment.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
            Toast.makeText(context, R.string.permission_for_location_never_ask_again_txt, Toast.LENGTH_SHORT).show();
        }
    }

    public boolean hasStoragePermission(Context context) {
        return isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void requestStoragePermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, storagePermissions, storageRequestCode);
    }

    /**
     * False once the user has refused storage for good, so asking again shows nothing.
     */
    public boolean shouldShowStorageRationale(Activity activity) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public boolean hasCalendarPermission(Context context) {
        // Only read and write are checked here. hasCalendarAccess adds GET_ACCOUNTS, which
        // requestCalendarPermission asks for in the same request.
        return isGranted(context, Manifest.permission.READ_CALENDAR) && isGranted(context, Manifest.permission.WRITE_CALENDAR);
    }

    public boolean hasAccountsPermission(Context context) {
        return isGranted(context, Manifest.permission.GET_ACCOUNTS);
    }

    /**
     * Everything needed to put bookmarked sessions in the user's calendar.
     */
    public boolean hasCalendarAccess(Context context) {
        return hasCalendarPermission(context) && hasAccountsPermission(context);
    }

    public boolean shouldShowCalendarRationale(Activity activity) {
        // Only WRITE_CALENDAR is consulted; the rationale state of READ_CALENDAR is not looked at.
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_CALENDAR);
    }

    public boolean shouldShowAccountsRationale(Activity activity) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.GET_ACCOUNTS);
    }

    public void requestCalendarPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, calendarPermissions, calendarRequestCode);
    }

    public void requestCalendarPermission(Fragment fragment) {
        fragment.requestPermissions(calendarPermissions, calendarRequestCode);
    }

    /**
     * The reactive permission requester of the activity, kept until clear().
     */
    public RxPermissions getRxPermissions(Activity activity) {
        // The activity is compared by identity. A different activity gets a fresh RxPermissions,
        // and the same activity reuses the cached one.
        if (rxPermissions == null || rxPermissionsActivity != activity) {
            rxPermissions = new RxPermissions(activity);
            rxPermissionsActivity = activity;
        }
        return rxPermissions;
    }

    /**
     * Lets go of the activity held by getRxPermissions.
     */
    public void clear() {
        rxPermissions = null;
        rxPermissionsActivity = null;
    }

    private boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static class SingletonHolder {
        private static final PermissionManager instance = new PermissionManager();
    }
}
