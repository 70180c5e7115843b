package com.obvizo.v2.core.data.models.content;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Locale;

/**
 * A video of a feed: {"type": "video", "id", "title", "subtitle", "author", "thumbnail", "url" (what the
 * player plays), "length" (seconds)}.
 */
public class GBVideo extends GBItem {

    public GBVideo(JsonNode data) {
        super(data);
    }

    /** The info line of the video in a list of the section. */
    public String formatSubtitle(String sectionId) {
        return text("subtitle");
    }

    public String getAuthor() {
        return text("author");
    }

    public int getLength() {
        return mData.path("length").asInt(0);
    }

    /** The length as "m:ss", "h:mm:ss" from an hour: 95 is "1:35". */
    public String getDuration() {
        int length = getLength();
        return length >= 3600 ? String.format(Locale.US, "%d:%02d:%02d", length / 3600, length / 60 % 60, length % 60)
                : String.format(Locale.US, "%d:%02d", length / 60, length % 60);
    }
}
