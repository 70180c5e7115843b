// Stand-in for the app's backend (see BackendServer): the users of a users section, searched, and a user's page.
package com.obvizo.stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The accounts of the data folder (accounts/{login}.json, see AccountRoute) as users.
 * GET /apiv3/users/search?keywords=K&filters={"field": "value"...}&lat_lon=LAT,LON&sorting=S&page=P:
 * the users whose members hold every word of K and match every non-empty filter (a number equals,
 * a text is contained, ignoring case), "distance" (km) from LAT,LON for those with "lat"/"lon",
 * sorted by member S ("distance" included; by distance when only a place is given), ten a page,
 * with the next page's URL (its place left as [GEOLOC]). A user is its account without password
 * and e-mail, with "type": "user", "id", "title", "thumbnail" and "url" (its own, else its page).
 * GET /apiv3/users/page?login=L: that user's page (name and members), in HTML.
 */
class UsersSearchRoute implements BackendServer.Route {

    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final List<String> HIDDEN = Arrays.asList("password", "email");
    private final boolean mPage;

    UsersSearchRoute(boolean page) {
        mPage = page;
    }

    @Override
    public BackendServer.Response handle(BackendServer server, Map<String, String> params) throws IOException {
        if (mPage) {
            ObjectNode account = AccountRoute.account(server, params.get("login"));
            if (account == null) {
                return new BackendServer.Response(404, "{}");
            }
            StringBuilder html = new StringBuilder("<html><body><h1>" + escape(user(server, account).path("title").asText()) + "</h1>");
            for (Iterator<Map.Entry<String, JsonNode>> it = account.fields(); it.hasNext(); ) {
                Map.Entry<String, JsonNode> member = it.next();
                if (!HIDDEN.contains(member.getKey()) && member.getValue().isValueNode()) {
                    html.append("<p>").append(escape(member.getKey())).append(": ").append(escape(member.getValue().asText())).append("</p>");
                }
            }
            return new BackendServer.Response(200, html.append("</body></html>").toString());
        }
        double[] place = place(params.get("lat_lon"));
        JsonNode filters = params.containsKey("filters") && !params.get("filters").isEmpty() ? MAPPER.readTree(params.get("filters")) : MAPPER.createObjectNode();
        String[] words = params.getOrDefault("keywords", "").toLowerCase(Locale.ROOT).trim().split("\\s+");
        List<ObjectNode> found = new ArrayList<>();
        File[] files = new File(server.getDataDir(), "accounts").listFiles();
        Arrays.sort(files == null ? new File[0] : files);
        for (File file : files == null ? new File[0] : files) {
            ObjectNode account = (ObjectNode) MAPPER.readTree(file);
            account.remove(HIDDEN);
            if (matches(account, words, filters)) {
                ObjectNode user = user(server, account);
                if (place != null && user.path("lat").isNumber() && user.path("lon").isNumber()) {
                    user.put("distance", Math.round(km(place, user.path("lat").asDouble(), user.path("lon").asDouble()) * 10) / 10.0);
                }
                found.add(user);
            }
        }
        final String sorting = params.containsKey("sorting") ? params.get("sorting") : place != null ? "distance" : null;
        if (sorting != null) {
            found.sort(Comparator.comparing((ObjectNode user) -> user.path(sorting).isMissingNode())
                    .thenComparing(user -> user.path(sorting), UsersSearchRoute::compare));
        }
        ArrayNode results = MAPPER.createArrayNode().addAll(new ArrayList<JsonNode>(found));
        int page = params.containsKey("page") ? Integer.parseInt(params.get("page")) : 0;
        ObjectNode answer = FeedRoute.page(MAPPER, results, page);
        if ((long) (page + 1) * FeedRoute.PAGE_SIZE < results.size()) {
            Map<String, String> next = new LinkedHashMap<>(params);
            boolean geoloc = next.remove("lat_lon") != null;
            answer.put("nextpage", server.baseUrl() + "/apiv3/users/search?" + (geoloc ? "lat_lon=[GEOLOC]&" : "") + FeedRoute.query(next, page + 1));
        }
        return new BackendServer.Response(200, MAPPER.writeValueAsString(answer));
    }

    private static ObjectNode user(BackendServer server, ObjectNode account) {
        ObjectNode user = account.deepCopy();
        user.remove(HIDDEN);
        String login = account.path("login").asText();
        user.put("type", "user").put("id", login).put("title", account.path("displayname").asText(login))
                .put("thumbnail", account.path("picture").asText(null))
                .put("url", account.path("url").asText(server.baseUrl() + "/apiv3/users/page?login=" + login));
        return user;
    }

    private static boolean matches(ObjectNode account, String[] words, JsonNode filters) {
        StringBuilder text = new StringBuilder();
        for (JsonNode member : account) {
            text.append(member.asText().toLowerCase(Locale.ROOT)).append('\n');
        }
        for (String word : words) {
            if (!text.toString().contains(word)) {
                return false;
            }
        }
        for (Iterator<Map.Entry<String, JsonNode>> it = filters.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> filter = it.next();
            String wanted = filter.getValue().asText().trim();
            String value = account.path(filter.getKey()).asText("");
            Double number = number(wanted);
            if (!wanted.isEmpty() && (number != null ? !number.equals(number(value))
                    : !value.toLowerCase(Locale.ROOT).contains(wanted.toLowerCase(Locale.ROOT)))) {
                return false;
            }
        }
        return true;
    }

    private static int compare(JsonNode a, JsonNode b) {
        Double x = number(a.asText());
        Double y = number(b.asText());
        return x != null && y != null ? x.compareTo(y) : a.asText().compareToIgnoreCase(b.asText());
    }

    private static Double number(String text) {
        try {
            return Double.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** "lat,lon", or null for no place (e.g. "," or ""). */
    private static double[] place(String latLon) {
        String[] parts = latLon == null ? new String[0] : latLon.split(",");
        Double lat = parts.length == 2 ? number(parts[0]) : null;
        Double lon = parts.length == 2 ? number(parts[1]) : null;
        return lat != null && lon != null ? new double[]{lat, lon} : null;
    }

    /** Great-circle distance in km. */
    private static double km(double[] from, double lat, double lon) {
        double dLat = Math.toRadians(lat - from[0]);
        double dLon = Math.toRadians(lon - from[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(from[0])) * Math.cos(Math.toRadians(lat)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
