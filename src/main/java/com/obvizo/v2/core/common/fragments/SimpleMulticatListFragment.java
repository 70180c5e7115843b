package com.obvizo.v2.core.common.fragments;

import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.data.content.DataManager;

/**
 * A list section that pulls to refresh and loads the feed's next page at the end of the list,
 * with a progress bar over the content while the first page loads.
 */
public abstract class SimpleMulticatListFragment extends SimpleNavbarListFragment implements SwipeRefreshLayout.Callbacks {

    /** The URL of the feed's next page, null on the last page. */
    protected String mNextPage;
    private ProgressBar mProgressBar;

    public SimpleMulticatListFragment() {
    }

    public SimpleMulticatListFragment(String sectionId, int subsectionIndex) {
        super(sectionId, subsectionIndex);
    }

    protected void showProgressBar() {
        // The bar is made and added on the first call only; later calls reuse it, so the content
        // never holds two bars.
        if (mProgressBar == null) {
            mProgressBar = new ProgressBar(getActivity());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            getContentView().addView(mProgressBar, params);
        }
        // The bar is raised each time so that it shows above views the subclass adds to the
        // content after it was made.
        mProgressBar.bringToFront();
        mProgressBar.setVisibility(ProgressBar.VISIBLE);
    }

    protected void hideProgressBar() {
        if (mProgressBar != null) {
            // GONE takes the bar out of the layout, but it stays in the content view for the next
            // showProgressBar.
            mProgressBar.setVisibility(ProgressBar.GONE);
        }
    }

    /** Reloads the first page, past the cache. */
    @Override
    public void onRefresh() {
        DataManager.instance().getItems(this, mSectionId, mSubsectionIndex, false);
    }

    /** Loads the page named by mNextPage; itemsRetrieved appends it. */
    @Override
    public void onLoadMore() {
        DataManager.instance().getItems(this, mNextPage, mSectionId, mSubsectionIndex, mSortingName, false, true, true, false, false);
    }
}
