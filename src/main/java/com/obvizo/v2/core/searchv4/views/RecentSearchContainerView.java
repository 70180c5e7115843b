/*
 * Shows a section's recent searches under a localized header, backed by a
 * RecentSearchsRecyclerAdapter that is filled from RecentSearchManager. initUI must run after
 * construction, because it finds the child views, styles them from the section settings and
 * creates the adapter that setVisibility reads. Each request to become visible reloads the stored
 * searches, and the view stays hidden when there are none. A tapped row whose indicator is a
 * RecentSearchRecyclerIndicator hands its String data to the OnRecentSearchSelectedListener.
 */
package com.obvizo.v2.core.searchv4.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvizo.inopol.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.searchv4.adapters.RecentSearchsRecyclerAdapter;
import com.obvizo.v2.core.searchv4.data.RecentSearchManager;
import com.obvizo.v2.core.searchv4.indicators.RecentSearchRecyclerIndicator;
import com.obvizo.v2.data.Settings;

public class RecentSearchContainerView extends RelativeLayout implements
	GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener {

    private GBRecyclerView                mRecyclerView;
    private String                        mSectionId;
    private ViewGroup                     mHeaderContainer;
    private GBTextView                    mTitleView;
    private View                          mBottomDivider;
    private OnRecentSearchSelectedListener onRecentSearchSelectedListener;
    private RecentSearchsRecyclerAdapter mRecyclerAdapter;

    public RecentSearchContainerView(Context context, AttributeSet attrs, int defStyle) {

	super(context, attrs, defStyle);
	LayoutInflater.from(getContext()).inflate(R.layout.search_recent_container_layout,
	    this, true);
    }

    public RecentSearchContainerView(Context context, AttributeSet attrs) {

	super(context, attrs);
	LayoutInflater.from(getContext()).inflate(R.layout.search_recent_container_layout,
	    this, true);
    }

    public RecentSearchContainerView(Context context) {

	super(context);
	LayoutInflater.from(getContext()).inflate(R.layout.search_recent_container_layout,
	    this, true);
    }

    public void initUI(String sectionId) {

	mSectionId = sectionId;
	mRecyclerView = (GBRecyclerView) findViewById(R.id.cell_recyclerview);
	mTitleView = (GBTextView) findViewById(R.id.header_title);
	mHeaderContainer = (ViewGroup) findViewById(R.id.header_container);
	mBottomDivider = findViewById(R.id.divider_bottom);
	mTitleView.setText(Languages.getRecentSearchTitle());
	mTitleView.setTextColor(Settings.getGbsettingsSectionsSubtitlefont(sectionId).getColor());
	setBackgroundColor(UiUtils.addOpacity(
	    Settings.getGbsettingsSectionsListbackgroundcolor(sectionId),
	    Settings.getGbsettingsSectionsListbackgroundopacity(sectionId)));

	mRecyclerAdapter = new RecentSearchsRecyclerAdapter(getContext(), sectionId);
	mRecyclerView.setGBAdapter(mRecyclerAdapter);
	// First load of the section's stored searches; setVisibility reloads them with the same flag.
	mRecyclerAdapter.addListData(
	    RecentSearchManager.getInstance().getListRecentSearchs(sectionId), true);
	mRecyclerAdapter.setOnClickRecyclerAdapterViewListener(this);

	mBottomDivider.setBackgroundColor(Settings.getGbsettingsSectionsSeparatorcolor(sectionId));
	// A clickable container consumes touches on its empty areas instead of letting them reach
	// views behind it.
	setClickable(true);
    }

    public void onItemClick(View view, GBRecyclerViewIndicator viewIndicator,
	int listIndicatorPosition) {

	// Taps are ignored when no listener is set or the indicator is of another type; the cast
	// expects a recent-search indicator to carry a String.
	if (onRecentSearchSelectedListener != null) {
	    if (viewIndicator instanceof RecentSearchRecyclerIndicator) {
		onRecentSearchSelectedListener.onRecentSearchClick((String) viewIndicator.getObjectData());
	    }
	}
    }

    @Override
    public void setVisibility(int visibility) {

	// Becoming visible first refreshes from RecentSearchManager, so searches saved after initUI
	// show up. If the refreshed list is empty, the call is dropped and the old visibility stays.
	// Example: a hidden view with zero stored searches stays hidden after setVisibility(VISIBLE).
	// initUI must have created the adapter before any VISIBLE call.
	if (visibility == View.VISIBLE) {
	    mRecyclerAdapter.addListData(
		RecentSearchManager.getInstance().getListRecentSearchs(mSectionId),
		true);
	    if (mRecyclerAdapter.getGBItemsCount() > 0) {
		super.setVisibility(visibility);
	    }
	} else {
	    // Values other than VISIBLE are passed straight through.
	    super.setVisibility(visibility);
	}

    }

    public void setOnRecentSearchSelectedListener(OnRecentSearchSelectedListener onRecentSearchSelectedListener) {

	this.onRecentSearchSelectedListener = onRecentSearchSelectedListener;
    }

    public interface OnRecentSearchSelectedListener {

	void onRecentSearchClick(String keyword);
    }
}
