/*
 * The caption is the only field, and it is fixed at construction.
 */
package com.dorderix.app.models.webservices.request;

/**
 * Body of a new social feed post; its image goes as a separate part.
 */
public class SocialFeedRequest {

    private final String caption;

    public SocialFeedRequest(String caption) {
        this.caption = caption;
    }
}
