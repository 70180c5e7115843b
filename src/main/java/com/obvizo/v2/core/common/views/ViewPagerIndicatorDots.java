/*
 * Mirrors a ViewPager in the base dots. The count is the adapter's page count and the selected dot
 * is the pager's current item, and both are re-read whenever a page is selected or the adapter
 * reports a change.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Dots that follow a ViewPager: one per page of its adapter, the current one in the on colour.
 */
public class ViewPagerIndicatorDots extends PagerBaseIndicatorDots {

    private ViewPager mViewPager;

    public ViewPagerIndicatorDots(Context context) {
        super(context);
    }

    public ViewPagerIndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The pager must have its adapter. */
    public void setViewPager(ViewPager viewPager, IndicatorDotDesignType designType, int onColor, int offColor) {
        mViewPager = viewPager;
        setDesign(designType, onColor, offColor);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                refresh();
            }
        });
        viewPager.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                refresh();
            }
        });
        // Draws the starting state at once; otherwise the dots stay empty until the pager moves or
        // its data changes.
        refresh();
    }

    private void refresh() {
        // Both values are read from the pager on every call rather than from the callback's
        // position, so page changes and data changes take the same path.
        setDots(mViewPager.getAdapter().getCount(), mViewPager.getCurrentItem());
    }
}
