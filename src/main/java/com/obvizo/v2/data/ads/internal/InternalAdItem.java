package com.obvizo.v2.data.ads.internal;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;

/**
 * An internal campaign, as the ad settings give it under "campains"/{campaignId}: for each ad kind
 * ("banner", "splash", "homebanner", "homerectangle") a list of creatives
 * {"imageurl", "linkurl", "internalurl"}, read into lists of the same length (a missing link is "").
 */
public class InternalAdItem {

    private final String mCampaignId;
    private ArrayList<String>[] mLists;

    public InternalAdItem(String campaignId) {
        mCampaignId = campaignId;
        resetCampaign();
    }

    public String getCampaignId() {
        return mCampaignId;
    }

    /** Empties the campaign into new lists, so the click listeners of shown ads keep theirs. */
    @SuppressWarnings("unchecked")
    public void resetCampaign() {
        // Four ad kinds times three keys. A list's index is kind * 3 + key, e.g. homebanner (2)
        // with linkurl (1) gives 7.
        mLists = new ArrayList[12];
        for (int i = 0; i < mLists.length; i++) {
            mLists[i] = new ArrayList<>();
        }
    }

    /**
     * Appends to the current lists, so reading a campaign twice without resetCampaign lists each
     * creative twice.
     */
    public void completeAdItemWithJson(JsonNode campaign) {
        String[] kinds = {"banner", "splash", "homebanner", "homerectangle"};
        String[] keys = {"imageurl", "linkurl", "internalurl"};
        for (int kind = 0; kind < kinds.length; kind++) {
            // A missing kind yields a missing node, which iterates as empty, so that kind's lists
            // stay empty.
            for (JsonNode creative : campaign.path(kinds[kind])) {
                for (int key = 0; key < keys.length; key++) {
                    // A missing or null key still adds "". This keeps the three lists of a kind
                    // the same length, so index i across them is one creative.
                    mLists[kind * 3 + key].add(creative.path(keys[key]).asText(""));
                }
            }
        }
    }

    public ArrayList<String> getBannerImageUrl() {
        return mLists[0];
    }

    public ArrayList<String> getBannerLinkUrl() {
        return mLists[1];
    }

    public ArrayList<String> getBannerInternalUrl() {
        return mLists[2];
    }

    public ArrayList<String> getSplashImageUrl() {
        return mLists[3];
    }

    public ArrayList<String> getSplashLinkUrl() {
        return mLists[4];
    }

    public ArrayList<String> getSplashInternalUrl() {
        return mLists[5];
    }

    public ArrayList<String> getHomeBannerImageUrl() {
        return mLists[6];
    }

    public ArrayList<String> getHomeBannerLinkUrl() {
        return mLists[7];
    }

    public ArrayList<String> getHomeBannerInternalUrl() {
        return mLists[8];
    }

    public ArrayList<String> getHomeRectangleImageUrl() {
        return mLists[9];
    }

    public ArrayList<String> getHomeRectangleLinkUrl() {
        return mLists[10];
    }

    public ArrayList<String> getHomeRectangleInternalUrl() {
        return mLists[11];
    }
}
