package com.obvizo.v2.core.data.models.content;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * A photo of a feed: {"type": "photo", "image": {"url"}} besides the item's fields.
 */
public class GBPhoto extends GBItem {

    public GBPhoto(JsonNode data) {
        super(data);
    }

    /** The photo's image: its getUrl() is the image's. */
    public GBItem getPhotoImage() {
        return new GBItem(mData.path("image"));
    }
}
