package com.obvizo.v2.core.data.models.settings;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

/**
 * A font of the settings: {"color": "#rrggbb", "size": sp, "url": font file}.
 */
public class GBSettingsFont {

    /**
     * Not final, since setColor and setSize change a font after it is built.
     */
    private int mColor;
    private int mSize;
    private final String mUrlFont;

    public GBSettingsFont(JsonNode node) {
        mColor = Settings.color(node.path("color"));
        // 14 when "size" is absent or not a number.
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

    private GBSettingsFont(int color, int size, String urlFont) {
        mColor = color;
        mSize = size;
        mUrlFont = urlFont;
    }

    public void setColor(int color) {
        mColor = color;
    }

    /** A builder of a font that keeps the text's size and typeface until set. */
    public static Builder Builder() {
        return new Builder();
    }

    public static class Builder {
        public GBSettingsFont build() {
            return new GBSettingsFont(0, 0, null);
        }
    }

    public void setSize(int size) {
        mSize = size;
    }
}
