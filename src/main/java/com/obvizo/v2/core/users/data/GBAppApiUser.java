package com.obvizo.v2.core.users.data;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * The signed-in user, as the backend's account answers describe it.
 */
public class GBAppApiUser {

    private static GBAppApiUser sInstance;
    private JsonNode mData;

    public static synchronized GBAppApiUser instance() {
        if (sInstance == null) {
            sInstance = new GBAppApiUser();
        }
        return sInstance;
    }

    /**
     * Package-private, so only this package can set or clear the account. Null means signed out.
     */
    void setData(JsonNode data) {
        mData = data;
    }

    public String getDisplayName() {
        // Each getter returns null when signed out or when the answer lacks the field.
        return mData == null ? null : mData.path("displayname").asText(null);
    }

    public String getProfilePictureUrl() {
        return mData == null ? null : mData.path("picture").asText(null);
    }

    public String getLogin() {
        return mData == null ? null : mData.path("login").asText(null);
    }

    public String getEmail() {
        return mData == null ? null : mData.path("email").asText(null);
    }

    /** The session token that the backend gave at login, which the account calls send. */
    public String getToken() {
        return mData == null ? null : mData.path("token").asText(null);
    }

    /** The groups of the account, which open the sections that name them. */
    public boolean isInGroup(String group) {
        // A missing "groups" field iterates as empty, so the account is then in no group.
        if (mData != null) {
            for (JsonNode node : mData.path("groups")) {
                if (node.asText().equals(group)) {
                    return true;
                }
            }
        }
        return false;
    }
}
