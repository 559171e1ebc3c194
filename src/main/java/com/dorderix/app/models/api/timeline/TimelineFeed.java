/*
 * Holds a page's date and its entries; only the entries have a getter.
 */
package com.dorderix.app.models.api.timeline;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of timeline entries and the date the page was made.
 */
public class TimelineFeed {

    private String date;
    private List<TimelineFeedItem> items;

    private TimelineFeed() {
    }

    public TimelineFeed(String date, List<TimelineFeedItem> items) {
        this.date = date;
        this.items = items;
    }

    public List<TimelineFeedItem> getItems() {
        // When no list is held, each call returns a new empty list, so items added to it are not
        // kept.
        return items == null ? new ArrayList<TimelineFeedItem>() : items;
    }
}
