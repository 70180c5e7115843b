/*
 * Builds one row of the recent-search list by inflating the row layout and then coloring its text,
 * bottom divider and background from a SearchCellUIParams bundle read from the section settings.
 * Child views are looked up only in initUI, so getSearchTextview returns null until initUI has
 * run.
 */
package com.obvizo.v2.core.searchv4.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.obvizo.inopol.R;
import com.obvizo.recyclerindicator.BaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;

public class RecentSearchCellView extends RelativeLayout {

    private GBTextView mSearchTextview;
    private View       mDividerBottom;

    public RecentSearchCellView(Context context, AttributeSet attrs, int defStyle) {

	super(context, attrs, defStyle);
	LayoutInflater.from(context).inflate(R.layout.search_recent_cell, this,
	    true);

    }

    /**
     * Constructor called from XML
     */
    public RecentSearchCellView(Context context, AttributeSet attrs) {

	super(context, attrs);
	LayoutInflater.from(context).inflate(R.layout.search_recent_cell, this,
	    true);
    }

    /**
     * Constructor called from code
     */
    public RecentSearchCellView(Context context) {

	super(context);
	LayoutInflater.from(context).inflate(R.layout.search_recent_cell, this,
	    true);
    }

    /**
     * Only the title font's color is applied to the text, along with the divider and background
     * colors.
     */
    public void initUI(SearchCellUIParams uiParameters) {

	mSearchTextview = (GBTextView) findViewById(R.id.tv_cell_text);
	mDividerBottom = findViewById(R.id.divider_bottom);
	mSearchTextview.setTextColor(uiParameters.mTitlefont.getColor());
	mDividerBottom.setBackgroundColor(uiParameters.mDividerColor);
	setBackgroundColor(uiParameters.mBackgroundColor);
    }

    public static class SearchCellUIParams extends BaseUIParameters {

	public GBSettingsFont mTitlefont;
	public int            mDividerColor;
	public int            mBackgroundColor;

	/**
	 * Every style value is read from Settings once, when the bundle is built.
	 */
	public SearchCellUIParams(String sectionId) {

	    mTitlefont = Settings.getGbsettingsSectionsTitlefont(sectionId);
	    // The fetched font object has its size set to 0 before it is stored here.
	    mTitlefont.setSize(0);
	    mDividerColor = Settings.getGbsettingsSectionsSeparatorcolor(sectionId);
	    // The row background is the list background color with the section's list opacity applied
	    // to it.
	    mBackgroundColor = UiUtils.addOpacity(Settings.getGbsettingsSectionsListbackgroundcolor(sectionId),
		Settings.getGbsettingsSectionsListbackgroundopacity(sectionId));
	}
    }

    public GBTextView getSearchTextview() {

	return mSearchTextview;
    }
}
