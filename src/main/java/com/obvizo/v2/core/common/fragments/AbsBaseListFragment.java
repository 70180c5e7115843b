/*
 * Builds a vertical list screen inside the content area that the parent fragment creates.
 * onCreateView inflates the layout, wires the list to a lazily created adapter, borrows the navbar
 * from a parent pager when it needs one and sets up pull-to-refresh. It then shows a progress bar
 * and requests the first page of items. Results come back through itemsRetrieved or
 * itemsNotRetrieved, which reset the swipe layout state and push a fresh copy of the accumulated
 * item list into the adapter. Subclasses decide how the adapter is built and what a cell tap does.
 */
package com.obvizo.v2.core.common.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.inopol.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsBaseListFragment extends SimpleMulticatListFragment implements GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener{

    private static final String TAG = AbsBaseListFragment.class.getSimpleName();
    /**
     * Default layout returned by getLayoutId. A subclass that overrides that method must still
     * provide a view with id list, and one with id swipe_layout if it wants refresh.
     */
    private static int LAYOUT_ID = R.layout.root_base_list_fragment_layout;

    protected GBRecyclerView mRecyclerView;
    protected SwipeRefreshLayout mSwipeLayout;
    private GBBaseRecyclerAdapter mRecyclerAdapter;

    public AbsBaseListFragment(String pSectionId, int pSubsectionIndex) {
        super(pSectionId, pSubsectionIndex);
    }

    public AbsBaseListFragment(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup v = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        // The layout is inflated into the content container built by the superclass, so the
        // lookups below search the whole returned view v.
        inflater.inflate(getLayoutId(), getContentView(), true);

        mRecyclerView = (GBRecyclerView) v.findViewById(R.id.list);
        if (mRecyclerView != null) {

            // getRecyclerAdapter creates the adapter on first use through generateAdapter, so a
            // subclass's generateAdapter runs here while the view is being built, using
            // getActivity().
            mRecyclerAdapter = getRecyclerAdapter();
            mRecyclerAdapter.setOnClickRecyclerAdapterViewListener(this);

            mRecyclerView.setGBAdapter(mRecyclerAdapter);
            mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            UiUtils.reinitRecyclerView(mRecyclerView);
        } else {
            GBLog.e(TAG, "The RecyclerView was not found. Please, to have a correct behavior using a custom LayoutResource on the ListFragment you should use the id @id/list to the RecyclerView");
        }

        // Only a fragment without its own navbar that is hosted in a SimpleNavbarPagerFragment
        // takes the parent's navbar, so scrolling this list can drive that shared bar.
        if (mNavbar == null && getParentFragment() instanceof SimpleNavbarPagerFragment) {
            mNavbar = ((SimpleNavbarPagerFragment) getParentFragment()).mNavbar;
        } else {
            GBLog.e(TAG, "Was not possible to find the NavBar");
        }

        attachNavbarToScroll(mRecyclerView);

        mSwipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_layout);
        if (mSwipeLayout != null) {
            mSwipeLayout.initUI(mSectionId, mCategoryTemplate,
                    NavbarSettings.getGbsettingsNavbarPulltorefresh(),
                    Settings.getGbsettingsLoadmoreTextcolor());
            mSwipeLayout.setCallbacks(this);
        } else {
            GBLog.e(TAG, "The SwipeLayout was not found. The refresh feature will not work on this Fragment.");
        }

        // The progress bar stays visible until one of the two data callbacks hides it.
        showProgressBar();
        loadData();

        return v;
    }

    protected void loadData() {
        DataManager.instance().getItems(this, mSectionId, mSubsectionIndex, true);
    }

    /**
     * A refresh or a plain first load clears the stored items before adding the new page, while a
     * load-more keeps them so the page is appended. For example, 10 loaded items plus a load-more
     * page of 5 gives 15, but a refresh returning 5 gives 5.
     */
    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer container) {
        hideProgressBar();

        if (mSwipeLayout != null) {
            if (mSwipeLayout.isRefreshing()) {
                mSwipeLayout.setRefreshing(false);
                getmItemsList().clear();
            } else if (mSwipeLayout.isLoadingMore()) {
                mSwipeLayout.setLoadingMore(false);
            } else {
                getmItemsList().clear();
            }
        } else {
            getmItemsList().clear();
        }

        mNextPage = container.nextPage;

        if (mSwipeLayout != null) {
            // Load-more stays available only while the response carries a next page; a null
            // nextPage turns it off.
            mSwipeLayout.setLoadMoreEnabled(mNextPage != null);
        }

        getmItemsList().addAll(container.items);
        // A new ArrayList is passed, so the adapter receives a list separate from the fragment's
        // own accumulating list.
        onUpdateAdapterData(new ArrayList<>(getmItemsList()));
    }

    /**
     * On failure only the spinners are stopped; the items already shown are left as they are.
     */
    @Override
    public void itemsNotRetrieved() {
        hideProgressBar();

        if (mSwipeLayout != null) {
            if (mSwipeLayout.isRefreshing()) {
                mSwipeLayout.setRefreshing(false);
            } else if (mSwipeLayout.isLoadingMore()) {
                mSwipeLayout.setLoadingMore(false);
            }
        }
    }

    /**
     * Padding is applied to the list rather than a margin. With marginTop 10 and
     * mUnderNavbarHeight 56, addUnderNavbarHeight true gives a top padding of 66, and false gives
     * 10.
     */
    protected void setTemplateMargins(int marginLeft, int marginTop, int marginRight, int marginBottom, boolean addUnderNavbarHeight) {
        getRecyclerView().setPadding(marginLeft, (addUnderNavbarHeight ? marginTop + mUnderNavbarHeight : marginTop), marginRight, marginBottom);
    }

    //region >>>>>>>>>> GETTERS

    public GBRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    //endregion

    //region >>>>>>>>>> LISTENER MANAGED IN THE GROUP
    @Override
    public void onItemClick(View view, GBRecyclerViewIndicator viewIndicator, int listIndicatorPosition) {
        // The adapter had this fragment set as its click listener in onCreateView, so each tap it
        // reports is forwarded to the subclass.
        processOnCellClick(view, viewIndicator, listIndicatorPosition);
    }

    public GBBaseRecyclerAdapter getRecyclerAdapter() {
        if (null == mRecyclerAdapter) {
            mRecyclerAdapter = generateAdapter(getActivity(), mSectionId);
        }

        return mRecyclerAdapter;
    }

    protected void onUpdateAdapterData(List<Object> listData){
        getRecyclerAdapter().addListData(listData, true);
    }

    protected int getLayoutId(){
        return LAYOUT_ID;
    }

    protected abstract void processOnCellClick(View view, GBRecyclerViewIndicator viewIndicator, int listIndicatorPosition);
    protected abstract GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId);

    //endregion
}
