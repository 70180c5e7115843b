/*
 * Wraps a chat partner's JSON node and reads each field on every call; a missing id or picture
 * reads as null, a missing name as empty text.
 */
package com.obvizo.v2.core.data.models;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * The other user of a chat conversation: {"id", "name", "picture"}.
 */
public class GBUserChat {

    private final JsonNode mNode;

    public GBUserChat(JsonNode node) {
        mNode = node;
    }

    public String getUserId() {
        return mNode.path("id").asText(null);
    }

    public String getName() {
        return mNode.path("name").asText("");
    }

    public String getUrlPhoto() {
        return mNode.path("picture").asText(null);
    }
}
