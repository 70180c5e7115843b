/*
 * Builds a SearchResultFragment for each configured search type and shows them in a ViewPager
 * placed in the content area the parent fragment provides. Page titles are read from the settings
 * by position. On a search, every page gets the keyword along with a flag saying whether it is the
 * current page. Switching pages calls notifyPageSelected on the page now shown.
 */
package com.obvizo.v2.core.searchv4.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.inopol.R;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * A search section: a page of results per search type of its settings ("search/pages": a
 * SearchType value and a title each), in a pager under the search field. A search runs on the
 * page shown, and on another page when it is shown.
 */
public class SearchSectionFragment extends SearchableSectionFragment {

    /**
     * The pages are built only while this list is empty, so a view recreated on the same fragment
     * reuses the same page fragments.
     */
    private final List<SearchResultFragment> mPages = new ArrayList<>();
    private ViewPager mPager;

    public SearchSectionFragment() {
    }

    public SearchSectionFragment(String sectionId, int subsectionIndex) {
        super(sectionId, subsectionIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super.onCreateView must run first, because it creates the content container the pager is
        // inflated into.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        if (mPages.isEmpty()) {
            for (String type : Settings.getGbsettingsSectionsSearchTypes(mSectionId)) {
                mPages.add(SearchResultFragment.newInstance(mSectionId, type));
            }
        }
        inflater.inflate(R.layout.search_section_pager, getLayoutContent(), true);
        mPager = (ViewPager) root.findViewById(R.id.search_pager);
        // The child fragment manager is used because the pages are nested inside this fragment.
        mPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mPages.get(position);
            }

            @Override
            public int getCount() {
                return mPages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles are looked up by position, so the order of titles in the settings has to
                // match the order of the types.
                return Settings.getGbsettingsSectionsSearchPagesTitle(mSectionId, position);
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mPages.get(position).notifyPageSelected();
            }
        });
        return root;
    }

    @Override
    public void onSearchPressed(String searchText) {
        // The parent hides the recent-searches overlay first.
        super.onSearchPressed(searchText);
        for (int i = 0; i < mPages.size(); i++) {
            // Every page gets the keyword, but only the one at the pager's current index gets
            // true: with three pages showing index 1, pages 0 and 2 get false.
            mPages.get(i).doSearchKeyword(searchText, i == mPager.getCurrentItem());
        }
    }
}
