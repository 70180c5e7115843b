package com.obvizo.v2.core.data.models;

/**
 * A conversation of the chat. The chat's listeners hand lists of them; the notifications read
 * nothing of them.
 */
public class GBChatConversation {
}
