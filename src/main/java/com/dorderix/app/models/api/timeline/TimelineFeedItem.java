/*
 * Wraps one timeline entry from the API, holding its date string, a type and an item of any
 * Parcelable kind, and ties the three together for sets, sorting and Android parcelling. Equality
 * and hashing use only the item's id when both items are Poll, TreeFile, NewsFeed or SocialFeed,
 * and fall back to all three fields otherwise. Sorting parses the date strings with Joda-Time and
 * puts the newest entry first. Parcelling writes the item's class name ahead of the item so that
 * the reading constructor can find a class loader for it.
 */
package com.dorderix.app.models.api.timeline;

import android.os.Parcel;
import android.os.Parcelable;

import com.blissapplications.android.log.Logger;
import com.dorderix.app.models.api.Poll;
import com.dorderix.app.models.api.TreeFile;
import com.google.gson.annotations.SerializedName;

import java.util.Calendar;

import org.joda.time.DateTime;

public class TimelineFeedItem<T extends Parcelable> implements Parcelable, Comparable<TimelineFeedItem<T>> {

	/**
	 * Must be a string DateTime.parse accepts, because compareTo parses it on every comparison.
	 */
	@SerializedName("date")
	private String mDate;
	@SerializedName("type")
	private TimelineItemType mType;
	@SerializedName("item")
	private T mItem;

	public TimelineFeedItem() {}

	public TimelineFeedItem(String date, TimelineItemType type, T item) {
		mDate = date;
		mType = type;
		mItem = item;
	}

	public String getDate() {
		return mDate;
	}

	public TimelineItemType getType() {
		return mType;
	}

	public T getItem() {
		return mItem;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof TimelineFeedItem)) return false;

		TimelineFeedItem<?> that = (TimelineFeedItem<?>)o;

		// Items of the same kind are equal when their ids match
		if(mItem instanceof Poll && that.getItem() instanceof Poll)
			return ((Poll)mItem).getId().equals(((Poll)that.getItem()).getId());

		if(mItem instanceof TreeFile && that.getItem() instanceof TreeFile)
			return ((TreeFile)mItem).getId().equals(((TreeFile)that.getItem()).getId());

		if(mItem instanceof NewsFeed && that.getItem() instanceof NewsFeed)
			return ((NewsFeed)mItem).getId().equals(((NewsFeed)that.getItem()).getId());

		if(mItem instanceof SocialFeed && that.getItem() instanceof SocialFeed)
			return ((SocialFeed)mItem).getId().equals(((SocialFeed)that.getItem()).getId());

		// Reached when the items are of kinds not listed above, or of two different kinds, so a
		// Poll and a TreeFile are compared field by field.
		if (mDate != null ? !mDate.equals(that.mDate) : that.mDate != null) return false;
		if (mType != that.mType) return false;
		return !(mItem != null ? !mItem.equals(that.mItem) : that.mItem != null);
	}

	@Override
	public int hashCode() {
		// The four kinds that equals compares by id hash by that id too.
		if (mItem instanceof Poll) return ((Poll)mItem).getId().hashCode();
		if (mItem instanceof TreeFile) return ((TreeFile)mItem).getId().hashCode();
		if (mItem instanceof NewsFeed) return ((NewsFeed)mItem).getId().hashCode();
		if (mItem instanceof SocialFeed) return ((SocialFeed)mItem).getId().hashCode();

		// Fallback hash uses the same three fields as the fallback in equals, combined with the
		// usual multiply-by-31 scheme.
		int result = mDate != null ? mDate.hashCode() : 0;
		result = 31 * result + (mType != null ? mType.hashCode() : 0);
		result = 31 * result + (mItem != null ? mItem.hashCode() : 0);
		return result;
	}

	@Override
	public int compareTo(TimelineFeedItem<T> another) {
		// Both dates are parsed again on each call, so sorting a long feed repeats the parsing for
		// every comparison.
		Calendar thisDate = Calendar.getInstance();
		Calendar otherDate = Calendar.getInstance();

		thisDate.setTime(DateTime.parse(getDate()).toDate());
		otherDate.setTime(DateTime.parse(another.getDate()).toDate());

		// The signs are reversed from natural order: an entry dated a day earlier than another
		// returns 1 and sorts after it, so an ascending sort lists the newest first.
		if (thisDate.before(otherDate)) {
			return 1;
		} else if (thisDate.after(otherDate)) {
			return -1;
		} else {
			return 0;
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mDate);
		// A null type is written as -1, which the reading constructor turns back into null; any
		// other value is the enum ordinal.
		dest.writeInt(mType == null ? -1 : mType.ordinal());
		// The class name must come before the item, matching the read order, because
		// readParcelable needs that class's loader.
		dest.writeString(mItem.getClass().getName());
		dest.writeParcelable(mItem, 0);
	}

	protected TimelineFeedItem(Parcel in) {
		mDate = in.readString();
		int tmpMType = in.readInt();
		mType = tmpMType == -1 ? null : TimelineItemType.values()[tmpMType];
		String itemClassName = in.readString();
		try {
			// If the class cannot be loaded, the error is logged and mItem stays null instead of
			// the read failing.
			mItem = in.readParcelable(Class.forName(itemClassName).getClassLoader());
		} catch (ClassNotFoundException e) {
			Logger.error("readParcelable", itemClassName, e);
		}
	}

	public static final Creator<TimelineFeedItem> CREATOR = new Creator<TimelineFeedItem>() {
		@Override
		public TimelineFeedItem createFromParcel(Parcel source) {
			return new TimelineFeedItem(source);
		}

		@Override
		public TimelineFeedItem[] newArray(int size) {
			return new TimelineFeedItem[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}
}
