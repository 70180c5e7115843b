package com.obvizo.v2.core.data.models.content;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * A video of a feed: {"type": "video"} and the item's fields.
 */
public class GBVideo extends GBItem {

    public GBVideo(JsonNode data) {
        super(data);
    }
}
