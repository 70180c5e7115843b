package com.obvizo.v2.core.searchv4.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.searchv4.views.NavbarSearchView;

/**
 * A section's search screen: the search field in place of the navbar's title, the screen's
 * content under the navbar (getLayoutContent). A search typed in the field reaches onSearchPressed.
 */
public class SearchableSectionFragment extends SimpleNavbarFragment implements NavbarSearchView.OnSearchListener {

    protected NavbarSearchView mNavbarSearchView;

    public SearchableSectionFragment() {
    }

    public SearchableSectionFragment(String sectionId, int subsectionIndex) {
        super(sectionId, subsectionIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        mNavbarSearchView = new NavbarSearchView(getActivity());
        mNavbarSearchView.initUI(mSectionId, this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.navbar_template_small_height));
        params.addRule(RelativeLayout.RIGHT_OF, R.id.template_navbar_buttons_left);
        params.addRule(RelativeLayout.LEFT_OF, R.id.template_navbar_buttons_right);
        ((ViewGroup) mNavbar.findViewById(R.id.containerNavBar)).addView(mNavbarSearchView, params);
        mNavbar.getTitle().setVisibility(View.GONE);
        getContentView().setPadding(0, mUnderNavbarHeight, 0, 0);
        return v;
    }

    /** Where the screen's content goes, under the navbar. */
    public ViewGroup getLayoutContent() {
        return getContentView();
    }

    /** The navbar's right buttons (the navigation toolbar). */
    public void showMenuButton(boolean show) {
        mNavbar.getmButtonsRightContainer().setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** A back button, at the navbar's left, goes back. */
    public void showBackButton(boolean show) {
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
    }

    @Override
    public void onSearchFocusChanged(boolean hasFocus) {
    }
}
