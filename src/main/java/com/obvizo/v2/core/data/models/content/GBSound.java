package com.obvizo.v2.core.data.models.content;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * A sound of a feed: {"type": "sound"} and the item's fields.
 */
public class GBSound extends GBItem {

    /**
     * Adds nothing to GBItem; the type alone tells it apart.
     */
    public GBSound(JsonNode data) {
        super(data);
    }
}
