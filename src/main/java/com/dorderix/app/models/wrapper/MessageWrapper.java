/*
 * Makes the stored copy of a sent message Parcelable so it can travel in an intent. writeToParcel
 * writes the parent's fields and then the message, and the Parcel constructor must read them back
 * in that same order.
 */
package com.dorderix.app.models.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.app.models._base.BaseParcelableDataModel;
import com.dorderix.app.models.api.Message;

/**
 * The server's answer to a sent message: the message as stored. Returned to the opening screen in
 * the result intent.
 */
public class MessageWrapper extends BaseParcelableDataModel {

    private Message message;

    public MessageWrapper() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Must stay after super.writeToParcel, because the constructor reads the parent's fields
        // before the message.
        dest.writeParcelable(message, flags);
    }

    protected MessageWrapper(Parcel in) {
        super(in);
        // Message's class loader is passed so the nested Parcelable can be rebuilt.
        message = in.readParcelable(Message.class.getClassLoader());
    }

    /**
     * Parcelable requires this static field; Android calls it to rebuild instances and arrays from
     * a parcel.
     */
    public static final Parcelable.Creator<MessageWrapper> CREATOR = new Parcelable.Creator<MessageWrapper>() {
        public MessageWrapper createFromParcel(Parcel source) {
            return new MessageWrapper(source);
        }

        public MessageWrapper[] newArray(int size) {
            return new MessageWrapper[size];
        }
    };
}
