package com.obvizo.v2.core.data.models.content;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * The account of a Twitter section's feed, from the feed's "infos": ids, name, counts, avatar,
 * banner image and bio.
 */
public class GBTwitterPageInfos {

    private final JsonNode mData;

    public GBTwitterPageInfos(JsonNode data) {
        mData = data;
    }

    /** The page infos of a feed's infos (IDataManager.ItemsContainer.infos); null when it has none. */
    public static GBTwitterPageInfos from(Object infos) {
        return infos instanceof JsonNode && ((JsonNode) infos).isObject() ? new GBTwitterPageInfos((JsonNode) infos) : null;
    }

    private String text(String key) {
        return mData.path(key).asText(null);
    }

    public String getUserId() {
        return text("userid");
    }

    public String getScreenName() {
        return text("screenname");
    }

    public String getFullName() {
        return text("fullname");
    }

    /**
     * The counts come back as text: a numeric 1200 reads "1200", and an absent count reads null.
     */
    public String getNbTweets() {
        return text("nbtweets");
    }

    public String getNbFollowers() {
        return text("nbfollowers");
    }

    public String getNbFollowing() {
        return text("nbfollowing");
    }

    public String getLargethumbnail() {
        return text("largethumbnail");
    }

    public String getBannerImage() {
        return text("bannerimage");
    }

    public String getBio() {
        return text("bio");
    }
}
