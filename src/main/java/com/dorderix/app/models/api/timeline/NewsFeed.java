/*
 * A news post that moves between screens as a Parcel; its text getters pass each field through
 * getStringProperty, and the media list goes to SocialFeed's shared helper to find a usable URL.
 */
package com.dorderix.app.models.api.timeline;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.app.models._base.BaseParcelableDataModel;

import java.util.List;

/**
 * A news post of the event's organisers. The body is HTML; date is ISO-8601. Text getters never
 * return null.
 */
public class NewsFeed extends BaseParcelableDataModel implements FeedPost {

    private String id;
    private String title;
    private String body;
    private String linkUrl;
    private String date;
    private List<String> media;

    /**
     * Leaves every field null; inside this class only the Parcel constructor sets them.
     */
    public NewsFeed() {
    }

    @Override
    public String getId() {
        return getStringProperty(id);
    }

    public String getTitle() {
        return getStringProperty(title);
    }

    public String getBody() {
        return getStringProperty(body);
    }

    public String getLinkUrl() {
        return getStringProperty(linkUrl);
    }

    public String getDate() {
        return getStringProperty(date);
    }

    /**
     * The first non-empty media URL, or "" when the post has none.
     */
    public String getFirstValidMediaUrl() {
        // Calls the package-private helper in SocialFeed, which skips null and empty entries and
        // gives "" for a null list.
        return SocialFeed.firstNonEmpty(media);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id, title, body, linkUrl, date and media after the superclass data, and the
        // Parcel constructor reads them in exactly this order, so a new field must go in at the
        // same place on both sides.
        super.writeToParcel(dest, flags);
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(body);
        dest.writeString(linkUrl);
        dest.writeString(date);
        dest.writeStringList(media);
    }

    protected NewsFeed(Parcel in) {
        super(in);
        id = in.readString();
        title = in.readString();
        body = in.readString();
        linkUrl = in.readString();
        date = in.readString();
        media = in.createStringArrayList();
    }

    public static final Parcelable.Creator<NewsFeed> CREATOR = new Parcelable.Creator<NewsFeed>() {
        public NewsFeed createFromParcel(Parcel source) {
            return new NewsFeed(source);
        }

        public NewsFeed[] newArray(int size) {
            return new NewsFeed[size];
        }
    };
}
