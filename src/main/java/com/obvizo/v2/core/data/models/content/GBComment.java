package com.obvizo.v2.core.data.models.content;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * A comment on an item: {"type": "comment", "id", "author", "text", "date"}.
 */
public class GBComment extends GBItem {

    /**
     * Author and text read null when absent, unlike getPostedOnString's "".
     */
    public GBComment(JsonNode data) {
        super(data);
    }

    public String getAuthor() {
        return text("author");
    }

    public String getText() {
        return text("text");
    }
}
