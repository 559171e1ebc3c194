/*
 * Tags each timeline entry, so code can choose which item class to read it as.
 */
package com.dorderix.app.models.api.timeline;

/**
 * Kind of timeline entry, which fixes the class of its item: USER_POST a SocialFeed, EVENT_POST a
 * NewsFeed, BOOKMARKS a Session, ALERT an Alert, POLL a Poll, FILEBOX a TreeFile.
 */
public enum TimelineItemType {
    USER_POST,
    EVENT_POST,
    BOOKMARKS,
    ALERT,
    POLL,
    FILEBOX
}
