/*
 * Talks to the chat backend by two routes. Conversations, messages and conversation actions go
 * through GBApiUserManager.call with the user's token and report to callbacks. User lookups and
 * message sending run on a thread pool through GBNetworkManager. A lookup is parsed on its worker
 * thread, then posted to the main thread, where it is merged into the shared users cache before
 * its listener is told. The single lazily created instance lets every caller share that cache, the
 * executor and the request counter.
 */
package com.obvizo.v2.core.chat.data;

import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.GBChatConversation;
import com.obvizo.v2.core.data.models.GBUserChat;
import com.obvizo.v2.core.users.data.GBApiUserManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The chat on the backend: the signed-in user's conversations, their messages and the actions on
 * a conversation (delete, mark as read, block its other user); who the chat's users are (kept in a
 * cache by id) and the messages sent to them.
 */
public class GBChatApiManager {

    /**
     * Tag for the warnings this class logs.
     */
    private static final String TAG = GBChatApiManager.class.getSimpleName();

    public interface GBChatListApiListener {
        void onRequestSuccess(List<GBChatConversation> gbChatList);

        void onRequestFailed();

        void onUserListDownload(Map<String, GBUserChat> usersList);
    }

    /** The messages of a conversation: [{"from", "text", "date"}, ...]. */
    public interface GBChatMessagesApiListener {
        void onMessagesRetrieved(JsonNode messages);

        void onRequestFailed();
    }

    private static GBChatApiManager sInstance;
    /**
     * Written only in the runnable posted to the main thread; the map is a plain HashMap, so
     * readers should stay on the main thread too.
     */
    private final Map<String, GBUserChat> mUsersCache = new HashMap<>();
    /**
     * Threads are created as needed and reused, and lookups run side by side, so their answers can
     * arrive in any order.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Gives each user lookup the next number, starting at 1.
     */
    private final AtomicInteger mRequestCount = new AtomicInteger();

    /**
     * Synchronized so that calls from several threads get the same single instance.
     */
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
                        // A status outside 2xx or a missing body reports failure and builds no
                        // list.
                        if (!result.is2XX() || body == null) {
                            listener.onRequestFailed();
                            return;
                        }
                        List<GBChatConversation> conversations = new ArrayList<>();
                        // path gives a missing node rather than null, so an answer without
                        // "conversations" iterates as empty and reports success with an empty
                        // list.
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
                    // An answer without "messages" hands the listener a missing node rather than
                    // null.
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
        // The action string is appended to the path as given, so it alone selects the endpoint.
        GBApiUserManager.instance().call("/apiv3/chat/conversations/" + action, params, true, new GBApiUserManager.ApiCallback() {
            @Override
            public void onAnswer(HttpResult result, JsonNode body) {
                // Only the status is checked; the body is ignored.
                if (result.is2XX()) {
                    listener.onRequestSuccess();
                } else {
                    listener.onRequestFailed();
                }
            }
        });
    }

    /** The users met so far, by id (read and filled on the main thread). */
    public Map<String, GBUserChat> getChatListUsersCache() {
        return mUsersCache;
    }

    /**
     * Asks the chat API who the user is: GET /apiv3/chat/users?userId=..., answered
     * {"users": {id: {"id", "name", "photo"}}}. The users go into the cache, then to the
     * listener's onUserListDownload. Returns the number of the request.
     */
    public int getInfoChatUsersListAsync(final String userId, final GBChatListApiListener listener) {
        final HashMap<String, String> params = new HashMap<>();
        // Unlike the GBApiUserManager calls above, no token is added to these parameters.
        params.put("userId", userId);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The request and its parsing both run on the pool thread; readUsers returns null
                // for any failure, which becomes onRequestFailed on the main thread.
                final Map<String, GBUserChat> users = readUsers(GBNetworkManager.instance().get(GBLinksManager.getAppBaseURL() + "/apiv3/chat/users", params));
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (users == null) {
                            listener.onRequestFailed();
                        } else {
                            // Merged before the listener is called, so the listener already finds
                            // these users in the cache; a user already cached under the same id is
                            // replaced.
                            mUsersCache.putAll(users);
                            listener.onUserListDownload(users);
                        }
                    }
                });
            }
        });
        // The number is taken when the task is queued, so the caller gets it back before the
        // answer arrives.
        return mRequestCount.incrementAndGet();
    }

    /** Sends a message to the user: POST /apiv3/chat/send with userId and message. */
    public void sendMessageAsync(String userId, String message) {
        final HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("message", message);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The post runs on a pool thread and the caller gets no result or callback.
                HttpResult result = GBNetworkManager.instance().post(GBLinksManager.getAppBaseURL() + "/apiv3/chat/send", params);
                if (!result.is2XX()) {
                    // A failed send is only logged with its status code.
                    GBLog.w(TAG, "Message not sent: " + result.getStatusCode());
                }
            }
        });
    }

    private static Map<String, GBUserChat> readUsers(HttpResult result) {
        // Any status outside 2xx gives null, so the caller reports a failure.
        if (!result.is2XX()) {
            return null;
        }
        try {
            Map<String, GBUserChat> users = new HashMap<>();
            // An answer without "users" has no fields and gives an empty map, which counts as
            // success; a body that is not JSON throws and gives null.
            Iterator<Map.Entry<String, JsonNode>> fields = new ObjectMapper().readTree(result.getBody()).path("users").fields();
            while (fields.hasNext()) {
                Map.Entry<String, JsonNode> user = fields.next();
                // Each user is keyed by its JSON field name, not by any id inside the user object.
                users.put(user.getKey(), new GBUserChat(user.getValue()));
            }
            return users;
        } catch (IOException e) {
            GBLog.w(TAG, "Unreadable chat users");
            return null;
        }
    }
}
