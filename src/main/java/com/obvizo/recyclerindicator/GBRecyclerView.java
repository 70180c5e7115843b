package com.obvizo.recyclerindicator;

import android.content.Context;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView for a GBBaseRecyclerAdapter: setting one (setGBAdapter or setAdapter) also sets
 * the layout manager the adapter asks for.
 */
public class GBRecyclerView extends RecyclerView {

    public enum SwipeHorizontalEffect {
        NONE,
        // A fling or a swipe moves one page at a time.
        PAGER_EFFECT
    }

    private final PagerSnapHelper mPagerSnapHelper = new PagerSnapHelper();

    public GBRecyclerView(Context context) {
        super(context);
    }

    public GBRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGBAdapter(GBBaseRecyclerAdapter adapter) {
        setAdapter(adapter);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The layout manager is created before super.setAdapter, so the adapter's span lookup
        // exists before the first bind. Other adapters keep the current layout manager.
        if (adapter instanceof GBBaseRecyclerAdapter) {
            setLayoutManager(((GBBaseRecyclerAdapter) adapter).createLayoutManager());
        }
        super.setAdapter(adapter);
    }

    public void setSwipeHorizontalEffect(SwipeHorizontalEffect effect) {
        // Attaching null detaches the snap helper, so NONE removes a pager effect set earlier.
        mPagerSnapHelper.attachToRecyclerView(effect == SwipeHorizontalEffect.PAGER_EFFECT ? this : null);
    }
}
