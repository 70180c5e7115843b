package com.obvizo.v2.core.chat.data;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.models.GBChatConversation;
import com.obvizo.v2.core.users.data.GBApiUserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The signed-in user's chat on the backend: the conversations, their messages, and the actions on
 * a conversation (delete, mark as read, block its other user).
 */
public class GBChatApiManager {

    public interface GBChatListApiListener {
        void onRequestSuccess(List<GBChatConversation> gbChatList);

        void onRequestFailed();
    }

    /** The messages of a conversation: [{"from", "text", "date"}, ...]. */
    public interface GBChatMessagesApiListener {
        void onMessagesRetrieved(JsonNode messages);

        void onRequestFailed();
    }

    private static GBChatApiManager sInstance;

    public static synchronized GBChatApiManager instance() {
        if (sInstance == null) {
            sInstance = new GBChatApiManager();
        }
        return sInstance;
    }

    public void getConversations(final GBChatListApiListener listener) {
        GBApiUserManager.instance().call("/apiv3/chat/conversations", GBApiUserManager.instance().withToken(new HashMap<String, String>()), false,
                new GBApiUserManager.ApiCallback() {
                    @Override
                    public void onAnswer(HttpResult result, JsonNode body) {
                        if (!result.is2XX() || body == null) {
                            listener.onRequestFailed();
                            return;
                        }
                        List<GBChatConversation> conversations = new ArrayList<>();
                        for (JsonNode conversation : body.path("conversations")) {
                            conversations.add(new GBChatConversation(conversation));
                        }
                        listener.onRequestSuccess(conversations);
                    }
                });
    }

    public void getMessages(String otherUserId, final GBChatMessagesApiListener listener) {
        Map<String, String> params = GBApiUserManager.instance().withToken(new HashMap<String, String>());
        params.put("userid", otherUserId);
        GBApiUserManager.instance().call("/apiv3/chat/messages", params, false, new GBApiUserManager.ApiCallback() {
            @Override
            public void onAnswer(HttpResult result, JsonNode body) {
                if (result.is2XX() && body != null) {
                    listener.onMessagesRetrieved(body.path("messages"));
                } else {
                    listener.onRequestFailed();
                }
            }
        });
    }

    /** action: "delete", "read" or "block". */
    public void doConversationAction(String action, GBChatConversation conversation, final GBApiUserManager.GBApiUserListener listener) {
        Map<String, String> params = GBApiUserManager.instance().withToken(new HashMap<String, String>());
        params.put("id", String.valueOf(conversation.getId()));
        GBApiUserManager.instance().call("/apiv3/chat/conversations/" + action, params, true, new GBApiUserManager.ApiCallback() {
            @Override
            public void onAnswer(HttpResult result, JsonNode body) {
                if (result.is2XX()) {
                    listener.onRequestSuccess();
                } else {
                    listener.onRequestFailed();
                }
            }
        });
    }
}
