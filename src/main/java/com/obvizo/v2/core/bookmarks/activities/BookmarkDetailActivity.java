package com.obvizo.v2.core.bookmarks.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailActivity;
import com.obvizo.v2.core.bookmarks.views.BookmarkDetailToolbarUp;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;

/**
 * A bookmark's detail screen: pages through the bookmarks of "items_ids" from the one at
 * "selectedItem", each shown as the article detail shows an item, under the navbar of the
 * bookmarks section ("sectionIndex", a section id) with its toolbar acting on the bookmark shown.
 */
public class BookmarkDetailActivity extends ArticleDetailActivity {

    BookmarkDetailToolbarUp mTb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ArrayList<GBItem> items = new ArrayList<>();
        // The intent must carry "items_ids". Ids no longer in the favourites are left out.
        for (String id : getIntent().getStringArrayListExtra("items_ids")) {
            GBItem item = DataManager.instance().getFavorite(id);
            if (item != null) {
                items.add(item);
            }
        }
        // The article detail reads the items, their position and the section under these names.
        getIntent().putExtra("items", items).putExtra("position", getIntent().getIntExtra("selectedItem", 0))
                .putExtra("sectionId", getIntent().getStringExtra("sectionIndex"));
        // The extras above must be in place before this call.
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.article_detail_toolbarup_activity, mRootContainer, true);
        mNavbar = NavbarUtils.generateNavbar(this, mSectionId, -1, true, false, (ViewGroup) findViewById(R.id.navbar_container));
        manageNavbarCustomization();
        mTb = new BookmarkDetailToolbarUp(this);
        mTb.initUI(this, mSectionId, this);
        mNavbar.addToolbar(mTb, Settings.getGbsettingsSectionDetailShownavbartitle(mSectionId), Settings.getGbsettingsSectionDetailShownavbartitle(mSectionId));
        // Bookmarks page without dots.
        findViewById(R.id.viewpager_indicator_dots).setVisibility(View.GONE);
        mAdView = (ViewGroup) findViewById(R.id.ad_view);
        mPager = (ViewPager) findViewById(R.id.viewpager);
        mPager.setAdapter(mPagerAdapter);
        // Opens on the chosen bookmark.
        mPager.setCurrentItem(mSelectedIndex);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // mSelectedIndex follows the page shown, and the toolbar follows the bookmark.
                mSelectedIndex = position;
                refreshToolbar();
            }
        });
        refreshToolbar();
    }

    /**
     * The toolbar for the bookmark shown: the buttons the section enables (full colour when
     * enabled), the comment button only for a bookmark with comments, with their count.
     */
    private void refreshToolbar() {
        // If every bookmark is gone, the toolbar is left as it is; get() on an empty list would
        // throw.
        if (mArticles.isEmpty()) {
            return;
        }
        GBArticle current = mArticles.get(mPager.getCurrentItem());
        // Runs before the loop: the comment button below keeps the enabled state set here only
        // when the bookmark has comments.
        mTb.refreshButtonsState(mSectionId, true);
        ViewGroup items = (ViewGroup) mTb.findViewById(R.id.toolbar_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            CommonToolbarItem item = (CommonToolbarItem) items.getChildAt(i);
            if (item.getType() == CommonToolbarItem.ItemType.FAVORITE) {
                // The favourite button shows whether the bookmark is still a favourite, so it
                // skips the enabled-to-selected step below.
                item.mImageButton.setSelected(DataManager.instance().isFavorite(current));
                continue;
            }
            if (item.getType() == CommonToolbarItem.ItemType.COMMENT) {
                boolean comments = current.isCommentsEnabled() && Utils.isStringValid(current.getCommentsUrl());
                item.mImageButton.setEnabled(comments && item.mImageButton.isEnabled());
                // A bookmark without comments shows a count of 0.
                item.setNumber(comments ? current.getNbComments() : 0);
            }
            // Selected follows enabled, so enabled buttons show in full colour.
            item.mImageButton.setSelected(item.mImageButton.isEnabled());
        }
    }
}
