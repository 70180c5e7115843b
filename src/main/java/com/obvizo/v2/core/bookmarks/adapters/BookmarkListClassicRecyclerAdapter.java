/*
 * Makes one row per bookmark item, each a BookmarkListClassicIndicator, for a single-column linear
 * list. The rows go to the base adapter with cleanListBefore passed through unchanged.
 */
package com.obvizo.v2.core.bookmarks.adapters;

import android.app.Activity;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.bookmarks.indicators.BookmarkListClassicIndicator;
import com.obvizo.v2.core.data.models.content.GBItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a classic bookmark list: one per bookmark, in the given order.
 */
public class BookmarkListClassicRecyclerAdapter extends GBBaseRecyclerAdapter<GBItem> {

    public BookmarkListClassicRecyclerAdapter(Activity activity, String sectionId) {
        super(activity, sectionId);
    }

    @Override
    public int getGBColumnsCount() {
        return 1;
    }

    @Override
    public GBRecyclerLayoutManagerType getLayoutManagerType() {
        return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
    }

    @Override
    public void addListData(List<GBItem> listData, boolean cleanListBefore) {
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
        // Nothing is filtered or reordered, so row positions equal the items' indices in listData.
        for (GBItem item : listData) {
            indicators.add(new BookmarkListClassicIndicator(item));
        }
        addGBListIndicators(indicators, cleanListBefore);
    }
}
