/*
 * Answers whether the device can scan for beacons and whether Bluetooth is on, using the default
 * adapter. It also holds the scan mode flag that other code sets and reads. The flag lives only in
 * this singleton's memory, so it starts false in every new process.
 */
package com.dorderix.app.managers.core.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;

import com.dorderix.app.DordeRix;

/**
 * The device's Bluetooth as the beacon scan sees it, and the scan's mode: continuous (a scan every
 * minute) or passive (a single scan).
 */
public class BluetoothManager {

    private boolean continuousMode;

    public static BluetoothManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * True when the device has a Bluetooth Low Energy radio.
     */
    public boolean isBeaconSupported() {
        // A device without a default adapter has no Bluetooth at all. When an adapter exists, the
        // package manager feature says whether it supports Low Energy.
        return BluetoothAdapter.getDefaultAdapter() != null
                && DordeRix.getAppContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public boolean isContinuousMode() {
        return continuousMode;
    }

    public void setContinuousMode(boolean continuousMode) {
        this.continuousMode = continuousMode;
    }

    /**
     * Back to the state before any scan was scheduled.
     */
    public void resetState() {
        continuousMode = false;
    }

    private static class SingletonHolder {
        private static final BluetoothManager instance = new BluetoothManager();
    }
}
