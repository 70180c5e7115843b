// Stand-in for the app's backend (see BackendServer): an item's comments, page by page, and new ones.
package com.obvizo.stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.time.LocalDate;
import java.util.Map;

/**
 * /apiv3/comments?itemId=I[&page=P]: the comments of comments/I.json ({"comments": [...]}, newest
 * first), ten a page as "comment" items with the next page's URL. With a "text" parameter (the
 * post of CommentPostActivity) it first adds {"id", "author", "text", "date"} at the top.
 */
class CommentsRoute implements BackendServer.Route {

    @Override
    public BackendServer.Response handle(BackendServer server, Map<String, String> params) throws IOException {
        String itemId = params.get("itemId");
        if (itemId == null || !itemId.matches("[\\w-]+")) {
            return new BackendServer.Response(400, "{}");
        }
        ObjectMapper mapper = new ObjectMapper();
        File file = new File(server.getDataDir(), "comments/" + itemId + ".json");
        JsonNode data = file.isFile() ? mapper.readTree(file) : mapper.createObjectNode();
        ArrayNode comments = data.has("comments") ? (ArrayNode) data.get("comments") : mapper.createArrayNode();
        if (params.containsKey("text")) {
            if (params.get("text").trim().isEmpty()) {
                return new BackendServer.Response(400, "{}");
            }
            ObjectNode comment = comments.insertObject(0);
            comment.put("id", itemId + "-" + comments.size());
            comment.put("author", params.containsKey("author") ? params.get("author") : "");
            comment.put("text", params.get("text"));
            comment.put("date", LocalDate.now().toString());
            file.getParentFile().mkdirs();
            mapper.writeValue(file, mapper.createObjectNode().set("comments", comments));
            return new BackendServer.Response(200, mapper.writeValueAsString(mapper.createObjectNode().set("comment", comment)));
        }
        for (JsonNode comment : comments) {
            ((ObjectNode) comment).put("type", "comment");
        }
        int page = params.containsKey("page") ? Integer.parseInt(params.get("page")) : 0;
        ObjectNode answer = FeedRoute.page(mapper, comments, page);
        if ((long) (page + 1) * FeedRoute.PAGE_SIZE < comments.size()) {
            answer.put("nextpage", server.baseUrl() + "/apiv3/comments?" + FeedRoute.query(params, page + 1));
        }
        return new BackendServer.Response(200, mapper.writeValueAsString(answer));
    }
}
