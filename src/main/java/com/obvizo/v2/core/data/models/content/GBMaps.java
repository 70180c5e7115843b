package com.obvizo.v2.core.data.models.content;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * A place on a map: {"type": "maps"} and the item's fields.
 */
public class GBMaps extends GBItem {

    public GBMaps(JsonNode data) {
        super(data);
    }
}
