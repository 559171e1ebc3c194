/*
 * Base for home-screen fragments: it fixes the menu settings they share (badge shown, login
 * required, empty menu title, "Home" as the screen name) and manages beacon scanning for an event.
 * onCreate registers the activity for push. checkBluetoothForEvent chooses between starting
 * scanning, asking for location permission through a dialog, and shutting scanning down.
 * startBluetoothScanning prompts the user to turn Bluetooth on when it is off, and otherwise
 * schedules the scanning broadcast.
 */
package com.dorderix.app.fragments.home.base;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dorderix.app.DordeRix;
import com.dorderix.app.fragments.base.MenuFragment;
import com.dorderix.app.managers.core.PermissionManager;
import com.dorderix.app.managers.core.bluetooth.BluetoothBroadcastReceiver;
import com.dorderix.app.managers.core.bluetooth.BluetoothManager;
import com.dorderix.app.managers.gcm.PushManager;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.app.utils.DialogHelper;
import com.dorderix.vda.R;

public abstract class HomeBaseFragment extends MenuFragment {

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs every time a home fragment is created, including when it is re-created.
		PushManager.getInstance().register(getActivity());
	}

	@Override
	public boolean hasBadge() {
		return true;
	}

	@Override
	public MenuType getMenuType() {
		// menuItem is loaded lazily. If getMenuItemFromArgs leaves it null, it falls back to HOME, so
		// this never returns null.
		if (menuItem == null) {
			getMenuItemFromArgs();

			if (menuItem == null) {
				// The HOME fallback is stored in menuItem, so later calls return it without
				// reading the arguments again.
				menuItem = new MenuType(MenuType.Type.HOME);
			}
		}
		return menuItem;
	}

	@Override
	public int getToolbarColor(Context context) {
		return 0;
	}

	@Override
	public boolean requiresLogin() {
		return true;
	}

	@Override
	public void setupMenu() {

	}

	@Override
	public String getMenuTitle() {
		return "";
	}

	@Override
	public String getScreenName() {
		return "Home";
	}

	/**
	 * Check if bluetooth is supported and enable scanning
	 * @param event event
	 */
	protected void checkBluetoothForEvent(Event event) {
		// If the event has no beacons, or the device lacks beacon support, this goes to the else
		// branch and scanning is shut down.
		if (event.hasBeacons() && BluetoothManager.getInstance().isBeaconSupported()) {
			if (BluetoothManager.getInstance().isBluetoothEnabled()
					&& PermissionManager.getInstance().hasLocationPermission(DordeRix.getAppContext())) {
				startBluetoothScanning();
			} else {
				// This runs when Bluetooth is off or location permission is missing. The yes
				// button asks PermissionManager to request location permission with this fragment,
				// and the no button only dismisses the dialog.
				DialogHelper.showIconDialog(getActivity(), android.R.drawable.ic_dialog_info,
						R.string.emb_dialog_beacons_title, getString(R.string.emb_dialog_beacons_body),
						getString(R.string.emb_dialog_notice_yes), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								PermissionManager.getInstance().requestLocationPermission(HomeBaseFragment.this);
							}
						}, getString(R.string.emb_dialog_notice_no), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								dialogInterface.dismiss();
							}
						}, false);
			}
		} else {
			disableBluetoothScanning();
		}
	}

	/**
	 * Start bluetooth scanning
	 */
	protected void startBluetoothScanning() {
		if (!BluetoothManager.getInstance().isBluetoothEnabled()) {
			// Started without a request code, so accepting this system prompt does not by itself
			// schedule the scanning broadcast.
			startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
		} else {
			// With Bluetooth on, scanning is handed to BluetoothBroadcastReceiver's scheduled
			// broadcast.
			BluetoothBroadcastReceiver.scheduleAlarmBroadcast(getContext());
		}
	}

	/**
	 *  Disable bluetooth scanning
	 */
	protected void disableBluetoothScanning() {
		// shutdownBluetoothService is called only while Bluetooth is enabled.
		if (BluetoothManager.getInstance().isBluetoothEnabled()) {
			// Reached only while Bluetooth is enabled. When Bluetooth is off, disabling does
			// nothing.
			BluetoothBroadcastReceiver.shutdownBluetoothService(getContext());
		}
	}
}
