package com.obvizo.v2.core.data.links;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * Where a navigation element leads: a section of the app ({"sectionid"}) or a URL ({"url"}).
 */
public class GBLinkNavigation {

    private final String mSectionid;
    private final String mUrl;

    public GBLinkNavigation(JsonNode node) {
        // asText(null) keeps a missing or null field as null. The controller tests getSectionid()
        // for null to choose between section and URL.
        mSectionid = node.path("sectionid").asText(null);
        mUrl = node.path("url").asText(null);
    }

    public String getSectionid() {
        return mSectionid;
    }

    public String getUrl() {
        return mUrl;
    }
}
