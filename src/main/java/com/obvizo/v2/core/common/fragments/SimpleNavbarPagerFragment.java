package com.obvizo.v2.core.common.fragments;

import android.support.v4.view.ViewPager;

/**
 * A section's screen that pages through list pages, one a sub-section; a list page without a
 * navbar of its own follows this one's (AbsBaseListFragment).
 */
public class SimpleNavbarPagerFragment extends SimpleNavbarFragment {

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
        if (mSubsectionIndex > 0) {
            mPager.setCurrentItem(mSubsectionIndex);
        }
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mSubsectionIndex = position;
                mNavbar.refreshNavbarTitle(mSectionId, position);
            }
        });
    }
}
