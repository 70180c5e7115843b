package com.obvizo.v2.core.data.models.settings;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

/**
 * A font of the settings: {"color": "#rrggbb", "size": sp, "url": font file}.
 */
public class GBSettingsFont {

    private final int mColor;
    private final int mSize;
    private final String mUrlFont;

    public GBSettingsFont(JsonNode node) {
        mColor = Settings.color(node.path("color"));
        mSize = node.path("size").asInt(14);
        mUrlFont = node.path("url").asText(null);
    }

    public int getColor() {
        return mColor;
    }

    public int getSize() {
        return mSize;
    }

    public String getUrlFont() {
        return mUrlFont;
    }
}
