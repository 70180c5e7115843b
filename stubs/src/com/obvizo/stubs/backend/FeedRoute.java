// Stand-in for the app's backend (see BackendServer): a section's feed, page by page.
package com.obvizo.stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * GET /apiv3/feed?sectionId=S[&subsection=N][&page=P]: the items of feeds/S.json (feeds/S-N.json
 * for a sub-section), {"items": [...], "infos": {...}}, ten a page, with the next page's URL.
 */
class FeedRoute implements BackendServer.Route {

    static final int PAGE_SIZE = 10;

    @Override
    public BackendServer.Response handle(BackendServer server, Map<String, String> params) throws IOException {
        String name = params.get("sectionId") + (params.containsKey("subsection") ? "-" + params.get("subsection") : "");
        File feed = server.dataFile("feeds/" + name + ".json");
        if (feed == null) {
            return new BackendServer.Response(404, "{}");
        }
        ObjectMapper mapper = new ObjectMapper();
        JsonNode data = mapper.readTree(feed);
        int page = params.containsKey("page") ? Integer.parseInt(params.get("page")) : 0;
        ObjectNode answer = page(mapper, data.path("items"), page);
        if (answer.path("items").size() + (long) page * PAGE_SIZE < data.path("items").size()) {
            answer.put("nextpage", server.baseUrl() + "/apiv3/feed?" + query(params, page + 1));
        }
        if (data.has("infos")) {
            answer.set("infos", data.get("infos"));
        }
        return new BackendServer.Response(200, mapper.writeValueAsString(answer));
    }

    /** The items of the page. */
    static ObjectNode page(ObjectMapper mapper, JsonNode items, int page) {
        ObjectNode answer = mapper.createObjectNode();
        ArrayNode pageItems = answer.putArray("items");
        for (int i = page * PAGE_SIZE; i < Math.min(items.size(), (page + 1) * PAGE_SIZE); i++) {
            pageItems.add(items.get(i));
        }
        return answer;
    }

    /** The same query on another page. */
    static String query(Map<String, String> params, int page) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (!param.getKey().equals("page")) {
                query.append(param.getKey()).append('=').append(java.net.URLEncoder.encode(param.getValue())).append('&');
            }
        }
        return query.append("page=").append(page).toString();
    }
}
