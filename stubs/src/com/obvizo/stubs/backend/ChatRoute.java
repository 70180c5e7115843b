// Stand-in for the app's backend (see BackendServer): the chat API that notifications call.
package com.obvizo.stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * USERS: GET /apiv3/chat/users?userId=U answers {"users": {U: {"id", "name", "photo"}}} from
 * chat/users.json ({U: {"name", "photo"}}), empty for an unknown user.
 * SEND: POST /apiv3/chat/send (userId, message) appends {"text"} to the "messages" of
 * chat/messages/{userId}.json and answers the message.
 */
class ChatRoute implements BackendServer.Route {

    enum Call { USERS, SEND }

    private final Call mCall;

    ChatRoute(Call call) {
        mCall = call;
    }

    @Override
    public BackendServer.Response handle(BackendServer server, Map<String, String> params) throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        String userId = params.get("userId");
        if (userId == null || !userId.matches("[\\w-]+")) {
            return new BackendServer.Response(400, "{}");
        }
        if (mCall == Call.USERS) {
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
