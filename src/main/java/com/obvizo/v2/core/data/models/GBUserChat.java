package com.obvizo.v2.core.data.models;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * A user of the chat, as the chat API describes it: {"id", "name", "photo"}.
 */
public class GBUserChat {

    private final JsonNode mData;

    public GBUserChat(JsonNode data) {
        mData = data;
    }

    public String getUserId() {
        return mData.path("id").asText(null);
    }

    public String getName() {
        return mData.path("name").asText(null);
    }

    public String getUrlPhoto() {
        return mData.path("photo").asText(null);
    }
}
