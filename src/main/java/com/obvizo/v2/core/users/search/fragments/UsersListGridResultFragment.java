/*
 * Shows one section's user search results as a grid, with a denser cell layout on screens wider
 * than 380 dp. onCreateView sets up the swipe layout and adapter and runs the first search.
 * DataManager replies through itemsRetrieved or itemsNotRetrieved, and those callbacks maintain
 * mUsersList, the paging URL and the swipe state before passing the list to setUsersResult. The
 * fragment is itself the adapter's click listener and opens the user detail screen at the tapped
 * position. Unlike the classic list, its padding ignores the section margin settings.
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
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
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
import com.obvizo.v2.core.users.search.adapters.UsersListGridResultRecyclerAdapter;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class UsersListGridResultFragment extends UsersListBaseResultFragment implements GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener, SwipeRefreshLayout.Callbacks, IDataManager.ItemsListener {
    private static final String TAG = UsersListGridResultFragment.class.getSimpleName();
    private SwipeRefreshLayout mSwipeLayout;

    private GBRecyclerView usersList;
    private GBBaseRecyclerAdapter adapter;
    /**
     * URL of the next result page from the latest response; null when the last page has been
     * reached.
     */
    protected String mNextPage;

    /**
     * Accumulates users across pages and feeds both the adapter and the detail screen.
     */
    private ArrayList<GBUser> mUsersList = new ArrayList<GBUser>();

    protected SettingsConstants.CategoryTemplate mCategoryTemplate = SettingsConstants.CategoryTemplate.NONE;

    public UsersListGridResultFragment() {
    }

    /**
     * Used by newInstance only; fragments recreated by the system go through the empty constructor
     * and rely on the arguments bundle instead.
     */
    private UsersListGridResultFragment(String sectionId) {
        super(sectionId,-1);
    }

    public static Fragment newInstance(String sectionId, String search){

        Fragment f = new UsersListGridResultFragment(sectionId);
        Bundle b = new Bundle();
        b.putString("sectionId", sectionId);
        b.putString("search", search);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Taken from the arguments so that a recreated fragment gets the same section and
        // keywords.
        mSectionId = getArguments().getString("sectionId");
        mSearch = getArguments().getString("search");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        inflater.inflate(R.layout.common_recyclerview_fragment, mLayoutListContainer, true);

        int width = UiUtils.getScreenDimensions(v.getContext()).x;
        // Screen width in dp drives the density choice below, e.g. a 360 dp screen gets the
        // regular grid and a 411 dp screen the high-density grid.
        int widthInDp = (int) UiUtils.convertPixelsToDp(width, v.getContext());

        // The top offset is the section's collapsed navbar height, added to mUnderNavbarHeight in
        // the padding; the side and bottom margins are zero.
        int marginTop = NavbarUtils.getCollapsedNavbarHeight(mSectionId);
        int marginBottom = 0;
        int marginRight = 0;
        int marginLeft = 0;

        mSwipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_layout);

        mSwipeLayout.initUI("", SettingsConstants.CategoryTemplate.NONE, NavbarSettings.getGbsettingsNavbarPulltorefresh(), Settings.getGbsettingsLoadmoreTextcolor());
        mSwipeLayout.setCallbacks(this);

        usersList = (GBRecyclerView) v.findViewById(R.id.list);
        UiUtils.reinitRecyclerView(usersList);

        usersList.setPadding(marginLeft, mUnderNavbarHeight + marginTop, marginRight, marginBottom);

        // Strictly greater than 380, so a screen of exactly 380 dp uses the regular grid.
        final boolean isHighDensity = widthInDp > 380;

        adapter = new UsersListGridResultRecyclerAdapter(getContext(), mSectionId, isHighDensity);
        adapter.setOnClickRecyclerAdapterViewListener(this);
        usersList.setAdapter(adapter);

        attachNavbarToScroll(usersList);

        // The first search uses geoloc and no filters.
        searchUsers(true, null);

        return v;
    }

    @Override
    public void itemsNotRetrieved() {
        // On failure, the active refresh or load-more indicator is stopped, the list stays as it
        // was, and setUsersResult is told there is no result.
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
        // A refresh or a fresh (non-load-more) response empties the list before adding items, and
        // a load-more response appends. For example, 20 users plus a 20-user second page gives 40
        // rows, while a refresh brings the list back to the first page only.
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
        // With no next-page URL, the load-more trigger is turned off.
        mSwipeLayout.setLoadMoreEnabled(mNextPage != null);

        // Unchecked cast through a raw Collection, because the container holds untyped items.
        getmListItems().addAll((Collection<? extends GBUser>) (Collection) container.items);

        // The entire list is handed to the adapter on every response.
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
    public void onItemClick(View view, GBRecyclerViewIndicator viewIndicator, int listIndicatorPosition) {
        // The position indexes into mUsersList, which the detail intent receives whole.
        Intent intent = NavigationAndDetailsFactory.createUserDetailIntent(mSectionId, getmListItems(),listIndicatorPosition,getActivity());
        startActivity(intent);
        NavigationAnimationUtils.overrideForwardAnimation(getActivity(),NavigationAnimationUtils.NavigationAnimationType.LATERAL);

    }

    @Override
    public void onRefresh() {
        // Logs the refresh under the section title before reloading.
        StatsManager.getInstance().trackEvent("Section", "Refreshed", Settings.getGbsettingsSectionsTitle(mSectionId));
        // Filters apply only after a search was submitted.
        if (mSearchRequested)
            searchUsers(true, getFilters());
        else
            searchUsers(true, null);
    }

    @Override
    public void onLoadMore() {
        //  We only try to load more if a url is specified for loading more items
        if (mNextPage != null) {
            // The [GEOLOC] placeholder in the next-page URL becomes "lat,lng" from the last known
            // location, or is dropped when there is none.
            Location loc = GBGeolocManager.getInstance().getLastLocation();
            String url;
            if (loc != null) {
                url = mNextPage.replace("[GEOLOC]", loc.getLatitude() + "," + loc.getLongitude());
            }
            else {
                url = mNextPage.replace("[GEOLOC]", "");
            }

            // Paging repeats the keywords, plus filters when a search was requested, so every page
            // matches the same query.
            Map<String, String> params = new HashMap<>();
            params.put("keywords", mSearch);
            if (mSearchRequested)
                params.put("filters", getFilters());

            // Differs from the first-page call without geoloc only by its second boolean flag,
            // which is true here.
            DataManager.instance().searchUsers(this,
                    url, mSectionId, mSubsectionIndex, null, false, true, false,false,
                    params
            );
        }
    }

    @Override
    protected void searchUsers(boolean useGeoloc, String filters) {
        // No request is made when the section search URL is not valid.
        String url = Settings.getGbsettingsSectionsSearchurl(mSectionId);

        if (Utils.isStringValid(url)) {
            Map<String, String> params = new HashMap<>();
            params.put("keywords", mSearch);
            if(filters != null)
                params.put("filters", filters);

            // A [GEOLOC] URL goes unchanged to the geoloc search when useGeoloc is set, or has the
            // placeholder replaced by "," otherwise. A URL without the placeholder uses the
            // DataManager overload that takes no URL. This file always passes useGeoloc as true.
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

    private boolean hasGeolocPattern(String url) {
        // Exact, case-sensitive match on the placeholder text.
        return url.contains("[GEOLOC]");
    }

    @Override
    protected void computeUnderNavbarHeight() {
        // The navbar's full height becomes the offset under the navbar used in the list padding.
        mUnderNavbarHeight = mNavbar.getNavBarHeight();
    }

    @Override
    protected boolean isNavbarCollapsed() {
        return true;
    }

}
