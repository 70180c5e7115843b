package com.obvizo.v2.core.bookmarks.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvizo.inopol.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A bookmarks section's screen: the favourites (DataManager) in a list, read again on each resume,
 * in the same order for the list and the detail screen. The subclass lays out the list and the
 * banner (mAdView) and opens a tapped bookmark.
 */
public abstract class BookmarkBaseListFragment extends SimpleNavbarFragment implements GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener {

    protected GBRecyclerView mRecyclerView;
    protected GBBaseRecyclerAdapter mRecyclerAdapter;
    /** The bookmarks, by item, with their ids. */
    protected Map<GBItem, String> mFavoritesMap = new LinkedHashMap<>();
    /** Set while a swiped bookmark is deleted. */
    protected boolean mIsDeleting;
    protected ViewGroup mAdView;

    /**
     * Kept for the system, which re-creates fragments through the no-argument constructor.
     */
    public BookmarkBaseListFragment() {
    }

    public BookmarkBaseListFragment(String sectionId, int subsectionIndex) {
        super(sectionId, subsectionIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // The banner is the subclass's: under another id, SimpleNavbarFragment asks for no second one.
        mAdView = (ViewGroup) root.findViewById(R.id.snf_ad_view);
        mAdView.setId(R.id.bookmarks_ad_view);
        ((RelativeLayout.LayoutParams) getContentView().getLayoutParams()).addRule(RelativeLayout.ABOVE, R.id.bookmarks_ad_view);
        return root;
    }

    /** Bookmarks added or removed elsewhere (a detail's favourite button) show on return. */
    @Override
    public void onResume() {
        super.onResume();
        // A resume before the subclass has made the list skips the refresh.
        if (mRecyclerView != null) {
            refreshScreen();
        }
    }

    @Override
    public void onItemClick(View view, GBRecyclerViewIndicator viewIndicator, int listIndicatorPosition) {
        processOnCellClick(view, viewIndicator, listIndicatorPosition);
    }

    public GBBaseRecyclerAdapter getRecyclerAdapter() {
        // Made once, on first use, then kept for the fragment.
        if (mRecyclerAdapter == null) {
            mRecyclerAdapter = generateAdapter(mSectionId);
        }
        return mRecyclerAdapter;
    }

    public GBRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    protected void setTemplateMargins(int marginLeft, int marginTop, int marginRight, int marginBottom, boolean addUnderNavbarHeight) {
        // The top padding adds the navbar's height when asked: marginTop 8 with mUnderNavbarHeight
        // 56 gives 64.
        mRecyclerView.setPadding(marginLeft, addUnderNavbarHeight ? marginTop + mUnderNavbarHeight : marginTop, marginRight, marginBottom);
    }

    /** The list shows the favourites as they are now. */
    protected void refreshScreen() {
        // Cleared first, so a bookmark removed elsewhere drops out; true makes the adapter start
        // the rows over.
        mFavoritesMap.clear();
        for (GBItem item : DataManager.instance().getFavorites()) {
            mFavoritesMap.put(item, item.getId());
        }
        getRecyclerAdapter().addListData(new ArrayList<>(mFavoritesMap.keySet()), true);
        refreshLayoutComponents();
    }

    /** The bookmark leaves the favourites and the list; then the next swipe may delete again. */
    protected void deleteBookmark(GBItem item, int position) {
        DataManager.instance().setFavorite(item, false);
        // Read from DataManager again, so the row goes with the favourite.
        refreshScreen();
        mIsDeleting = false;
    }

    protected abstract void processOnCellClick(View view, GBRecyclerViewIndicator viewIndicator, int listPosition);

    protected abstract GBBaseRecyclerAdapter generateAdapter(String sectionId);

    /** Shows the list or the empty panel. */
    protected abstract void refreshLayoutComponents();
}
