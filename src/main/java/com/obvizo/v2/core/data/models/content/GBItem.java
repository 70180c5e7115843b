package com.obvizo.v2.core.data.models.content;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;

/**
 * An item of a feed, as the backend's JSON describes it; its "type" names the kind of item.
 */
public class GBItem implements Serializable {

    protected final JsonNode mData;

    public GBItem(JsonNode data) {
        mData = data;
    }

    /** The item of the kind that the JSON names. */
    public static GBItem fromJson(JsonNode data) {
        switch (data.path("type").asText()) {
            case "event":
                return new GBEvent(data);
            case "coupon":
                return new GBCoupon(data);
            case "article":
                return new GBArticle(data);
            case "tweet":
                return new GBTweet(data);
            case "photo":
                return new GBPhoto(data);
            case "video":
                return new GBVideo(data);
            case "sound":
                return new GBSound(data);
            // Both spellings make a GBMaps.
            case "map":
            case "maps":
                return new GBMaps(data);
            case "comment":
                return new GBComment(data);
            case "user":
                return new GBUser(data);
            default:
                return new GBItem(data);
        }
    }

    /**
     * Null when the key is absent or JSON null; a number or boolean comes back as its text.
     */
    protected String text(String key) {
        return mData.path(key).asText(null);
    }

    public JsonNode getData() {
        return mData;
    }

    public String getId() {
        return text("id");
    }

    public String getTitle() {
        return text("title");
    }

    public String getThumbnail() {
        return text("thumbnail");
    }

    public String getUrl() {
        return text("url");
    }

    /** When the item was posted ("date"), "" when it says not. */
    public String getPostedOnString() {
        return mData.path("date").asText("");
    }

    /** The text with the item's tags replaced: [TITLE], [AUTHOR]. */
    public String replaceTagsInString(String text) {
        return text == null ? "" : text.replace("[TITLE]", mData.path("title").asText("")).replace("[AUTHOR]", mData.path("author").asText(""));
    }
}
