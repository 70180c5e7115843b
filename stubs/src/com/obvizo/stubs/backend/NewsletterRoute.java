// Stand-in for the app's backend (see BackendServer): the home newsletter widget's sign-up.
package com.obvizo.stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * POST /apiv3/newsletter/subscribe (email, widgetId): a well-formed e-mail is recorded once per
 * widget in newsletter/subscribers.json, {"subscribers": [{"email", "widgetId"}]}, answered
 * {"success": true}; any other is refused, 400 {"success": false}.
 */
class NewsletterRoute implements BackendServer.Route {

    @Override
    public synchronized BackendServer.Response handle(BackendServer server, Map<String, String> params) throws IOException {
        String email = params.get("email");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return new BackendServer.Response(400, "{\"success\":false}");
        }
        ObjectMapper mapper = new ObjectMapper();
        File file = new File(server.getDataDir(), "newsletter/subscribers.json");
        ObjectNode data = file.isFile() ? (ObjectNode) mapper.readTree(file) : mapper.createObjectNode();
        ArrayNode subscribers = data.has("subscribers") ? (ArrayNode) data.get("subscribers") : data.putArray("subscribers");
        String widgetId = params.containsKey("widgetId") ? params.get("widgetId") : "";
        for (JsonNode subscriber : subscribers) {
            if (subscriber.path("email").asText().equalsIgnoreCase(email) && subscriber.path("widgetId").asText().equals(widgetId)) {
                return new BackendServer.Response(200, "{\"success\":true}");
            }
        }
        subscribers.addObject().put("email", email).put("widgetId", widgetId);
        file.getParentFile().mkdirs();
        mapper.writeValue(file, data);
        return new BackendServer.Response(200, "{\"success\":true}");
    }
}
