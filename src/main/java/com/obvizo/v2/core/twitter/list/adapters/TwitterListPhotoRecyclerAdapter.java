/*
 * Turns a list of tweets into photo rows for a single-column vertical list under the Twitter photo
 * cover: addListData wraps each tweet in a TwitterListPhotoIndicator and hands the rows to the
 * base adapter.
 */
package com.obvizo.v2.core.twitter.list.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.data.models.content.GBTweet;
import com.obvizo.v2.core.twitter.list.indicators.TwitterListPhotoIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * The tweets under the photo cover: a photo row per tweet.
 */
public class TwitterListPhotoRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {

    public TwitterListPhotoRecyclerAdapter(Context context, String sectionId) {
        super(context, sectionId);
    }

    @Override
    public int getGBColumnsCount() {
        return 1;
    }

    @Override
    public GBRecyclerLayoutManagerType getLayoutManagerType() {
        return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
    }

    /**
     * Every element of listData must be a GBTweet, or the cast throws ClassCastException;
     * cleanListBefore is passed unchanged to addGBListIndicators.
     */
    @Override
    public void addListData(List<Object> listData, boolean cleanListBefore) {
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
        for (Object tweet : listData) {
            indicators.add(new TwitterListPhotoIndicator((GBTweet) tweet));
        }
        addGBListIndicators(indicators, cleanListBefore);
    }
}
