/*
 * Describes one beacon sighting, built from a BluetoothDevice or from raw uuid, minor, major and
 * transmit-power values, with a distance estimate set afterwards through setAccuracy. getDistance
 * sorts that estimate into TriggerMoment bands. Equality and hashing use uuid, major, minor and
 * address. Ordering uses uuid, then minor, then major. Parcelling writes and reads the fields in
 * one fixed order.
 */
package com.dorderix.app.models.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.app.models._base.BaseParcelableDataModel;
import com.dorderix.app.models.api.beacons.actions.TriggerMoment;

import java.util.UUID;

public class iBeacon extends BaseParcelableDataModel implements Comparable<iBeacon> {

	private String mName;
	private String mAddress;
	private UUID mUuid;
	private int mMajor;
	private int mMinor;
	private int mTxPower;
	/**
	 * Stays 0.0 until setAccuracy is called, and getDistance maps 0.0 to IMMEDIATE.
	 */
	private double mAccuracy;

	/**
	 * Parameter order is minor before major, unlike the field order; callers must pass them in
	 * this order.
	 */
	public iBeacon(BluetoothDevice device, String uuid, int minor, int major, int txPower) {
		this(device.getName(), device.getAddress(), uuid, minor, major, txPower);
	}

	public iBeacon(String name, String address, String uuid, int minor, int major, int txPower) {
		this(uuid, minor, major, txPower);

		mName = name;
		mAddress = address;
	}

	public iBeacon(String uuid, int minor, int major, int txPower){
		// UUID.fromString throws IllegalArgumentException when the string is not in standard UUID
		// form.
		mUuid = UUID.fromString(uuid);
		mMinor = minor;
		mMajor = major;
		mTxPower = txPower;
	}

	public String getName() {
		return getStringProperty(mName);
	}

	public String getAddress() {
		return getStringProperty(mAddress);
	}

	public UUID getUuid() {
		return mUuid;
	}

	public int getMajor() {
		return mMajor;
	}

	public int getMinor() {
		return mMinor;
	}

	public int getTxPower() {
		return mTxPower;
	}

	public void setAccuracy(double accuracy) {
		mAccuracy = accuracy;
	}

	public double getAccuracy() {
		return mAccuracy;
	}

	public TriggerMoment getDistance() {
		// -1.0 marks an unknown estimate; otherwise 0.5 gives IMMEDIATE, 2.5 gives NEAR and 3.0 or
		// more gives FAR.
		if (mAccuracy == -1.0) {
			return TriggerMoment.UNKNOWN;
		} else if (mAccuracy < 1) {
			return TriggerMoment.IMMEDIATE;
		} else if (mAccuracy < 3) {
			return TriggerMoment.NEAR;
		} else {
			return TriggerMoment.FAR;
		}
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) return true;
		if (!(object instanceof iBeacon)) return false;

		iBeacon iBeacon = (iBeacon)object;

		if (mMajor != iBeacon.mMajor) return false;
		if (mMinor != iBeacon.mMinor) return false;
		if (mUuid != null ? !mUuid.equals(iBeacon.mUuid) : iBeacon.mUuid != null) return false;
		// Name, transmit power and accuracy are left out, so one beacon seen again with a new
		// accuracy still counts as equal.
		return !(mAddress != null ? !mAddress.equals(iBeacon.mAddress) : iBeacon.mAddress != null);
	}

	@Override
	public int hashCode() {
		int result = mUuid != null ? mUuid.hashCode() : 0;
		result = 31 * result + mMajor;
		result = 31 * result + mMinor;
		result = 31 * result + (mAddress != null ? mAddress.hashCode() : 0);
		return result;
	}

	@Override
	public int compareTo(iBeacon iBeacon) {
		// A null argument returns -1, so this beacon orders before it.
		if (iBeacon == null) return -1;

		// Address is not compared, so two beacons that equals treats as different can still
		// compare as 0.
		int result = this.getUuid().compareTo(iBeacon.getUuid());
		if (result != 0) return result;

		result = Integer.valueOf(mMinor).compareTo(iBeacon.getMinor());
		if (result != 0) return result;

		result = Integer.valueOf(mMajor).compareTo(iBeacon.getMajor());
		if (result != 0) return result;

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match the Parcel constructor exactly, since fields are read back by
		// position.
		dest.writeSerializable(mUuid);
		dest.writeInt(mMajor);
		dest.writeInt(mMinor);
		dest.writeInt(mTxPower);
		dest.writeString(mAddress);
		dest.writeString(mName);
		dest.writeDouble(mAccuracy);
	}

	protected iBeacon(Parcel in) {
		mUuid = (UUID) in.readSerializable();
		mMajor = in.readInt();
		mMinor = in.readInt();
		mTxPower = in.readInt();
		mAddress = in.readString();
		mName = in.readString();
		mAccuracy = in.readDouble();
	}

	public static final Parcelable.Creator<iBeacon> CREATOR = new Parcelable.Creator<iBeacon>() {
		@Override
		public iBeacon createFromParcel(Parcel source) {
			return new iBeacon(source);
		}

		@Override
		public iBeacon[] newArray(int size) {
			return new iBeacon[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}
}
