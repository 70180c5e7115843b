/*
 * Lists one page of users: onCreateView picks the classic or grid adapter from the template, pads
 * the list under the parent pager's navbar and starts the first search. DataManager answers
 * through itemsRetrieved or itemsNotRetrieved; pull-to-refresh reloads from the section's search
 * URL and load-more follows the next-page URL of the last answer. Users accumulate in mUsers,
 * which feeds both the adapter and the map listener, and a click opens the detail screen over that
 * same list.
 */
package com.obvizo.v2.core.users.list.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.inopol.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.navbar.utils.NavbarScrollHelper;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.users.list.adapters.UsersListPagerAdapter;
import com.obvizo.v2.core.users.search.adapters.UserListClassicResultRecyclerAdapter;
import com.obvizo.v2.core.users.search.adapters.UsersListGridResultRecyclerAdapter;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A page of a users section: the users of a sub-section (its preset "filters") in a sorting, in
 * the section's list template, under the pager's navbar; it tells the map listener each list.
 */
public class UsersListPageFragment extends Fragment implements IDataManager.ItemsListener, SwipeRefreshLayout.Callbacks,
        GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener {

    private String mSectionId;
    private int mSubsectionIndex;
    private String mSortingName;
    /**
     * Not kept in the arguments, so a page the system recreates has none until setMapListener is
     * called again; itemsRetrieved checks for null.
     */
    private UsersListPagerAdapter.UsersListMapListener mMapListener;
    private SwipeRefreshLayout mSwipeLayout;
    private GBBaseRecyclerAdapter mAdapter;
    /**
     * Next-page URL from the last answer; null when there are no more pages, which also disables
     * load-more.
     */
    private String mNextPage;
    /**
     * Holds every user shown so far across pages, in the adapter's order, so a click position
     * indexes it directly.
     */
    private final ArrayList<GBUser> mUsers = new ArrayList<>();

    public UsersListPageFragment() {
    }

    /**
     * Everything goes into the arguments so the values survive recreation through the empty
     * constructor.
     */
    public UsersListPageFragment(String sectionId, int subsectionIndex, String sortingName, SettingsConstants.TemplateType template) {
        Bundle args = new Bundle();
        args.putString("sectionId", sectionId);
        args.putInt("subsectionIndex", subsectionIndex);
        args.putString("sorting", sortingName);
        args.putSerializable("template", template);
        setArguments(args);
    }

    public void setMapListener(UsersListPagerAdapter.UsersListMapListener mapListener) {
        mMapListener = mapListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSectionId = getArguments().getString("sectionId");
        mSubsectionIndex = getArguments().getInt("subsectionIndex");
        mSortingName = getArguments().getString("sorting");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.common_recyclerview_fragment, container, false);
        mSwipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_layout);
        mSwipeLayout.initUI(mSectionId, SettingsConstants.CategoryTemplate.NONE, NavbarSettings.getGbsettingsNavbarPulltorefresh(), Settings.getGbsettingsLoadmoreTextcolor());
        mSwipeLayout.setCallbacks(this);
        GBRecyclerView list = (GBRecyclerView) v.findViewById(R.id.list);
        UiUtils.reinitRecyclerView(list);
        // Any template other than the classic one gets the grid adapter.
        if (getArguments().getSerializable("template") == SettingsConstants.TemplateType.USER_LIST_CLASSIC) {
            mAdapter = new UserListClassicResultRecyclerAdapter(getContext(), mSectionId);
        } else {
            // The flag is true on screens wider than 380 dp: a 1080 px wide screen at density 3 is
            // 360 dp and gets false.
            mAdapter = new UsersListGridResultRecyclerAdapter(getContext(), mSectionId, UiUtils.convertPixelsToDp(UiUtils.getScreenDimensions(getContext()).x, getContext()) > 380);
        }
        mAdapter.setOnClickRecyclerAdapterViewListener(this);
        list.setAdapter(mAdapter);
        // Under the pager's navbar and its sorting tabs.
        SimpleNavbarFragment pager = (SimpleNavbarFragment) getParentFragment();
        // The sorting tab bar's height is added only when the section has more than one sorting
        // target, the same test UsersListPagerAdapter uses for its sorting pages.
        int sortingBar = Settings.getGbsettingsSectionsSortingTargetsEnabled(mSectionId).size() > 1 ? getResources().getDimensionPixelSize(R.dimen.sorting_tab_height) : 0;
        list.setPadding(0, pager.mNavbar.getNavBarHeight() + sortingBar, 0, 0);
        new NavbarScrollHelper.Builder(pager.mNavbar).setRecycler(list).build();
        load(Settings.getGbsettingsSectionsSearchurl(mSectionId), false);
        return v;
    }

    private void load(String url, boolean isLoadMore) {
        Map<String, String> params = new HashMap<>();
        // The sub-section's preset filters, if any, go with every request, first page or next.
        String filters = Settings.getGbsettingsSectionsSubsectionsFilters(mSectionId, mSubsectionIndex);
        if (filters != null) {
            params.put("filters", filters);
        }
        DataManager.instance().searchUsersByGeoloc(this, url, mSectionId, mSubsectionIndex, mSortingName, false, isLoadMore, false, params);
    }

    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer container) {
        // A load-more answer is appended; any other answer replaces the list, so a refresh starts
        // from an empty mUsers.
        if (mSwipeLayout.isLoadingMore()) {
            mSwipeLayout.setLoadingMore(false);
        } else {
            mSwipeLayout.setRefreshing(false);
            mUsers.clear();
        }
        mNextPage = container.nextPage;
        mSwipeLayout.setLoadMoreEnabled(mNextPage != null);
        // Items that are not GBUser are dropped, keeping mUsers and the adapter rows aligned.
        for (Object item : container.items) {
            if (item instanceof GBUser) {
                mUsers.add((GBUser) item);
            }
        }
        // The whole accumulated list is handed over with cleanListBefore true, rebuilding the rows
        // rather than adding only the new page.
        mAdapter.addListData(mUsers, true);
        if (mMapListener != null) {
            // Passes a new list, so changes the listener makes to it do not reach mUsers.
            mMapListener.refreshMapPoints(new ArrayList<GBItem>(mUsers), mSubsectionIndex, mSortingName);
        }
    }

    @Override
    public void itemsNotRetrieved() {
        // Both indicators are stopped since the failed request may have been either a refresh or a
        // load-more.
        mSwipeLayout.setRefreshing(false);
        mSwipeLayout.setLoadingMore(false);
    }

    @Override
    public void onRefresh() {
        load(Settings.getGbsettingsSectionsSearchurl(mSectionId), false);
    }

    @Override
    public void onLoadMore() {
        // Without a next page nothing is requested.
        if (mNextPage != null) {
            load(mNextPage, true);
        }
    }

    @Override
    public void onItemClick(View view, GBRecyclerViewIndicator viewIndicator, int listIndicatorPosition) {
        // The position is used as an index into mUsers, which matches the rows built from it.
        startActivity(NavigationAndDetailsFactory.createUserDetailIntent(mSectionId, mUsers, listIndicatorPosition, getActivity()));
    }
}
