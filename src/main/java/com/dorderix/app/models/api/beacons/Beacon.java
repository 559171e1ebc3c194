/*
 * Describes one beacon, read by Gson from JSON, with its UUID, major and minor numbers, name,
 * description, event id and the actions it carries. The UUID is kept as a string and parsed only
 * when asked for. Equality and hashing use the action list and the UUID string; name, major,
 * minor, description and event id do not count. The beacon round-trips through a Parcel, with each
 * action written as a typed Parcelable.
 */
package com.dorderix.app.models.api.beacons;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.app.models._base.BaseParcelableDataModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.UUID;

public class Beacon extends BaseParcelableDataModel
{
    @SerializedName("actions")
    private List<Action>    mActions;
    @SerializedName("name")
    private String          mName;
    @SerializedName("uuid")
    private String          mUuid;
    @SerializedName("major")
    private int             mMajor;
    @SerializedName("minor")
    private int             mMinor;
    @SerializedName("description")
    private String          mDescription;
    @SerializedName("eventId")
    private String          mEventId;


    public List<Action> getActions()
    {
        return getCollectionProperty( mActions );
    }

    public String getName()
    {
        return getStringProperty( mName );
    }

    /**
     * Parses on every call; UUID.fromString throws IllegalArgumentException if the string is not
     * in standard UUID form.
     */
    public UUID getUuid()
    {
        return  UUID.fromString( getStringProperty( mUuid ) );
    }

    public int getMajor()
    {
        return mMajor;
    }

    public int getMinor()
    {
        return mMinor;
    }

    public String getDescription()
    {
        return getStringProperty( mDescription );
    }

    public String getEventId()
    {
        return getStringProperty( mEventId );
    }

    @Override
    public boolean equals( Object o )
    {
        if( this == o )
        {
            return true;
        }
        if( !( o instanceof Beacon ) )
        {
            return false;
        }

        Beacon beacon = ( Beacon ) o;

        // List equality calls Action.equals for each element, so two beacons match only if their
        // actions have the same ids in the same order.
        if( mActions != null ? !mActions.equals( beacon.mActions ) : beacon.mActions != null )
        {
            return false;
        }
        return mUuid != null ? mUuid.equals( beacon.mUuid ) : beacon.mUuid == null;
    }

    @Override
    public int hashCode()
    {
        int result = mActions != null ? mActions.hashCode() : 0;
        // Uses the same two fields as equals, so equal beacons get equal hash codes.
        result = 31 * result + ( mUuid != null ? mUuid.hashCode() : 0 );
        return result;
    }

    public Beacon()
    {
    }

    /**
     * Keeps the caller's list itself rather than a copy, and leaves the event id null.
     */
    public Beacon( List<Action> iActions, String iName, String iUuid, int iMajor, int iMinor, String iDescription )
    {
        mActions = iActions;
        mName = iName;
        mUuid = iUuid;
        mMajor = iMajor;
        mMinor = iMinor;
        mDescription = iDescription;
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
        // Each action is written through Action.writeToParcel and read back with Action.CREATOR in
        // the Parcel constructor.
        dest.writeTypedList( mActions );
        dest.writeString( mName );
        dest.writeString( mUuid );
        dest.writeInt( mMajor );
        dest.writeInt( mMinor );
        dest.writeString( mDescription );
        // The event id is written last and must also be read last.
        dest.writeString( mEventId );
    }

    protected Beacon( Parcel in )
    {
        super( in );
        mActions = in.createTypedArrayList( Action.CREATOR );
        mName = in.readString();
        mUuid = in.readString();
        mMajor = in.readInt();
        mMinor = in.readInt();
        mDescription = in.readString();
        mEventId = in.readString();
    }

    public static final Parcelable.Creator<Beacon> CREATOR = new Parcelable.Creator<Beacon>()
    {
        public Beacon createFromParcel( Parcel source )
        {
            return new Beacon( source );
        }

        public Beacon[] newArray( int size )
        {
            return new Beacon[ size ];
        }
    };
}
