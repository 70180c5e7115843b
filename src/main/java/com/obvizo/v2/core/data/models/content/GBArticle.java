package com.obvizo.v2.core.data.models.content;

import android.net.Uri;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.CommonConstants;

/**
 * An article of a feed: {"type": "article", "id", "title", "subtitle", "summary", "author",
 * "thumbnail", "url", "content" (HTML), "commentsenabled", "commentsurl", "nbcomments"}.
 */
public class GBArticle extends GBItem {

    /**
     * Transient, so a deserialized article has no app URI until setAppURI runs again.
     */
    private transient Uri mAppURI;

    public GBArticle(JsonNode data) {
        super(data);
    }

    public String getSubtitle() {
        return text("subtitle");
    }

    public String getSummary() {
        return text("summary");
    }

    public String getAuthor() {
        return text("author");
    }

    public String getContent() {
        return text("content");
    }

    public boolean isCommentsEnabled() {
        return mData.path("commentsenabled").asBoolean(false);
    }

    public String getCommentsUrl() {
        return text("commentsurl");
    }

    public int getNbComments() {
        return mData.path("nbcomments").asInt(0);
    }

    /** The app-indexing URI of the article in the section: android-app://{package}/inopol/section/{id}/item/{itemId}. */
    public void setAppURI(String sectionId) {
        // The custom scheme loses its "://" to become the first path segment after the package
        // name.
        mAppURI = Uri.parse("android-app://" + GBApplication.getAppContext().getPackageName() + "/"
                + CommonConstants.DEEP_LINKING_CUSTOM_SCHEME.replace("://", "") + "/section/" + sectionId + "/item/" + getId());
    }

    /**
     * Null until setAppURI has been called.
     */
    public Uri getAppURI() {
        return mAppURI;
    }

    /** Where a comment on the article is posted; none when the article takes no comment. */
    public String getPostCommentsUrl() {
        return text("postcommentsurl");
    }
}
