/*
 * Shows the results of one section's search as a list with an empty-state view and pull-to-refresh
 * and load-more controls. A caller sets a keyword through doSearchKeyword or notifyPageSelected,
 * which starts a request on the SearchManagerAPI singleton with this fragment as the callback.
 * onAPIResponse then updates mLastSearchResponseData, the adapter, the empty message and the swipe
 * layout, and skips some empty responses so earlier results stay on screen. Item clicks open
 * SearchDetailActivity with the shared result list. newInstance must create the fragment, because
 * onCreate reads its section and search type from the arguments it sets.
 */
package com.obvizo.v2.core.searchv4.fragments;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.inopol.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.GBSearchResponseData;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.searchv4.UtilsSearch;
import com.obvizo.v2.core.searchv4.activities.SearchDetailActivity;
import com.obvizo.v2.core.searchv4.adapters.SearchResultRecyclerAdapter;
import com.obvizo.v2.core.searchv4.data.SearchManagerAPI;
import com.obvizo.v2.core.searchv4.data.SearchTransactionBundle;
import com.obvizo.v2.core.searchv4.data.SearchType;
import com.obvizo.v2.data.Settings;

import java.util.List;

public class SearchResultFragment extends Fragment implements GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener, SwipeRefreshLayout.Callbacks, SearchManagerAPI.OnSearchAPIResponse {



    //----------------------------------------------------------------------------------
    //endregion
    //region FIELDS
    //----------------------------------------------------------------------------------

    private static final String TAG = SearchResultFragment.class.getSimpleName();

    // Variables
    protected String mSectionId;
    /**
     * Search type value as received in the arguments; it is sent unchanged with every request and
     * converted to a SearchType only for the adapter.
     */
    private String mSearchType;
    /**
     * True until the first response that is not an early empty one has been handled; while true,
     * even an empty response replaces the display.
     */
    private boolean isFirstRequest;

    //Key word to search
    private String mPendingKeywordSearch = null;

    // The model
    protected SearchResultRecyclerAdapter mRecyclerAdapter;
    protected GBSearchResponseData mLastSearchResponseData;

    //Views
    private ViewGroup mFragmentLayout;
    private GBRecyclerView mRecyclerView;
    private ViewGroup mEmptyContainer;
    private ImageView mEmptyImageView;
    private GBTextView mEmptyTextView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Remembers the no-results message so the empty view built in onCreateView shows it instead of
     * the generic search prompt.
     */
    private String emptyTextToDisplay = null;

    //----------------------------------------------------------------------------------
    //endregion
    //region  FRAGMENT_LIFECYCLE
    //----------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reset on every creation, so the first response after the fragment is recreated is always
        // displayed.
        isFirstRequest = true;

        // Retrieve created fragment argument
        Bundle bundle = getArguments();
        // getArguments is null unless setArguments was called, so the fragment must come from
        // newInstance.
        mSectionId = bundle.getString("sectionId");
        mSearchType = bundle.getString("searchType");

        // Create the recycler adapter
        mRecyclerAdapter = new SearchResultRecyclerAdapter(getActivity(), mSectionId, SearchType.getSearchTypeByTypeValue(mSearchType), MediaControllerCompat.getMediaController(getActivity()));
        mRecyclerAdapter.setOnClickRecyclerAdapterViewListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
        // The built layout is cached and returned on later calls, so the views keep their state.
        // With a null root the attach flag has no effect, and the inflated view is returned
        // unattached.
        if (mFragmentLayout == null) {
            mFragmentLayout = (ViewGroup) inflater.inflate(R.layout.search_results_fragment, null, true);
            mFragmentLayout.setBackgroundColor(Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId));

            // Recycler view
            mRecyclerView = (GBRecyclerView) mFragmentLayout.findViewById(R.id.list_recyclerview);
            // Returning false hides the keyboard on any touch while still letting the list handle
            // the scroll itself.
            mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    UtilsSearch.hideKeyboard(v);
                    return false;
                }
            });

            // Empty view
            mEmptyContainer = (ViewGroup) mFragmentLayout.findViewById(R.id.empty_container);
            mEmptyContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    UtilsSearch.hideKeyboard(v);
                    return false;
                }
            });
            mEmptyImageView = (ImageView) mFragmentLayout.findViewById(R.id.iv_empty_icon);
            mEmptyTextView = (GBTextView) mFragmentLayout.findViewById(R.id.tv_empty_text);

            // Swipe Refresh layout
            mSwipeRefreshLayout = (SwipeRefreshLayout) mFragmentLayout.findViewById(R.id.swipe_layout);

            mRecyclerView.setGBAdapter(mRecyclerAdapter);

            // Apply the customization to the empty views
            mEmptyImageView.setColorFilter(Settings.getGbsettingsSectionsEmptyscreenIconcolor(mSectionId), PorterDuff.Mode.MULTIPLY);
            mEmptyTextView.setTextColor(Settings.getGbsettingsSectionsEmptyscreenTextcolor(mSectionId));

            if (emptyTextToDisplay == null) {
                mEmptyTextView.setText(Languages.getSearchSomething());
            } else {
                mEmptyTextView.setText(emptyTextToDisplay);
            }

            mEmptyImageView.setImageResource(R.drawable.search_no_results_icon);

            // Shows the empty view only when the adapter holds no items, so a rebuilt view with
            // cached results starts with the list visible.
            refreshEmptyContainerVisibility();

            // Both gestures stay off until a search starts; doSearchKeyword turns refresh on, and
            // each response decides load-more.
            mSwipeRefreshLayout.setLoadMoreEnabled(false);
            mSwipeRefreshLayout.setRefreshEnabled(false);

            mSwipeRefreshLayout.setCallbacks(this);
        }
        return mFragmentLayout;
    }


    //----------------------------------------------------------------------------------
    //endregion
    //region API_CALLBACK
    //----------------------------------------------------------------------------------

    @Override
    public void onAPIResponse(GBSearchResponseData gbSearchResponseData, boolean isLoadMore) {
        // An unfinished, empty response after the first one is only stored. For example, a second
        // keyword's early empty reply does not clear the list or stop the spinner.
        if (gbSearchResponseData != null && !gbSearchResponseData.isRequestFinished() && gbSearchResponseData.isEmptyResult() && !isFirstRequest) {
            // Intermediate empty response: only remember it
            mLastSearchResponseData = gbSearchResponseData;
        } else {
            // Hide all progress
            mSwipeRefreshLayout.setLoadingMore(false);
            mSwipeRefreshLayout.setLoadMoreEnabled(false);
            // The refresh spinner stops only on a finished response, so unfinished non-empty pages
            // are shown while it keeps spinning.
            if (gbSearchResponseData != null && gbSearchResponseData.isRequestFinished()) {
                mSwipeRefreshLayout.setRefreshing(false);
                mSwipeRefreshLayout.setRefreshEnabled(false);
            }
            if (gbSearchResponseData != null) {
                // Empty final result for the same keywords: keep the previous results displayed
                if (gbSearchResponseData.isRequestFinished() && gbSearchResponseData.isEmptyResult() && !isFirstRequest
                        && mPendingKeywordSearch.contentEquals(gbSearchResponseData.getSearchKeywords())
                        && mLastSearchResponseData != null && !mLastSearchResponseData.isEmptyResult()) {
                    mLastSearchResponseData = gbSearchResponseData;
                    return;
                }
                mLastSearchResponseData = gbSearchResponseData;

                setSearchResult(gbSearchResponseData, mPendingKeywordSearch, gbSearchResponseData.getListItems());
                // Load-more is offered only when the stored response names a next page.
                mSwipeRefreshLayout.setLoadMoreEnabled(hasLoadMore());

            }

            isFirstRequest = false;
        }
    }

    /**
     * Always stores the keyword. The request runs only when asked to and once the view exists;
     * otherwise notifyPageSelected or onRefresh uses the stored keyword later.
     */
    public void doSearchKeyword(String searchKeyword, boolean shouldSearchNow) {
        mPendingKeywordSearch = searchKeyword;
        if (shouldSearchNow && mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshEnabled(true);
            mSwipeRefreshLayout.setRefreshing(true);
            SearchManagerAPI.getInstance().executeSearchRequest(mSectionId, mSearchType, searchKeyword, this, false);
        }
    }

    //----------------------------------------------------------------------------------
    //endregion
    //region GETTERS_SETTER
    //----------------------------------------------------------------------------------

    public void setSearchResult(GBSearchResponseData gbSearchResponseData, String searchKeyword, List<GBItem> listItems) {
        // The adapter update and the empty-view refresh are guarded, but mEmptyTextView is used
        // directly, so this must run after onCreateView.
        if (mRecyclerAdapter != null) {
            mRecyclerAdapter.addListData(listItems, true);
        }

        // Eventually set empty text
        if (gbSearchResponseData.isRequestFinished() && gbSearchResponseData.isEmptyResult()) {
            emptyTextToDisplay = Languages.getSearchNoResults(searchKeyword);
            mEmptyTextView.setText(emptyTextToDisplay);
        }
        refreshEmptyContainerVisibility();
    }

    //----------------------------------------------------------------------------------
    //endregion
    //region METHODS
    //----------------------------------------------------------------------------------


    private void refreshEmptyContainerVisibility() {
        // Safe to call before the view exists; it does nothing until both the adapter and the
        // empty container are set.
        if (mRecyclerAdapter != null && mEmptyContainer != null) {
            if (mRecyclerAdapter.getGBItemsCount() > 0) {
                mEmptyContainer.setVisibility(View.GONE);
            } else {
                mEmptyContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Runs the stored keyword again, if one is set, whenever the page becomes selected.
     */
    public void notifyPageSelected() {
        if (Utils.isStringNonNull(mPendingKeywordSearch)) {
            doSearchKeyword(mPendingKeywordSearch, true);
        }
    }

    /**
     * searchType must be non-null. The map type value yields the map subclass; any other value
     * yields a plain list.
     */
    public static SearchResultFragment newInstance(String sectionId, String searchType) {
        SearchResultFragment searchResultFragment;
        if (searchType.equals(SearchType.SEARCH_MAP.getTypeValue())) {
            searchResultFragment = new SearchMapResultFragment();
        } else {
            searchResultFragment = new SearchResultFragment();
        }

        // Creates fragment
        Bundle bundle = new Bundle();
        bundle.putString("sectionId", sectionId);
        bundle.putString("searchType", searchType);
        searchResultFragment.setArguments(bundle);
        return searchResultFragment;
    }

    /**
     * Pull-to-refresh repeats the stored keyword's search and does nothing when no keyword is set.
     */
    @Override
    public void onRefresh() {
        if (Utils.isStringNonNull(mPendingKeywordSearch)) {
            SearchManagerAPI.getInstance().executeSearchRequest(mSectionId, mSearchType, mPendingKeywordSearch, this, false);
        }
    }

    /**
     * Passes the last response, whose next-page value (checked in hasLoadMore) lets the API fetch
     * the following page.
     */
    @Override
    public void onLoadMore() {
        if (Utils.isStringNonNull(mPendingKeywordSearch)) {
            SearchManagerAPI.getInstance().executeLoadMoreRequest(mLastSearchResponseData, this);
        }
    }

    /**
     * Opens the detail screen at the clicked position, sharing the adapter's whole result list
     * under the last response's keywords.
     */
    @Override
    public void onItemClick(View view, GBRecyclerViewIndicator viewIndicator, int listIndicatorPosition) {

        Intent i = new Intent(getActivity(), SearchDetailActivity.class);
        String keyword = mLastSearchResponseData.getSearchKeywords();
        SearchTransactionBundle.instance(keyword).setItems(mRecyclerAdapter.getListResultItems());
        i.putExtra("keywords", keyword);
        i.putExtra("selectedItem", listIndicatorPosition);
        i.putExtra("sectionIndex", mSectionId);

        getActivity().startActivity(i);
        getActivity().overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);

        // Hides the keyboard after the detail activity is launched, so it does not stay open when
        // the user returns.
        UtilsSearch.hideKeyboard(mRecyclerView);
    }

    /**
     * False before any response arrives, and false when the last response has no next page.
     */
    public boolean hasLoadMore() {
        return mLastSearchResponseData != null && Utils.isStringNonNull(mLastSearchResponseData.getNextPage());
    }

    //endregion
}
