/*
 * Shows one section's user search results as a vertical list with pull-to-refresh and paging.
 * onCreateView builds the list and adapter, then starts the first search. DataManager answers
 * through itemsRetrieved or itemsNotRetrieved, which update the swipe layout state, the shared
 * mUsersList and the adapter, then pass the list to setUsersResult. onRefresh reruns the
 * first-page search, while onLoadMore follows the next-page URL kept from the last response.
 * Tapping a row opens the user detail screen, built from the same list and the tapped position.
 */
package com.obvizo.v2.core.users.search.fragments;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.inopol.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.geoloc.GBGeolocManager;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.search.adapters.UserListClassicResultRecyclerAdapter;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class UsersListClassicResultFragment extends UsersListBaseResultFragment implements SwipeRefreshLayout.Callbacks, IDataManager.ItemsListener {
    private static final String TAG = UsersListClassicResultFragment.class.getSimpleName();

    private SwipeRefreshLayout mSwipeLayout;

    private GBRecyclerView usersList;
    private UserListClassicResultRecyclerAdapter adapter;
    /**
     * Next-page URL from the last successful response; null means there is no further page, and
     * load-more is then disabled.
     */
    protected String mNextPage;

    /**
     * One list instance that builds up across pages; the adapter and the detail intent both read
     * it through getmListItems.
     */
    private ArrayList<GBUser> mUsersList = new ArrayList<GBUser>();

    protected SettingsConstants.CategoryTemplate mCategoryTemplate = SettingsConstants.CategoryTemplate.NONE;

    public UsersListClassicResultFragment() {
    }

    /**
     * Only newInstance calls this. The system recreates fragments with the public empty
     * constructor, so the section id and keywords must also travel in the arguments bundle.
     */
    private UsersListClassicResultFragment(String sectionId) {
        super(sectionId,-1);
    }

    public static Fragment newInstance(String sectionId, String search){
        Fragment f = new UsersListClassicResultFragment(sectionId);
        Bundle b = new Bundle();
        b.putString("sectionId", sectionId);
        b.putString("search", search);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read back from the arguments so the values survive when the fragment is recreated
        // through the empty constructor.
        mSectionId = getArguments().getString("sectionId");
        mSearch = getArguments().getString("search");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // The recycler layout is attached to the base class's list container, and the base view is
        // what gets returned.
        inflater.inflate(R.layout.common_recyclerview_fragment, mLayoutListContainer,true);

        int marginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
        int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);
        int marginRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
        int marginLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);

        mSwipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_layout);

        mSwipeLayout.initUI("",SettingsConstants.CategoryTemplate.NONE, NavbarSettings.getGbsettingsNavbarPulltorefresh(), Settings.getGbsettingsLoadmoreTextcolor());
        mSwipeLayout.setCallbacks(this);

        usersList = (GBRecyclerView) v.findViewById(R.id.list);
        UiUtils.reinitRecyclerView(usersList);

        // Top padding keeps the first row clear of the navbar: mUnderNavbarHeight, the navbar
        // height set in computeUnderNavbarHeight, plus the section's top margin, e.g. 56 + 8 = 64.
        usersList.setPadding(marginLeft, mUnderNavbarHeight+ marginTop, marginRight, marginBottom);

        adapter = new UserListClassicResultRecyclerAdapter(getContext(), mSectionId);

        usersList.setAdapter(adapter);

        adapter.setOnClickRecyclerAdapterViewListener(new GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener() {
            @Override
            public void onItemClick(View view, GBRecyclerViewIndicator viewIndicator, int listIndicatorPosition) {
                // The detail intent gets the whole result list plus the tapped position, so
                // mUsersList must stay in step with what the adapter shows.
                Intent intent = NavigationAndDetailsFactory.createUserDetailIntent(mSectionId, getmListItems(),listIndicatorPosition,getActivity());
                startActivity(intent);
                NavigationAnimationUtils.overrideForwardAnimation(getActivity(),NavigationAnimationUtils.NavigationAnimationType.LATERAL);
            }
        });

        attachNavbarToScroll(usersList);

        // Initial load, with the geoloc flag set and no filters yet.
        searchUsers(true, null);

        return v;
    }

    @Override
    public void itemsNotRetrieved() {
        // A failed request only stops whichever spinner was running; the current list is left
        // untouched and setUsersResult receives null.
        if(mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        }
        else if(mSwipeLayout.isLoadingMore()) {
            mSwipeLayout.setLoadingMore(false);
        }

        setUsersResult(null);
    }

    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer container) {
        // These branches decide whether results replace or extend the list. A pull-to-refresh or a
        // response not flagged as load-more clears it first, and a load-more response appends.
        // Example: page one gives 20 users, load-more adds 20, so the list holds 40; a refresh
        // then resets it to the new first page.
        if(mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
            getmListItems().clear();
        }
        else if(mSwipeLayout.isLoadingMore()) {
            mSwipeLayout.setLoadingMore(false);
        }
        else if(!container.isLoadMore) {
            getmListItems().clear();
        }

        mNextPage = container.nextPage;
        // Load-more stays enabled only while the response supplies a next-page URL.
        mSwipeLayout.setLoadMoreEnabled(mNextPage != null);

        // The response items are untyped, so they are cast unchecked through a raw Collection and
        // treated as GBUser.
        getmListItems().addAll((Collection<? extends GBUser>) (Collection) container.items);

        // The adapter gets the full accumulated list each time, not just the new page.
        adapter.addListData(getmListItems(), true);

        if(!container.isLoadMore) {
            usersList.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        }

        setUsersResult(getmListItems());
    }

    public ArrayList<GBUser> getmListItems() {
        return mUsersList;
    }

    @Override
    public void onRefresh() {
        // Each pull-to-refresh is logged as a "Section" / "Refreshed" event labelled with the
        // section title.
        StatsManager.getInstance().trackEvent("Section", "Refreshed", Settings.getGbsettingsSectionsTitle(mSectionId));

        // Once a search has been submitted, a refresh keeps its filters; otherwise it reloads with
        // keywords only.
        if (mSearchRequested) {
            searchUsers(true, getFilters());
        }else {
            searchUsers(true, null);

        }
    }

    @Override
    public void onLoadMore() {
        //  We only try to load more if a url is specified for loading more items
        if (mNextPage != null) {
            // The next-page URL may carry a [GEOLOC] placeholder. It is filled with
            // "latitude,longitude" from the last known location, e.g. "48.85,2.35", or removed
            // when no location is known.
            Location loc = GBGeolocManager.getInstance().getLastLocation();
            String url;
            if (loc != null) {
                url = mNextPage.replace("[GEOLOC]", loc.getLatitude() + "," + loc.getLongitude());
            }
            else {
                url = mNextPage.replace("[GEOLOC]", "");
            }

            // Keywords, plus filters once a search was requested, are sent again with each page so
            // later pages match the first.
            Map<String, String> params = new HashMap<>();
            params.put("keywords", mSearch);
            if (mSearchRequested)
                params.put("filters", getFilters());

            // Same argument shape as the first-page request without geoloc, except that the second
            // boolean flag is true here.
            DataManager.instance().searchUsers(this,
                    url, mSectionId, mSubsectionIndex, null, false, true, false,false,
                    params
            );
        }
    }

    @Override
    protected void searchUsers(boolean useGeoloc, String filters) {
        // When the section has no valid search URL, nothing is requested.
        String url = Settings.getGbsettingsSectionsSearchurl(mSectionId);

        if (Utils.isStringValid(url)) {
            Map<String, String> params = new HashMap<>();

            params.put("keywords", mSearch);
            if(filters != null)
                params.put("filters", filters);

            // The section URL chooses the request. With [GEOLOC] and useGeoloc set, the URL goes
            // unchanged to the geoloc search. With [GEOLOC] but useGeoloc unset, the placeholder
            // becomes a bare comma. Without the placeholder, DataManager is called with no URL.
            // Every call in this file passes useGeoloc as true.
            if (hasGeolocPattern(url) && useGeoloc) {
                searchUsersWithGeoloc(url, params);
            }
            else if (hasGeolocPattern(url)) {
                searchUsersWithoutGeoloc(url, params);
            }
            else {
                DataManager.instance().searchUsers(this, mSectionId, mSubsectionIndex, false, params);
            }
        }
    }

    private void searchUsersWithGeoloc(String url, Map<String, String> params) {
        //  Then we retrieve the sections items using the geoloc
        DataManager.instance().searchUsersByGeoloc(this,
                url, mSectionId, mSubsectionIndex, null, false, false, false,
                params
        );
    }

    private void searchUsersWithoutGeoloc(String url, Map<String, String> params) {
        //  Then we retrieve the sections items without the geoloc
        DataManager.instance().searchUsers(this,
                url.replace("[GEOLOC]", ","), mSectionId, mSubsectionIndex, null, false, false, false, false,
                params
        );
    }

    /**
     * A plain, case-sensitive substring test for the literal placeholder.
     */
    private boolean hasGeolocPattern(String url) {
        return url.contains("[GEOLOC]");
    }

    @Override
    protected void computeUnderNavbarHeight() {
        // The list's top padding uses the navbar's full height as reported by mNavbar.
        mUnderNavbarHeight = mNavbar.getNavBarHeight();
    }

    @Override
    protected boolean isNavbarCollapsed() {
        return true;
    }
}
