/*
 * A token and user id set by the public constructor, with no setters; the token is returned as
 * stored, while the id getter turns null into "".
 */
package com.dorderix.app.models;

/**
 * The signed-in user's server token and user id, stored whole by PreferencesStore.
 */
public class UserServerAuth {

    private String userToken;
    private String userId;

    private UserServerAuth() {
    }

    public UserServerAuth(String userToken, String userId) {
        this.userToken = userToken;
        this.userId = userId;
    }

    public String getUserToken() {
        return userToken;
    }

    /**
     * "" when the server gave no user id, so that comparing with it is safe.
     */
    public String getUserId() {
        return userId == null ? "" : userId;
    }
}
