package com.obvizo.v2.core.data.models.settings;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * An image of the settings: {"url": image, "colored": true when it keeps its own colours}.
 */
public class GBSettingsImage {

    private final String mImageUrl;
    private final boolean mColored;

    public GBSettingsImage(JsonNode node) {
        mImageUrl = node.path("url").asText(null);
        mColored = node.path("colored").asBoolean(false);
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public boolean isColored() {
        return mColored;
    }

    /**
     * Valid only with a non-null, non-empty url; "colored" defaults to false.
     */
    public boolean isValid() {
        return mImageUrl != null && !mImageUrl.isEmpty();
    }
}
