/*
 * Builds one equally weighted text tab for each enabled sorting target of a section, coloured from
 * the section's sorting settings, and keeps a single selection that it reports to a listener.
 * initUI must run before setSelection, since it sets the listener and creates the tabs that
 * setSelection indexes. styleTab decides each tab's look: it is called for every tab when the tab
 * is created and again for every tab on each selection change.
 */
package com.obvizo.v2.core.common.views.sorting;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.data.Settings;

import java.util.List;

/**
 * The bar of a section's sorting tabs ("sorting/targets"), one tab a target; choosing a tab, by
 * a tap or from the pager, tells the listener. The subclass draws the tabs.
 */
public abstract class SortingTab extends LinearLayout {

    protected int mBackgroundColor;
    protected int mTextColor;
    protected int mSelectedColor;
    private RootActivity.SortingChangeListener mListener;
    /**
     * -1 means nothing is selected yet, so the first valid setSelection call reports, including
     * one for index 0.
     */
    private int mSelection = -1;

    public SortingTab(Context context) {
        super(context);
    }

    public void initUI(Activity activity, String sectionId, RootActivity.SortingChangeListener listener) {
        mListener = listener;
        mBackgroundColor = Settings.sectionColor(sectionId, "sorting/backgroundcolor");
        mTextColor = Settings.sectionColor(sectionId, "sorting/textcolor");
        mSelectedColor = Settings.sectionColor(sectionId, "sorting/selectedcolor");
        setBackgroundColor(mBackgroundColor);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.sorting_tab_height));
        List<String> targets = Settings.getGbsettingsSectionsSortingTargetsEnabled(sectionId);
        for (int i = 0; i < targets.size(); i++) {
            // Copied so that each tab's click handler selects its own index.
            final int index = i;
            TextView tab = new TextView(activity);
            tab.setGravity(Gravity.CENTER);
            tab.setText(Settings.getGbsettingsSectionsSortingTabsTitle(sectionId, targets.get(i)));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelection(index);
                }
            });
            // A width of 0 with weight 1 splits the bar evenly; for example, 3 targets each get a
            // third.
            addView(tab, new LayoutParams(0, getResources().getDimensionPixelSize(R.dimen.sorting_tab_height), 1));
            styleTab(tab, false);
        }
    }

    /** Selects the tab; a newly selected tab is reported to the listener. */
    public void setSelection(int index) {
        // The current index and out-of-range indices are ignored, so a repeated tap or a stale
        // index reports nothing.
        if (index == mSelection || index < 0 || index >= getChildCount()) {
            return;
        }
        mSelection = index;
        for (int i = 0; i < getChildCount(); i++) {
            // The selected state also drives any state-based drawables or colour lists on the tab.
            getChildAt(i).setSelected(i == index);
            styleTab((TextView) getChildAt(i), i == index);
        }
        mListener.notifyChangeSorting(index);
    }

    protected abstract void styleTab(TextView tab, boolean selected);
}
