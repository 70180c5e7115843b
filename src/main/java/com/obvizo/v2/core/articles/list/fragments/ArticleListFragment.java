package com.obvizo.v2.core.articles.list.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.articles.list.adapters.ArticleListRecyclerAdapter;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.views.CommonListSlideshowCell;

/**
 * An article section: its feed in the section's list template, under the navbar. A tap on an
 * article opens the detail screen at it; back from there, the list shows the last article seen.
 */
public class ArticleListFragment extends AbsBaseListFragment implements CommonListSlideshowCell.OnSlideshowClickListener {

    /**
     * Tells the detail screen's result apart in onActivityResult.
     */
    private static final int DETAIL_REQUEST = 1;
    /** The result code of the detail screen for the first article (0 would read as cancelled). */
    public static final int FIRST_PAGE_RESULT = -555;

    /**
     * Kept for the system, which re-creates fragments through the no-argument constructor.
     */
    public ArticleListFragment() {
    }

    public ArticleListFragment(String sectionId, int subsectionIndex) {
        super(sectionId, subsectionIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setTemplateMargins(0, 0, 0, 0, true);
        return view;
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
        return new ArticleListRecyclerAdapter(context, sectionId, this);
    }

    @Override
    protected void processOnCellClick(View view, GBRecyclerViewIndicator viewIndicator, int listIndicatorPosition) {
        // The tapped article's index in the feed. Data not found there gives -1, which opens
        // nothing.
        openDetail(getmItemsList().indexOf(viewIndicator.getObjectData()));
    }

    /** The slideshow's pages are the first articles of the feed. */
    @Override
    public void onClickItem(int position) {
        openDetail(position);
    }

    private void openDetail(int articleIndex) {
        if (articleIndex >= 0) {
            // The detail screen gets the whole feed and pages from the tapped article.
            startActivityForResult(NavigationAndDetailsFactory.createArticleDetailIntent(mSectionId, getmItemsList(), articleIndex, getActivity()),
                    DETAIL_REQUEST);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DETAIL_REQUEST && resultCode != Activity.RESULT_CANCELED) {
            // The result code is the index of the last article seen, with FIRST_PAGE_RESULT
            // standing for 0. The adapter turns it into a row, since the slideshow holds several
            // articles in one row.
            int articleIndex = resultCode == FIRST_PAGE_RESULT ? 0 : resultCode;
            mRecyclerView.scrollToPosition(((ArticleListRecyclerAdapter) getRecyclerAdapter()).getAdapterPosition(articleIndex));
        }
    }
}
