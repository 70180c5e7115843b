/*
 * Wraps each recent-search keyword in a RecentSearchRecyclerIndicator and hands the rows to the
 * base adapter as a single-column linear list.
 */
package com.obvizo.v2.core.searchv4.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.searchv4.indicators.RecentSearchRecyclerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * The recent searches of a section, one row per keyword.
 */
public class RecentSearchsRecyclerAdapter extends GBBaseRecyclerAdapter<String> {

    public RecentSearchsRecyclerAdapter(Context context, String sectionId) {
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

    @Override
    public void addListData(List<String> keywords, boolean cleanListBefore) {
        // Rows keep the order of the given keywords, so a newest-first list shows newest at the
        // top. An empty list adds no rows, and cleanListBefore is passed straight to the base
        // adapter.
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
        for (String keyword : keywords) {
            indicators.add(new RecentSearchRecyclerIndicator(keyword));
        }
        addGBListIndicators(indicators, cleanListBefore);
    }
}
