// Stand-in for the app's backend (see BackendServer): the search of a section's search pages.
package com.obvizo.stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * GET /apiv3/search?sectionId=S&type=T&keywords=K[&page=P]: the items of all the feeds (the files of
 * feeds/ in name order, each item once by id) whose texts (title, subtitle, summary, content,
 * address) hold every word of K, case ignored, and of type T ("map": the items with a place; "all":
 * any), ten a page, with the next page's URL.
 */
class SearchRoute implements BackendServer.Route {

    private static final String[] TEXTS = {"title", "subtitle", "summary", "content", "address"};

    @Override
    public BackendServer.Response handle(BackendServer server, Map<String, String> params) throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        String[] words = params.getOrDefault("keywords", "").toLowerCase(Locale.ROOT).trim().split("\\s+");
        String type = params.getOrDefault("type", "all");
        ArrayNode found = mapper.createArrayNode();
        Set<String> ids = new HashSet<>();
        File[] feeds = new File(server.getDataDir(), "feeds").listFiles();
        if (feeds != null) {
            java.util.Arrays.sort(feeds);
            for (File feed : feeds) {
                for (JsonNode item : mapper.readTree(feed).path("items")) {
                    if (matches(item, type, words) && ids.add(item.path("id").asText())) {
                        found.add(item);
                    }
                }
            }
        }
        int page = params.containsKey("page") ? Integer.parseInt(params.get("page")) : 0;
        ObjectNode answer = FeedRoute.page(mapper, found, page);
        if ((long) (page + 1) * FeedRoute.PAGE_SIZE < found.size()) {
            answer.put("nextpage", server.baseUrl() + "/apiv3/search?" + FeedRoute.query(params, page + 1));
        }
        return new BackendServer.Response(200, mapper.writeValueAsString(answer));
    }

    private static boolean matches(JsonNode item, String type, String[] words) {
        boolean placed = item.path("latitude").asDouble(0) != 0 || item.path("longitude").asDouble(0) != 0;
        if (type.equals("map") ? !placed : !type.equals("all") && !type.equals(item.path("type").asText())) {
            return false;
        }
        StringBuilder text = new StringBuilder();
        for (String field : TEXTS) {
            text.append(item.path(field).asText("").toLowerCase(Locale.ROOT)).append('\n');
        }
        for (String word : words) {
            if (word.isEmpty() || text.indexOf(word) < 0) {
                return false;
            }
        }
        return true;
    }
}
