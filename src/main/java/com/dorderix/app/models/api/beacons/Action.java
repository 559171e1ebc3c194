/*
 * Holds one action attached to a beacon, as Gson parses it from JSON, with a payload of generic
 * type. Trigger moment, frequency and action type are kept as raw strings and turned into enums on
 * each getter call through lookup methods on those enum types. The class round-trips through a
 * Parcel, writing the payload with writeValue. Equality and hashing use only the id.
 */
package com.dorderix.app.models.api.beacons;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.app.models._base.BaseParcelableDataModel;
import com.dorderix.app.models.api.beacons.actions.ActionType;
import com.dorderix.app.models.api.beacons.actions.TriggerFrequency;
import com.dorderix.app.models.api.beacons.actions.TriggerMoment;
import com.google.gson.annotations.SerializedName;

public class Action<T> extends BaseParcelableDataModel
{
    /**
     * Type T is not checked at runtime, so the payload may hold any object that Gson or the Parcel
     * supplies.
     */
    @SerializedName("payload")
    private T                   mPayload;
    @SerializedName("id")
    private String              mId;
    @SerializedName("trigger")
    private String              mTrigger;
    @SerializedName("frequency")
    private String              mFrequency;
    @SerializedName("timeout")
    private int                 mTimeOutInSeconds;
    @SerializedName("isTimeConstrained")
    private boolean             mIsTimeConstrained;
    @SerializedName("fireAfter")
    private String              mFireAfter;
    @SerializedName("fireBefore")
    private String              mFireBefore;
    @SerializedName("actionType")
    private String              mActionType;


    public String getId()
    {
        return getStringProperty( mId );
    }

    /**
     * Parses on every call; the raw string is what goes into the parcel.
     */
    public TriggerMoment getTriggerMoment()
    {
        return TriggerMoment.getTriggerMoment( getStringProperty( mTrigger ) );
    }

    /**
     * True only for the IMMEDIATE, NEAR and FAR moments. Each comparison calls getTriggerMoment
     * again, so the string may be parsed up to three times.
     */
    public boolean isTriggerMomentOnRanging()
    {
        return getTriggerMoment().equals( TriggerMoment.IMMEDIATE ) || getTriggerMoment().equals( TriggerMoment.NEAR ) || getTriggerMoment().equals( TriggerMoment.FAR );
    }

    public TriggerFrequency getFrequency()
    {
        return TriggerFrequency.getTriggerFrequency( getStringProperty( mFrequency ) );
    }

    public ActionType getActionType()
    {
        return ActionType.getActionType( getStringProperty( mActionType ) );
    }

    public void setPayload( T payload )
    {
        mPayload = payload;
    }

    public T getPayload()
    {
        return mPayload;
    }

    public boolean isTimeConstrained()
    {
        return mIsTimeConstrained;
    }

    public String getFireAfter()
    {
        return getStringProperty( mFireAfter );
    }

    public String getFireBefore()
    {
        return getStringProperty( mFireBefore );
    }

    public int getTimeOutInSeconds()
    {
        return mTimeOutInSeconds;
    }

    @Override
    public boolean equals( Object o )
    {
        if( this == o )
        {
            return true;
        }
        if( !( o instanceof Action ) )
        {
            return false;
        }

        // The type argument is ignored, so actions with the same id but different payload types
        // are equal.
        Action<?> action = ( Action<?> ) o;

        return mId != null ? mId.equals( action.mId ) : action.mId == null;
    }

    @Override
    public int hashCode()
    {
        return mId != null ? mId.hashCode() : 0;
    }

    public Action()
    {
    }

    /**
    *   Parcelable implementation
    */

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        super.writeToParcel( dest, flags );
        dest.writeString( mId );
        dest.writeString( mTrigger );
        dest.writeString( mFrequency );
        dest.writeInt( mTimeOutInSeconds );
        // A Parcel has no boolean writer, so the flag is stored as a byte and read back as true
        // for any nonzero value.
        dest.writeByte( mIsTimeConstrained ? ( byte ) 1 : ( byte ) 0 );
        dest.writeString( mFireAfter );
        dest.writeString( mFireBefore );
        dest.writeString( mActionType );
        // The payload is an Alert (Parcelable) or a String, both of which writeValue keeps.
        dest.writeValue( mPayload );
    }

    @SuppressWarnings( "unchecked" )
    protected Action( Parcel in )
    {
        super( in );
        mId = in.readString();
        mTrigger = in.readString();
        mFrequency = in.readString();
        mTimeOutInSeconds = in.readInt();
        mIsTimeConstrained = in.readByte() != 0;
        mFireAfter = in.readString();
        mFireBefore = in.readString();
        mActionType = in.readString();
        // Action's class loader is used to resolve a Parcelable payload's class. The cast to T is
        // unchecked, so a type mismatch only shows up where the payload is used.
        mPayload = ( T ) in.readValue( Action.class.getClassLoader() );
    }

    public static final Parcelable.Creator<Action> CREATOR = new Parcelable.Creator<Action>()
    {
        public Action createFromParcel( Parcel source )
        {
            return new Action<>( source );
        }

        public Action[] newArray( int size )
        {
            return new Action[ size ];
        }
    };
}
