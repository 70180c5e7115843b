package com.obvizo.v2.core.common.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.obvizo.v2.core.common.views.sorting.SortingTab;
import com.obvizo.v2.data.SettingsConstants;

/**
 * A section's screen that pages through list pages, one a sub-section; a list page without a
 * navbar of its own follows this one's (AbsBaseListFragment).
 */
public class SimpleNavbarPagerFragment extends SimpleNavbarFragment {

    /**
     * Null until the subclass calls setPager, which has to happen before initPagerBehaviour or
     * setSelection.
     */
    private ViewPager mPager;

    public SimpleNavbarPagerFragment() {
    }

    public SimpleNavbarPagerFragment(String sectionId, int subsectionIndex) {
        super(sectionId, subsectionIndex);
    }

    public void setPager(ViewPager pager) {
        mPager = pager;
    }

    public ViewPager getPager() {
        return mPager;
    }

    /** Opens on the sub-section given, and the navbar's title follows the page shown. */
    protected void initPagerBehaviour() {
        // 0 is already the pager's first page, and -1 means no sub-section, so only positive
        // indices move it.
        if (mSubsectionIndex > 0) {
            mPager.setCurrentItem(mSubsectionIndex);
        }
        // A swipe calls setSelection, which keeps mSubsectionIndex and the navbar title in step
        // with the page.
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setSelection(position);
            }
        });
    }

    /** The sorting of the pages' lists, null for the feed's own order. */
    protected String mSortingName;
    /** This pager builds no category control: the controls below stay null. */
    protected SettingsConstants.CategoryTemplate mCategoryTemplate = SettingsConstants.CategoryTemplate.NONE;
    protected View mCircleBand;
    protected View mViewPagerIndicatorDots;
    protected View mCategorieDropdown;
    /** The bar of the sorting tabs, under the navbar; null when the pages are sub-sections. */
    protected SortingTab mSortingTab;

    /** Shows the sub-section: the pager goes to its page and the navbar's title follows. */
    public void setSelection(int position) {
        mSubsectionIndex = position;
        // When called from onPageSelected, the pager is already on the page, so it is not set a
        // second time.
        if (mPager.getCurrentItem() != position) {
            mPager.setCurrentItem(position);
        }
        // This uses the pager's own navbar, so it must run after onCreateView has made it.
        mNavbar.refreshNavbarTitle(mSectionId, position);
    }
}
