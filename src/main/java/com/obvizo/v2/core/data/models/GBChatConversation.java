package com.obvizo.v2.core.data.models;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * A chat conversation of the signed-in user, as the backend lists it:
 * {"id", "otheruser": {...}, "unread", "lastmessage": {"text", "date"}}.
 */
public class GBChatConversation {

    private final JsonNode mNode;
    /**
     * Copied out of the node when constructed, so setUnread can change it locally. The other
     * getters read the node on each call.
     */
    private boolean mUnread;

    public GBChatConversation(JsonNode node) {
        mNode = node;
        mUnread = node.path("unread").asBoolean(false);
    }

    public int getId() {
        // asInt() gives 0 when "id" is missing or not a number.
        return mNode.path("id").asInt();
    }

    /** Null when the other user's account no longer exists. */
    public GBUserChat getOtherUser() {
        return mNode.hasNonNull("otheruser") ? new GBUserChat(mNode.get("otheruser")) : null;
    }

    public String getLastMessageText() {
        return mNode.path("lastmessage").path("text").asText("");
    }

    public String getLastMessageDate() {
        return mNode.path("lastmessage").path("date").asText("");
    }

    public boolean isUnread() {
        return mUnread;
    }

    public void setUnread(boolean unread) {
        mUnread = unread;
    }
}
