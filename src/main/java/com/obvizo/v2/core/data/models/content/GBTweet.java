package com.obvizo.v2.core.data.models.content;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * A tweet of a Twitter section's feed ("type": "tweet"): its text, date and author; the author's
 * photo is its thumbnail, the tweet's page its url.
 */
public class GBTweet extends GBItem {

    public GBTweet(JsonNode data) {
        super(data);
    }

    /**
     * Each getter gives the field's raw text, null when it is missing.
     */
    public String getText() {
        return text("text");
    }

    public String getDate() {
        return text("date");
    }

    public String getAuthor() {
        return text("author");
    }
}
