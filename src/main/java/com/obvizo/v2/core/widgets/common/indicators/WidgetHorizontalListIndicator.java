/*
 * Shows a list of indicators as one cell of the outer widgets list. That cell is a horizontally
 * scrolling RecyclerView backed by its own single-row adapter. The adapter is built once, when the
 * indicator is constructed, and receives the click listener before the indicators are added. Each
 * refresh only reattaches that adapter to whichever recycled row view the outer list supplies.
 */
package com.obvizo.v2.core.widgets.common.indicators;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;

import java.util.List;

/**
 * A horizontal widget (photo banner, navigation carousel): one row of the widgets' list that
 * scrolls its items' cells sideways, each cell as wide as it makes itself.
 */
public class WidgetHorizontalListIndicator extends GBRecyclerViewIndicator<GBRecyclerView, List<GBRecyclerViewIndicator>, CommonListCellBaseUIParameters> {

    /**
     * Lives as long as this indicator, so the row's items are not rebuilt when the outer cell is
     * recycled.
     */
    private final RowAdapter mAdapter;

    public WidgetHorizontalListIndicator(Context context, String sectionId, List<GBRecyclerViewIndicator> indicators,
                                         GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener listener) {
        // The list of indicators is the data object of this row.
        super(indicators);
        mAdapter = new RowAdapter(context, sectionId);
        // Set before the indicators are added, so they are wired to the listener from the start.
        mAdapter.setOnClickRecyclerAdapterViewListener(listener);
        mAdapter.addGBListIndicators(indicators, true);
    }

    @Override
    public GBRecyclerView getViewCell(Context context, ViewGroup parent) {
        GBRecyclerView row = new GBRecyclerView(context);
        // No edge glow or stretch effect when the row is scrolled past its ends.
        row.setOverScrollMode(View.OVER_SCROLL_NEVER);
        return row;
    }

    @Override
    public void initCell(GBRecyclerViewHolder<GBRecyclerView> viewHolder, CommonListCellBaseUIParameters uiParameters) {
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<GBRecyclerView> viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int columnPosition) {
        // Swaps in the adapter only when the recycled row shows another row's adapter. Refreshing
        // the same row leaves it untouched.
        if (viewHolder.getView().getAdapter() != mAdapter) {
            viewHolder.getView().setGBAdapter(mAdapter);
        }
    }

    @Override
    public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
        // Plain parameters, since the row view itself uses no widget settings.
        return new CommonListCellBaseUIParameters();
    }

    static class RowAdapter extends GBBaseRecyclerAdapter<GBRecyclerViewIndicator> {

        RowAdapter(Context context, String sectionId) {
            // Sets a horizontal orientation, so this adapter's list scrolls sideways.
            super(context, new GBBaseAdapterConfigs.Builder().setLayoutManagerOrientation(LinearLayoutManager.HORIZONTAL).build(), sectionId);
        }

        @Override
        public int getGBColumnsCount() {
            // One column, so the items sit one after another along the row.
            return 1;
        }

        @Override
        public void addListData(List<GBRecyclerViewIndicator> listData, boolean cleanListBefore) {
            // Passes the flag through, so false adds to the row's items and true replaces them.
            addGBListIndicators(listData, cleanListBefore);
        }

        @Override
        public GBRecyclerLayoutManagerType getLayoutManagerType() {
            return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
        }

        @Override
        public GBRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            GBRecyclerViewHolder holder = super.onCreateViewHolder(parent, viewType);
            // Replaces the holder's layout params so that each item is only as wide and as high as
            // its own content.
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return holder;
        }
    }
}
