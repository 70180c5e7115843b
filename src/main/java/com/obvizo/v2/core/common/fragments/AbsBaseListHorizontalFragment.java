/*
 * Builds a horizontally paged list screen. The view tree is created once and cached, and the list
 * gets a horizontal layout and a pager-like swipe effect. A horizontal swipe layout drives refresh
 * and load-more through the callbacks implemented here. Each onCreateView call requests the first
 * page again, and the answers arrive in itemsRetrieved or itemsNotRetrieved, which update the
 * swipe state, keep the next-page token and push a copy of all items to the adapter. An optional
 * dot indicator can be bound to the list to show the current page.
 */
package com.obvizo.v2.core.common.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.inopol.R;
import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.views.PagerBaseIndicatorDots;
import com.obvizo.v2.core.common.views.RecyclerPagerIndicatorDots;
import com.obvizo.v2.core.common.views.swiperefresh.HorizontalSwipeRefreshLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;
import android.support.v7.widget.LinearLayoutManager;

public abstract class AbsBaseListHorizontalFragment extends SimpleNavbarListFragment implements GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener, HorizontalSwipeRefreshLayout.Callbacks {

    private static final String TAG = AbsBaseListHorizontalFragment.class.getSimpleName();
    private static int LAYOUT_ID = R.layout.root_base_horizontal_list_fragment_layout;

    protected GBRecyclerView mRecyclerView;
    protected HorizontalSwipeRefreshLayout mSwipeLayout;
    private GBBaseRecyclerAdapter mRecyclerAdapter;

    /**
     * Used to manage the load more feature.
     */
    protected String mNextPage; // to load more.

    /**
     * Cached root of the view tree; once set, later onCreateView calls return the same views
     * instead of inflating again.
     */
    private ViewGroup viewMainContainer;
    private RecyclerPagerIndicatorDots mRecyclerPagerIndicatorDots;

    public AbsBaseListHorizontalFragment(String pSectionId, int pSubsectionIndex) {
        super(pSectionId, pSubsectionIndex);
    }

    public AbsBaseListHorizontalFragment(){}

    //region >>>>>>>>>> GENERATE UI

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because the root is kept across calls, this setup runs only on the first pass, but
        // loadData below runs on every call.
        if (viewMainContainer == null) {
            viewMainContainer = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

            inflater.inflate(getLayoutId(), getContentView(), true);

            mRecyclerView = (GBRecyclerView) viewMainContainer.findViewById(R.id.list);
            if (mRecyclerView != null) {
                mRecyclerAdapter = getRecyclerAdapter();
                mRecyclerAdapter.setOnClickRecyclerAdapterViewListener(this);

                mRecyclerView.setGBAdapter(mRecyclerAdapter);
                mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                // The pager effect makes horizontal swipes move from item to item like a pager.
                mRecyclerView.setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT);


            } else {
                GBLog.e(TAG, "The RecyclerView was not found. Please, to have a correct behavior using a custom LayoutResource on the ListFragment you should use the id @id/list to the RecyclerView");
            }

            mSwipeLayout = (HorizontalSwipeRefreshLayout) viewMainContainer.findViewById(R.id.swipe_layout);
            if (mSwipeLayout != null) {

                mSwipeLayout.initUI(mSectionId, mCategoryTemplate,
                        NavbarSettings.getGbsettingsNavbarPulltorefresh(),
                        Settings.getGbsettingsLoadmoreTextcolor());
                mSwipeLayout.setCallbacks(this);
            } else {
                GBLog.e(TAG, "The SwipeLayout was not found. The refresh feature will not work on this Fragment.");
            }

            // Only looked up here; it is bound to the list when enablePagerIndicator is called.
            mRecyclerPagerIndicatorDots = (RecyclerPagerIndicatorDots) viewMainContainer.findViewById(R.id.pager_indicator);
            // Extra top padding equal to mUnderNavbarHeight is added only when the list exists,
            // the section's navbar is transparent and the section has subsections enabled with
            // more than one of them. For example, two subsections under a transparent navbar move
            // the list below the bar area, while a single subsection keeps the layout's own
            // padding.
            if (mRecyclerView != null && NavbarUtils.isNavbarTransparent(mSectionId)
                    && Settings.getGbsettingsSectionsSubsectionsEnabled(mSectionId)
                    && Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) > 1){
                mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(), mUnderNavbarHeight, mRecyclerView.getPaddingRight(), mRecyclerView.getPaddingBottom());
            }
        }

        loadData();

        return viewMainContainer;
    }

    protected void loadData() {
        DataManager.instance().getItems(this, mSectionId, mSubsectionIndex, true);
    }

    /**
     * Unlike a load-more, which appends, a refresh or ordinary load replaces the stored items. The
     * new token then decides whether another page can be requested; no progress bar is involved
     * here.
     */
    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer container) {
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
            mSwipeLayout.setLoadMoreEnabled(mNextPage != null);
        }

        getmItemsList().addAll(container.items);
        onUpdateAdapterData(new ArrayList<>(getmItemsList()));

    }

    /**
     * Only the spinners stop; the items and mNextPage stay as they were, so a later load-more uses
     * the same token again.
     */
    @Override
    public void itemsNotRetrieved() {
        if (mSwipeLayout != null) {
            if (mSwipeLayout.isRefreshing()) {
                mSwipeLayout.setRefreshing(false);
            } else if (mSwipeLayout.isLoadingMore()) {
                mSwipeLayout.setLoadingMore(false);
            }
        }
    }

    //endregion

    //region PAGER INDICATOR

    public void enablePagerIndicator(int pagerOnColor, int pagerOffColor){
        // Detaches any list the indicator was bound to before binding this one with the given on
        // and off colours, then shows the dots.
        mRecyclerPagerIndicatorDots.removeRecyclerView();
        mRecyclerPagerIndicatorDots.setRecyclerView(mRecyclerView, PagerBaseIndicatorDots.IndicatorDotDesignType.DESIGN_EMPTY_RING_FULL_DOT, pagerOnColor, pagerOffColor);
        mRecyclerPagerIndicatorDots.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the dots before detaching them from the list.
     */
    public void disablePagerIndicator(){
        mRecyclerPagerIndicatorDots.setVisibility(View.GONE);
        mRecyclerPagerIndicatorDots.removeRecyclerView();


    }
    //endregion

    protected void setTemplateMargins(int marginLeft, int marginTop, int marginRight, int marginBottom, boolean addUnderNavbarHeight) {
        // This replaces all four paddings, including any under-navbar top padding set in
        // onCreateView. The top gets mUnderNavbarHeight added only when addUnderNavbarHeight is
        // true.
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
        processOnCellClick(view, viewIndicator, listIndicatorPosition);
    }

    public GBBaseRecyclerAdapter getRecyclerAdapter() {
        // The adapter is built once, with configs that set a horizontal LinearLayoutManager
        // orientation, and the subclass receives those configs in generateAdapter so that items
        // are laid out side by side.
        if (null == mRecyclerAdapter) {
            GBBaseAdapterConfigs baseAdapterConfigs = new GBBaseAdapterConfigs.Builder()
                    .setLayoutManagerOrientation(LinearLayoutManager.HORIZONTAL) // horizontal
                    .build();
            mRecyclerAdapter = generateAdapter(getActivity(), baseAdapterConfigs, mSectionId);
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
    protected abstract GBBaseRecyclerAdapter generateAdapter(Context context, GBBaseAdapterConfigs configs, String sectionId);

    //endregion

    //region >>>>>>>>>> HorizontalSwipeRefreshLayout.Callbacks
    @Override
    public void onRefresh() {
        // Records a refresh event with the section title, then asks for the first page again;
        // itemsRetrieved sees the layout refreshing and replaces the list.
        StatsManager.getInstance().trackEvent("Section", "Refreshed", Settings.getGbsettingsSectionsTitle(mSectionId));
        DataManager.instance().getItems(this, mSectionId, mSubsectionIndex, false);
    }

    @Override
    public void onLoadMore() {
        // Requests the page named by mNextPage; itemsRetrieved sees loading-more and appends the
        // result to the stored items.
        DataManager.instance().getItems(this, mNextPage, mSectionId, mSubsectionIndex, mSortingName, false, true, true, false, false);
    }
    //endregion
}
