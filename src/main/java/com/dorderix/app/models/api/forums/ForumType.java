/*
 * ForumTypesDeserializer maps any name other than REQUEST onto OPEN.
 */
package com.dorderix.app.models.api.forums;

/**
 * Who may join a forum: anyone, or only attendees whose access request was granted.
 */
public enum ForumType {
    OPEN,
    REQUEST
}
