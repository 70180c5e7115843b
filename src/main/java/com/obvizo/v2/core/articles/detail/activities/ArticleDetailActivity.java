/*
 * Shows a section's articles one per page in a ViewPager of web views, and acts on the page in
 * view when a toolbar button is pressed. onCreate loads the settings, turns the items extra into
 * GBArticle objects and builds the pager adapter; the subclass supplies mPager, mNavbar and the
 * layout. onToolbarItemClick finds the article from the pager's current item. The text zoom it
 * changes applies to every page, both those already shown and those made later.
 */
package com.obvizo.v2.core.articles.detail.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.obvizo.inopol.R;
import com.obvizo.v2.core.comments.standard.activities.CommentListActivity;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.ads.AdsBannerManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An article section's detail screen: pages through the articles of the "items" extra (a list of
 * GBItem), from the one at "position", each in a web view. The subclass lays out the pager, the
 * navbar and the toolbar, whose buttons act on the article shown.
 */
public abstract class ArticleDetailActivity extends FragmentActivity implements AbstractToolbar.CommonToolbarListener {

    /**
     * Percent added or removed for each press of a font button.
     */
    private static final int TEXT_ZOOM_STEP = 10;

    protected ViewGroup mRootContainer;
    protected CommonNavbar mNavbar;
    protected String mSectionId;
    protected List<GBArticle> mArticles = new ArrayList<>();
    protected int mSelectedIndex;
    protected ViewPager mPager;
    protected PagerAdapter mPagerAdapter;
    /** Room left under each article for what covers the bottom of the pager. */
    protected int mWebviewAdditionnalPaddingBottom;
    protected ViewGroup mAdView;
    /** No ad campaign reaches the detail screens in this build. */
    protected AdsBannerManager bannerManager;
    protected boolean enableAppIndexing;
    /** The services whose items are not the app's own pages, so not app-indexed. */
    protected List<String> servicesNotSupported = Arrays.asList("facebook", "twitter", "instagram", "youtube");
    protected GBArticle mCurrent;
    protected GoogleApiClient mClient;
    /**
     * Text zoom in percent, kept within 50..200 by onToolbarItemClick.
     */
    private int mTextZoom = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded first because the section's app-indexing flag below is read from the settings.
        Settings.load(this);
        setContentView(R.layout.article_detail_activity);
        mRootContainer = (ViewGroup) findViewById(R.id.article_detail_root);
        mSectionId = getIntent().getStringExtra("sectionId");
        // The extra must be a list. GBArticle entries are used as they are; any other entry is
        // cast to GBItem and wrapped through its data.
        for (Object item : (List<?>) getIntent().getSerializableExtra("items")) {
            mArticles.add(item instanceof GBArticle ? (GBArticle) item : new GBArticle(((GBItem) item).getData()));
        }
        mSelectedIndex = getIntent().getIntExtra("position", 0);
        // App indexing stays on unless the section's settings turn it off.
        enableAppIndexing = !Settings.getGbsettingsSectionsDisableappindexing(mSectionId);
        // Created here; attaching it to the pager is left to the subclass.
        mPagerAdapter = new ArticlesPagerAdapter();
    }

    /** A back button on the left of the navbar. */
    protected void manageNavbarCustomization() {
        mNavbar.addLeftButton(CommonNavbarButton.createBackButton(this, mSectionId), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onToolbarItemClick(CommonToolbarItem item) {
        // The pager's index matches mArticles because the adapter takes its count and pages from
        // that list.
        GBArticle article = mArticles.get(mPager.getCurrentItem());
        switch (item.getType()) {
            case FAVORITE:
                // The new state is the opposite of the stored one, and the button's selected state
                // mirrors it.
                boolean favorite = !DataManager.instance().isFavorite(article);
                DataManager.instance().setFavorite(article, favorite);
                item.mImageButton.setSelected(favorite);
                break;
            case SHARE:
                // The chooser offers the apps that take plain text, with the title as subject and
                // the link as body.
                Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_SUBJECT, article.getTitle()).putExtra(Intent.EXTRA_TEXT, article.getUrl());
                startActivity(Intent.createChooser(share, article.getTitle()));
                break;
            case COMMENT:
                CommentListActivity.startActivity(this, mSectionId, article.getCommentsUrl(), article.getPostCommentsUrl(), article.getId(), article.getTitle());
                break;
            case FONT_PLUS:
            case FONT_MINUS:
                // One step per press, kept within 50..200: from 100, plus gives 110; at 200, plus
                // stays 200; at 50, minus stays 50.
                mTextZoom = Math.max(50, Math.min(200, mTextZoom + (item.getType() == CommonToolbarItem.ItemType.FONT_PLUS ? 1 : -1) * TEXT_ZOOM_STEP));
                // Only the pages the pager holds now are its children; pages made later read
                // mTextZoom in instantiateItem.
                for (int i = 0; i < mPager.getChildCount(); i++) {
                    ((WebView) mPager.getChildAt(i)).getSettings().setTextZoom(mTextZoom);
                }
                break;
            default:
                break;
        }
    }

    /** One web view per article: its title, then its content. */
    private class ArticlesPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mArticles.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            GBArticle article = mArticles.get(position);
            WebView page = new WebView(ArticleDetailActivity.this);
            page.getSettings().setTextZoom(mTextZoom);
            float density = getResources().getDisplayMetrics().density;
            // The bottom room is in device pixels and is divided by the density to get CSS pixels:
            // 150 at density 3 gives 50px. A null content leaves only the title.
            String html = "<html><body style=\"padding-bottom:" + (int) (mWebviewAdditionnalPaddingBottom / density) + "px\"><h1>"
                    + article.getTitle() + "</h1>" + (article.getContent() == null ? "" : article.getContent()) + "</body></html>";
            // The article's URL is the base, so relative links and images in the content resolve
            // against it.
            page.loadDataWithBaseURL(article.getUrl(), html, "text/html", "utf-8", null);
            // Tagging the page with its article lets code that holds the view get back to the
            // article.
            page.setTag(article);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page itself as the key, so the test is identity.
            return view == object;
        }
    }
}
