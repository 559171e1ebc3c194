/*
 * Gson hook for timeline entries. The type member is read first, through the context, and picks
 * the class the item member is read as. The date, type and item then go into a TimelineFeedItem.
 * Only the type is required.
 */
package com.dorderix.app.models.api._deserializer;

import android.os.Parcelable;

import com.dorderix.app.models.api.Alert;
import com.dorderix.app.models.api.Poll;
import com.dorderix.app.models.api.Session;
import com.dorderix.app.models.api.TreeFile;
import com.dorderix.app.models.api.timeline.NewsFeed;
import com.dorderix.app.models.api.timeline.SocialFeed;
import com.dorderix.app.models.api.timeline.TimelineFeedItem;
import com.dorderix.app.models.api.timeline.TimelineItemType;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Reads a timeline entry {date, type, item}, reading the item as the class its type stands for.
 */
public class TimelineItemDeserializer implements JsonDeserializer<TimelineFeedItem> {

    @Override
    public TimelineFeedItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject object = json.getAsJsonObject();
        TimelineItemType type = context.deserialize(object.get("type"), TimelineItemType.class);
        // A type the context cannot map comes back null. Throwing here keeps an entry from being
        // read as some guessed class.
        if (type == null) {
            throw new JsonParseException("Unknown timeline item type: " + object.get("type"));
        }
        // A missing date or a JSON null date both give null.
        String date = object.has("date") && !object.get("date").isJsonNull() ? object.get("date").getAsString() : null;
        // The item is read through the context, so any hooks registered for the chosen class apply
        // to it.
        Parcelable item = context.deserialize(object.get("item"), itemClass(type));
        return new TimelineFeedItem<>(date, type, item);
    }

    /**
     * Maps each type to its item class, for example EVENT_POST to NewsFeed and BOOKMARKS to
     * Session. FILEBOX and any type not listed here fall to TreeFile.
     */
    private static Class<? extends Parcelable> itemClass(TimelineItemType type) {
        switch (type) {
            case USER_POST:
                return SocialFeed.class;
            case EVENT_POST:
                return NewsFeed.class;
            case BOOKMARKS:
                return Session.class;
            case ALERT:
                return Alert.class;
            case POLL:
                return Poll.class;
            case FILEBOX:
            default:
                return TreeFile.class;
        }
    }
}
