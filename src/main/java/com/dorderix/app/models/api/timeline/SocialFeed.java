/*
 * An attendee's post with its like count, the viewer's like flag and its author as a Person, moved
 * between screens as a Parcel; text getters go through getStringProperty, and the static
 * firstNonEmpty picks a usable media URL for both this class and NewsFeed.
 */
package com.dorderix.app.models.api.timeline;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.app.models._base.BaseParcelableDataModel;
import com.dorderix.app.models.api.Person;

import java.util.List;

/**
 * A post an attendee made on the social feed, with its likes. postDate is ISO-8601. Text getters
 * never return null.
 */
public class SocialFeed extends BaseParcelableDataModel implements FeedPost {

    private String id;
    private String caption;
    private String postDate;
    private List<String> media;
    private int numberOfLikes;
    private boolean hasUserVote;
    private Person user;

    /**
     * Leaves fields null, false or zero; inside this class only the Parcel constructor sets them.
     */
    public SocialFeed() {
    }

    @Override
    public String getId() {
        return getStringProperty(id);
    }

    public String getCaption() {
        return getStringProperty(caption);
    }

    public String getPostDate() {
        return getStringProperty(postDate);
    }

    /**
     * The first non-empty media URL, or "" when the post has none.
     */
    public String getFirstValidMediaUrl() {
        return firstNonEmpty(media);
    }

    public int getNumberOfLikes() {
        return numberOfLikes;
    }

    /**
     * True when the signed-in attendee likes the post.
     */
    public boolean hasUserVote() {
        return hasUserVote;
    }

    /**
     * The post's author.
     */
    public Person getUser() {
        return user;
    }

    /**
     * Walks the list in order and returns the first entry that is neither null nor empty, so
     * [null, "", "a.jpg", "b.jpg"] gives "a.jpg"; a null list, an empty list or one with only
     * blank entries gives "".
     */
    static String firstNonEmpty(List<String> urls) {
        if (urls != null) {
            for (String url : urls) {
                if (url != null && !url.isEmpty()) {
                    return url;
                }
            }
        }
        return "";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(id);
        dest.writeString(caption);
        dest.writeString(postDate);
        dest.writeStringList(media);
        dest.writeInt(numberOfLikes);
        // The flag goes in as a byte, 1 or 0, and on reading any non-zero byte counts as true.
        dest.writeByte(hasUserVote ? (byte) 1 : (byte) 0);
        dest.writeParcelable(user, flags);
    }

    protected SocialFeed(Parcel in) {
        super(in);
        id = in.readString();
        caption = in.readString();
        postDate = in.readString();
        media = in.createStringArrayList();
        numberOfLikes = in.readInt();
        hasUserVote = in.readByte() != 0;
        // Person's class loader is used to find the nested Parcelable, which must be read last to
        // match where writeParcelable puts it in writeToParcel.
        user = in.readParcelable(Person.class.getClassLoader());
    }

    public static final Parcelable.Creator<SocialFeed> CREATOR = new Parcelable.Creator<SocialFeed>() {
        public SocialFeed createFromParcel(Parcel source) {
            return new SocialFeed(source);
        }

        public SocialFeed[] newArray(int size) {
            return new SocialFeed[size];
        }
    };
}
