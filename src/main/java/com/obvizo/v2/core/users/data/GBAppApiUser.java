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

    void setData(JsonNode data) {
        mData = data;
    }

    public String getDisplayName() {
        return mData == null ? null : mData.path("displayname").asText(null);
    }

    public String getProfilePictureUrl() {
        return mData == null ? null : mData.path("picture").asText(null);
    }
}
