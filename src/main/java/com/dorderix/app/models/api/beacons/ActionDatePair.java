/*
 * Pairs an Action with a time in milliseconds and takes its id from that action when it is built.
 * Equality and hashing use only that id, so two pairs for the same action but different times are
 * equal. The pair round-trips through a Parcel along with the nested action.
 */
package com.dorderix.app.models.api.beacons;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.app.models._base.BaseParcelableDataModel;

public class ActionDatePair extends BaseParcelableDataModel
{
    /**
     * Copied from the action at construction and not updated later.
     */
    private String          mId;
    private Action          mAction;
    private long            mDate;

    public String getId()
    {
        return getStringProperty( mId );
    }

    public Action getAction()
    {
        return mAction;
    }

    public long getDateInMillis()
    {
        return mDate;
    }

    @Override
    public boolean equals( Object o )
    {
        if( this == o )
        {
            return true;
        }
        if( !( o instanceof ActionDatePair ) )
        {
            return false;
        }

        ActionDatePair that = ( ActionDatePair ) o;

        return mId != null ? mId.equals( that.mId ) : that.mId == null;
    }

    @Override
    public int hashCode()
    {
        return mId != null ? mId.hashCode() : 0;
    }

    /**
     * Calls getId on the action, so a null action throws NullPointerException.
     */
    public ActionDatePair( Action iAction, long iDate )
    {
        mId = iAction.getId();
        mAction = iAction;
        mDate = iDate;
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
        // writeParcelable stores the class name with the action, which readParcelable needs,
        // together with Action's class loader, to rebuild it.
        dest.writeParcelable( mAction, flags );
        dest.writeLong( mDate );
    }

    protected ActionDatePair( Parcel in )
    {
        super( in );
        mId = in.readString();
        mAction = ( Action ) in.readParcelable( Action.class.getClassLoader() );
        mDate = in.readLong();
    }

    public static final Parcelable.Creator<ActionDatePair> CREATOR = new Parcelable.Creator<ActionDatePair>()
    {
        public ActionDatePair createFromParcel( Parcel source )
        {
            return new ActionDatePair( source );
        }

        public ActionDatePair[] newArray( int size )
        {
            return new ActionDatePair[ size ];
        }
    };
}
