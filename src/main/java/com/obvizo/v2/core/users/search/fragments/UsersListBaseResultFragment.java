/*
 * Stacks three layers on the navbar fragment's content view: a full-size list container for the
 * subclass, a centred no-result text hidden until setUsersResult reports none, and a filter panel
 * below the navbar, hidden at first. The navbar's right buttons are replaced by a filter toggle
 * only when the panel has filters, and a left back button hands back to the activity. Searching is
 * left to searchUsers; the panel's search button calls it with geolocation on and the JSON built
 * by getFilters.
 */
package com.obvizo.v2.core.users.search.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.users.search.views.GBSearch;
import com.obvizo.v2.core.users.search.views.SearchFilter;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;

/**
 * The users found for a keyword (mSearch), under a navbar with back and, when the section has
 * filters, a filter button: it opens the filters, whose search button searches again with them.
 * The subclass lists the users in mLayoutListContainer.
 */
public abstract class UsersListBaseResultFragment extends SimpleNavbarFragment {

    protected String mSearch;
    /** The filters were asked for: refreshes and next pages keep them. */
    protected boolean mSearchRequested;
    /**
     * Created in onCreateView, so a subclass can add its list only after super.onCreateView
     * returns.
     */
    protected ViewGroup mLayoutListContainer;
    private SearchFilter mSearchFilter;
    private TextView mEmptyView;

    public UsersListBaseResultFragment() {
    }

    public UsersListBaseResultFragment(String sectionId, int subsectionIndex) {
        super(sectionId, subsectionIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        mLayoutListContainer = new FrameLayout(getActivity());
        // Added first, so the no-result text and filter panel added after it draw over it.
        getContentView().addView(mLayoutListContainer, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mEmptyView = new TextView(getActivity());
        mEmptyView.setGravity(Gravity.CENTER);
        mEmptyView.setText(Languages.getUsersNoResult());
        mEmptyView.setTextColor(Settings.getGbsettingsSectionsSearchEmptyscreenTextcolor(mSectionId));
        mEmptyView.setVisibility(View.GONE);
        getContentView().addView(mEmptyView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mSearchFilter = new SearchFilter(getActivity());
        mSearchFilter.initUI(getActivity(), mSectionId);
        mSearchFilter.setVisibility(View.GONE);
        RelativeLayout.LayoutParams filterParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The navbar height as top margin keeps the panel below the navbar instead of under it.
        filterParams.topMargin = mUnderNavbarHeight;
        getContentView().addView(mSearchFilter, filterParams);
        TextView searchButton = (TextView) mSearchFilter.findViewById(R.id.search_filter_validate);
        searchButton.setText(Languages.getSearchValidate());
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSearchFilter.setVisibility(View.GONE);
                // Set before the call, so searchUsers can already see it on this first filtered
                // search.
                mSearchRequested = true;
                searchUsers(true, getFilters());
            }
        });

        // Right buttons put there by the base navbar fragment are dropped, so only the filter
        // button, when there is one, stays on the right.
        mNavbar.removeRightButtons();
        mNavbar.addLeftButton(CommonNavbarButton.createBackButton(getActivity(), mSectionId), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        if (mSearchFilter.hasFilters()) {
            mNavbar.addRightButton(CommonNavbarButton.createFilterButton(getActivity(), mSectionId), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mSearchFilter.setVisibility(mSearchFilter.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    // Runs on every toggle, whether the panel is being opened or closed.
                    mSearchFilter.recoverLastValues();
                }
            });
        }
        return v;
    }

    /** The filters' values by profile field id, as a JSON object ("" for a filter left empty). */
    public String getFilters() {
        // Jackson's put replaces an existing key, so two fields sharing an id keep only the later
        // value. Example: a field "city" holding Paris and a field "age" left empty give
        // {"city":"Paris","age":""}, in child order.
        ObjectNode filters = new ObjectMapper().createObjectNode();
        for (int i = 0; i < mSearchFilter.getSearchFields().getChildCount(); i++) {
            // Every child of the search fields view must be a GBSearch; any other child throws a
            // ClassCastException here.
            GBSearch field = (GBSearch) mSearchFilter.getSearchFields().getChildAt(i);
            filters.put(field.getFieldId(), field.getFieldDataAsSimpleString());
        }
        return filters.toString();
    }

    /** The users found (null when the search failed): with none, the no-result text shows. */
    public void setUsersResult(ArrayList<GBUser> users) {
        // Only the no-result text is toggled here; the subclass shows the users themselves.
        mEmptyView.setVisibility(users == null || users.isEmpty() ? View.VISIBLE : View.GONE);
    }

    protected abstract void searchUsers(boolean useGeoloc, String filters);
}
