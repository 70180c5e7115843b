/*
 * Adapts one keyword to the recycler-indicator framework. It supplies a new RecentSearchCellView
 * and UI parameters built from the section id, passes those parameters to the cell's initUI, and
 * on each refresh writes the keyword into the cell's text view.
 */
package com.obvizo.v2.core.searchv4.indicators;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.searchv4.views.RecentSearchCellView;

/**
 * A row of the recent searches: its keyword.
 */
public class RecentSearchRecyclerIndicator extends GBRecyclerViewIndicator<RecentSearchCellView, String, RecentSearchCellView.SearchCellUIParams> {

    public RecentSearchRecyclerIndicator(String keyword) {
        // The keyword becomes the indicator's object data, which refreshCell reads back with
        // getObjectData().
        super(keyword);
    }

    @Override
    public RecentSearchCellView getViewCell(Context context, ViewGroup parent) {
        return new RecentSearchCellView(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<RecentSearchCellView> viewHolder, RecentSearchCellView.SearchCellUIParams uiParameters) {
        // Only the parameters are applied here; the text is set later in refreshCell.
        viewHolder.getView().initUI(uiParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<RecentSearchCellView> viewHolder, GBBaseRecyclerAdapter adapter,
                            RecentSearchCellView.SearchCellUIParams uiParameters, int position, int columnPosition) {
        // Only the text is set on each refresh, so a recycled cell shows its new keyword.
        // Position, column and adapter are not needed for that.
        viewHolder.getView().getSearchTextview().setText(getObjectData());
    }

    @Override
    public RecentSearchCellView.SearchCellUIParams getUIParameters(String sectionId) {
        return new RecentSearchCellView.SearchCellUIParams(sectionId);
    }
}
