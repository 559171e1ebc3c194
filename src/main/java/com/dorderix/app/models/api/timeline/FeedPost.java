/*
 * Gives news and social posts one id getter, so paging code can treat both kinds alike.
 */
package com.dorderix.app.models.api.timeline;

/**
 * A post of a paged feed; the last post's id asks for the next page.
 */
public interface FeedPost {
    String getId();
}
