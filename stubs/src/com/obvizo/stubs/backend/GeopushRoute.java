// Stand-in for the app's backend (see BackendServer): the geopushes and the pings of their prompts.
package com.obvizo.stubs.backend;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * LIST: GET /apiv3/geopush/list answers geopush/geopushes.json ({"geopushes": [{"id", "message",
 * "sectionId", "itemId", "url", "latitude", "longitude", "radius"}]}), none when it is missing.
 * PING: POST /apiv3/geopush/ping (id, action) counts the action in geopush/pings.json
 * ({id: {action: count}}) and answers the geopush's counts.
 */
class GeopushRoute implements BackendServer.Route {

    enum Call { LIST, PING }

    private final Call mCall;

    GeopushRoute(Call call) {
        mCall = call;
    }

    @Override
    public BackendServer.Response handle(BackendServer server, Map<String, String> params) throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        if (mCall == Call.LIST) {
            File geopushes = server.dataFile("geopush/geopushes.json");
            return new BackendServer.Response(200, geopushes == null ? "{\"geopushes\":[]}" : mapper.readTree(geopushes).toString());
        }
        String id = params.get("id");
        String action = params.get("action");
        if (id == null || action == null || id.isEmpty() || action.isEmpty()) {
            return new BackendServer.Response(400, "{}");
        }
        synchronized (this) {
            File file = new File(server.getDataDir(), "geopush/pings.json");
            ObjectNode pings = file.isFile() ? (ObjectNode) mapper.readTree(file) : mapper.createObjectNode();
            ObjectNode counts = pings.with(id);
            counts.put(action, counts.path(action).asInt() + 1);
            file.getParentFile().mkdirs();
            mapper.writeValue(file, pings);
            return new BackendServer.Response(200, mapper.writeValueAsString(counts));
        }
    }
}
