/*
 * Inflates a layout holding the search field, the recent-searches overlay and a content container
 * into the parent's content view, pushed down by the navbar's height. The fragment listens to the
 * field for search and focus events and to the overlay for taps. It toggles the overlay's
 * visibility and puts a tapped keyword back into the field. Subclasses add their content to
 * getLayoutContent() after calling this onCreateView, and override onSearchPressed, calling super
 * so that the overlay hides.
 */
package com.obvizo.v2.core.searchv4.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.searchv4.views.NavbarSearchView;
import com.obvizo.v2.core.searchv4.views.RecentSearchContainerView;

/**
 * A section screen with a search field under its navbar, over the content that subclasses put in
 * getLayoutContent(). While the field has the focus the section's recent searches show over the
 * content; a tap on one searches it again.
 */
public class SearchableSectionFragment extends SimpleNavbarFragment implements NavbarSearchView.OnSearchListener,
        RecentSearchContainerView.OnRecentSearchSelectedListener {

    protected NavbarSearchView mNavbarSearchView;
    private RecentSearchContainerView mRecentSearchView;
    private ViewGroup mLayoutContent;

    public SearchableSectionFragment() {
    }

    public SearchableSectionFragment(String sectionId, int subsectionIndex) {
        super(sectionId, subsectionIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        inflater.inflate(R.layout.searchable_section_fragment, getContentView(), true);
        // The top padding of mUnderNavbarHeight keeps the search field out from under the navbar.
        root.findViewById(R.id.search_root).setPadding(0, mUnderNavbarHeight, 0, 0);
        mLayoutContent = (ViewGroup) root.findViewById(R.id.container);
        mRecentSearchView = (RecentSearchContainerView) root.findViewById(R.id.search_recent_container);
        // Both views get the section id. The field's initUI also registers this fragment as its
        // search listener.
        mRecentSearchView.initUI(mSectionId);
        mRecentSearchView.setOnRecentSearchSelectedListener(this);
        mNavbarSearchView = (NavbarSearchView) root.findViewById(R.id.search_navbar_view);
        mNavbarSearchView.initUI(mSectionId, this);
        return root;
    }

    public ViewGroup getLayoutContent() {
        // Null until onCreateView has run.
        return mLayoutContent;
    }

    /** The navbar's right buttons (the navigation toolbar). */
    public void showMenuButton(boolean show) {
        // GONE rather than INVISIBLE, so the hidden buttons also give up their space.
        mNavbar.getmButtonsRightContainer().setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** A back button, at the navbar's left, goes back. */
    public void showBackButton(boolean show) {
        // Left buttons are always removed first, so repeated calls with true leave a single back
        // button and false leaves none.
        mNavbar.removeLeftButtons();
        if (show) {
            mNavbar.addLeftButton(CommonNavbarButton.createBackButton(getActivity(), mSectionId), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().onBackPressed();
                }
            });
        }
    }

    @Override
    public void onSearchPressed(String searchText) {
        // The overlay hides once a search is submitted, even if the field keeps its focus.
        mRecentSearchView.setVisibility(View.GONE);
    }

    @Override
    public void onSearchFocusChanged(boolean hasFocus) {
        mRecentSearchView.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRecentSearchClick(String keyword) {
        // The keyword is put in the field before executeSearch, so the search runs on it.
        mNavbarSearchView.setSearchKeyword(keyword);
        mNavbarSearchView.executeSearch();
    }
}
