// Stand-in for the app's backend (see BackendServer): the chat conversations of an account, and the
// chat API that notifications call.
package com.obvizo.stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

/**
 * chat/{login}.json of the session's account: {"conversations": [{"id", "otheruser": {"id", "name",
 * "picture"}, "unread", "messages": [{"from", "text", "date"}]}], "blocked": [user ids]}.
 * GET /apiv3/chat/conversations?token: the conversations with their last message (none with a
 * blocked user); GET /apiv3/chat/messages?token&userid: the messages with that user;
 * POST /apiv3/chat/conversations/delete|read|block (token, id).
 * GET /apiv3/chat/users?userId=U answers {"users": {U: {"id", "name", "picture"}}} from
 * chat/users.json ({U: {"name", "picture"}}), empty for an unknown user.
 * POST /apiv3/chat/send (userId, message) appends {"text"} to the "messages" of
 * chat/messages/{userId}.json and answers the message.
 */
class ChatRoute implements BackendServer.Route {

    private static final ObjectMapper MAPPER = new ObjectMapper();
    private final String mAction;

    ChatRoute(String action) {
        mAction = action;
    }

    @Override
    public BackendServer.Response handle(BackendServer server, Map<String, String> params) throws IOException {
        if (mAction.equals("users") || mAction.equals("send")) {
            return usersAndSend(server, params);
        }
        String login = AccountRoute.loginOfSession(server, params.get("token"));
        if (login == null) {
            return new BackendServer.Response(401, "{\"error\": \"not signed in\"}");
        }
        File file = server.dataFile("chat/" + login + ".json");
        ObjectNode chat = file == null ? MAPPER.createObjectNode() : (ObjectNode) MAPPER.readTree(file);
        ArrayNode conversations = chat.withArray("conversations");
        ObjectNode answer = MAPPER.createObjectNode();
        if (mAction.equals("list")) {
            ArrayNode list = answer.putArray("conversations");
            for (JsonNode conversation : conversations) {
                if (!isBlocked(chat, conversation)) {
                    ObjectNode item = ((ObjectNode) conversation).deepCopy();
                    JsonNode messages = item.remove("messages");
                    item.set("lastmessage", messages == null || messages.size() == 0 ? null : messages.get(messages.size() - 1));
                    list.add(item);
                }
            }
            return new BackendServer.Response(200, MAPPER.writeValueAsString(answer));
        }
        if (mAction.equals("messages")) {
            for (JsonNode conversation : conversations) {
                if (conversation.path("otheruser").path("id").asText().equals(params.get("userid")) && !isBlocked(chat, conversation)) {
                    answer.set("messages", conversation.path("messages"));
                }
            }
            return answer.has("messages") ? new BackendServer.Response(200, MAPPER.writeValueAsString(answer)) : new BackendServer.Response(404, "{}");
        }
        for (Iterator<JsonNode> it = conversations.iterator(); it.hasNext(); ) {
            ObjectNode conversation = (ObjectNode) it.next();
            if (conversation.path("id").asText().equals(params.get("id"))) {
                if (mAction.equals("delete")) {
                    it.remove();
                } else if (mAction.equals("read")) {
                    conversation.put("unread", false);
                } else {
                    chat.withArray("blocked").add(conversation.path("otheruser").path("id").asText());
                }
                AccountRoute.write(server, "chat/" + login + ".json", MAPPER.writeValueAsString(chat));
                return new BackendServer.Response(200, "{}");
            }
        }
        return new BackendServer.Response(404, "{}");
    }

    private static boolean isBlocked(ObjectNode chat, JsonNode conversation) {
        for (JsonNode blocked : chat.path("blocked")) {
            if (blocked.asText().equals(conversation.path("otheruser").path("id").asText())) {
                return true;
            }
        }
        return false;
    }

    private BackendServer.Response usersAndSend(BackendServer server, Map<String, String> params) throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        String userId = params.get("userId");
        if (userId == null || !userId.matches("[\\w-]+")) {
            return new BackendServer.Response(400, "{}");
        }
        if (mAction.equals("users")) {
            File users = server.dataFile("chat/users.json");
            ObjectNode answer = mapper.createObjectNode();
            ObjectNode found = answer.putObject("users");
            JsonNode user = users == null ? null : mapper.readTree(users).get(userId);
            if (user != null) {
                found.set(userId, ((ObjectNode) user.deepCopy()).put("id", userId));
            }
            return new BackendServer.Response(200, mapper.writeValueAsString(answer));
        }
        String text = params.get("message");
        if (text == null || text.isEmpty()) {
            return new BackendServer.Response(400, "{}");
        }
        synchronized (this) {
            File file = new File(server.getDataDir(), "chat/messages/" + userId + ".json");
            ObjectNode conversation = file.isFile() ? (ObjectNode) mapper.readTree(file) : mapper.createObjectNode();
            ObjectNode message = conversation.withArray("messages").addObject().put("text", text);
            file.getParentFile().mkdirs();
            mapper.writeValue(file, conversation);
            return new BackendServer.Response(200, mapper.writeValueAsString(message));
        }
    }
}
