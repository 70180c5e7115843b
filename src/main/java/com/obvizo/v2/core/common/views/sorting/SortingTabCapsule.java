package com.obvizo.v2.core.common.views.sorting;

import android.content.Context;
import android.widget.TextView;

import com.obvizo.v2.core.common.utils.ui.UiUtils;

/** Sorting tabs as rounded capsules, the selected one filled with the selected colour. */
public class SortingTabCapsule extends SortingTab {

    public SortingTabCapsule(Context context) {
        super(context);
    }

    @Override
    protected void styleTab(TextView tab, boolean selected) {
        // Each call builds a new background, so tabs never share a drawable.
        tab.setBackground(UiUtils.createRoundedBackground(getContext(), selected ? mSelectedColor : mBackgroundColor, mSelectedColor, true));
        tab.setTextColor(selected ? mBackgroundColor : mTextColor);
    }
}
