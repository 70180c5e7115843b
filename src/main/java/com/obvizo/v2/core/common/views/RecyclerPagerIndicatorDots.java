/*
 * Keeps the base dots in step with a RecyclerView. Every scroll and every adapter change, insert
 * or remove re-reads the item count and the page under the list's centre point. setRecyclerView
 * first detaches from any earlier list, then registers both listeners, and removeRecyclerView
 * undoes that and clears both references. The adapter is captured once, when setRecyclerView runs.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.obvizo.recyclerindicator.GBRecyclerView;

/**
 * Dots that follow a paged RecyclerView: one per item of its adapter, the current one being the
 * page at the list's centre.
 */
public class RecyclerPagerIndicatorDots extends PagerBaseIndicatorDots {

    private RecyclerView mRecyclerView;
    /**
     * This is the adapter taken in setRecyclerView, so removeRecyclerView unregisters from the
     * same adapter it registered with.
     */
    private RecyclerView.Adapter mAdapter;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            refresh();
        }
    };

    private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            refresh();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            refresh();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            refresh();
        }
    };

    public RecyclerPagerIndicatorDots(Context context) {
        super(context);
    }

    public RecyclerPagerIndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Follows the list and its adapter as set now. */
    public void setRecyclerView(GBRecyclerView recyclerView, IndicatorDotDesignType designType, int onColor, int offColor) {
        // Detaches any earlier list, so its scrolls and data changes no longer drive these dots.
        removeRecyclerView();
        mRecyclerView = recyclerView;
        mAdapter = recyclerView.getAdapter();
        mRecyclerView.addOnScrollListener(mScrollListener);
        // A list without an adapter still gets the scroll listener; the dot count then stays 0.
        if (mAdapter != null) {
            mAdapter.registerAdapterDataObserver(mDataObserver);
        }
        setDesign(designType, onColor, offColor);
        refresh();
    }

    public void removeRecyclerView() {
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(mScrollListener);
            if (mAdapter != null) {
                mAdapter.unregisterAdapterDataObserver(mDataObserver);
            }
        }
        mRecyclerView = null;
        mAdapter = null;
    }

    private void refresh() {
        // The page is the child under the list's centre point. Where no child is there, for
        // example in a gap, the result is null and the previous selection is kept.
        View page = mRecyclerView.findChildViewUnder(mRecyclerView.getWidth() / 2f, mRecyclerView.getHeight() / 2f);
        int selected = page == null ? getSelectedDot() : mRecyclerView.getChildAdapterPosition(page);
        int count = mAdapter == null ? 0 : mAdapter.getItemCount();
        // Clamps the selection into 0..count-1. Example: a selection of 5 with 3 items gives 2.
        // RecyclerView.NO_POSITION (-1) gives 0, and a count of 0 gives max(0, min(selected, -1))
        // = 0.
        setDots(count, Math.max(0, Math.min(selected, count - 1)));
    }
}
