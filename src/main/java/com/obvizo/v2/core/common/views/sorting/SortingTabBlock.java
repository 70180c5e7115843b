package com.obvizo.v2.core.common.views.sorting;

import android.content.Context;
import android.widget.TextView;

/** Sorting tabs as blocks: the selected one filled with the selected colour. */
public class SortingTabBlock extends SortingTab {

    public SortingTabBlock(Context context) {
        super(context);
    }

    @Override
    protected void styleTab(TextView tab, boolean selected) {
        tab.setBackgroundColor(selected ? mSelectedColor : mBackgroundColor);
        // The selected tab's text takes the bar's background colour, the inverse of its fill.
        tab.setTextColor(selected ? mBackgroundColor : mTextColor);
    }
}
