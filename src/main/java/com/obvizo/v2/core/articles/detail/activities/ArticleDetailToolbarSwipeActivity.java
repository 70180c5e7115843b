/*
 * Shows a section's articles in a swipeable pager, with the article toolbar placed in a right-hand
 * sliding menu that an overflow navbar button opens. onCreate inflates its layout into the
 * inherited root container, then builds the navbar, toolbar, background, pager, page listener, app
 * indexing client and indicator dots. Each page selection sets the result code when asked,
 * refreshes toolbar state and stats through setCurrentSelection, moves the app indexing view to
 * the new article and refreshes the banner. onStart connects the indexing client, and onStop ends
 * the current view and disconnects it, only while enableAppIndexing is true.
 */
package com.obvizo.v2.core.articles.detail.activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.articles.detail.views.ArticleDetailToolbarSwipe;
import com.obvizo.v2.core.articles.list.fragments.ArticleListFragment;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.PagerBaseIndicatorDots;
import com.obvizo.v2.core.common.views.ViewPagerIndicatorDots;
import com.obvizo.v2.core.common.views.slidesmenumanager.SlidingMenu;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.data.Settings;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

public class ArticleDetailToolbarSwipeActivity extends ArticleDetailActivity{

    private static final String TAG = ArticleDetailToolbarSwipeActivity.class.getSimpleName();

    private SlidingMenu mToolbarSwipeSliding;

    private ArticleDetailToolbarSwipe mTb;
    
    private ViewPagerIndicatorDots mViewPagerIndicatorDots;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	
	getLayoutInflater().inflate(R.layout.article_detail_toolbar_swipe_activity, mRootContainer, true);
	
	// Must follow the inflate above, since navbar_container comes from that layout and
	// findViewById would find nothing before it.
	mNavbar = NavbarUtils.generateNavbar(this, mSectionId, -1, true, false, (ViewGroup) findViewById(R.id.navbar_container) );
	manageNavbarCustomization();
	
	// The overflow button is added only when the section has at least one enabled toolbar button
	// index; its click opens mToolbarSwipeSliding, which is assigned further down in onCreate,
	// before any tap can be handled.
	if (!Settings.getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(mSectionId).isEmpty())
	{
	    final CommonNavbarButton more = CommonNavbarButton.createOverflowButton(this, mSectionId);
	    mNavbar.addRightButton(more, new View.OnClickListener()
	    {
		@Override
		public void onClick(View v)
		{
		    mToolbarSwipeSliding.showMenu();
		}
	    });
	}
	
	// TOOLBAR SWIPE
	mTb = new ArticleDetailToolbarSwipe(this);
	mTb.initUI(this, mSectionId, this);

	ImageView background = (ImageView) findViewById(R.id.main_background);
	background.setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionId)));

	background.setBackground(UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsSectionsBackgroundcolorgradient(mSectionId),
		Settings.getGbsettingsSectionsBackgroundcolor(mSectionId)));
	
	mWebviewAdditionnalPaddingBottom = getResources().getDimensionPixelOffset(R.dimen.article_detail_pager_height);

	mPager = (ViewPager) findViewById(R.id.viewpager);
	// The adapter and the tapped article are set first, so the selection, stats and app indexing below
	// are for the article shown.
	mPager.setAdapter(mPagerAdapter);
	mPager.setCurrentItem(mSelectedIndex);
	
	// getExtras() must be non-null here; when the caller did not set pageNumberReturn, swipes set
	// no result.
	final boolean needToReturnPageNumber = getIntent().getExtras().getBoolean("pageNumberReturn", false);
	
	mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

	    @Override
	    public void onPageScrollStateChanged(int state) { }

	    @Override
	    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

	    @Override
	    public void onPageSelected(int position) {
		if(needToReturnPageNumber)
		{
		    // Position 0 is returned as FIRST_PAGE_RESULT, since a result code of 0 means the activity was cancelled
		    setResult(position == 0 ? ArticleListFragment.FIRST_PAGE_RESULT : position);
		    GBLog.v(TAG, "need to return number with position == " + position);
		}
		mSelectedIndex = position;
		setCurrentSelection(mSelectedIndex);

		mNavbar.refreshNavbarState(0);
		
		// For Google app indexing
		if(enableAppIndexing) {
		    // Ends the indexing view of the article being left before starting one for the newly
		    // selected article, so one view is open at a time.
		    if(mCurrent != null) AppIndex.AppIndexApi.viewEnd(mClient, ArticleDetailToolbarSwipeActivity.this, mCurrent.getAppURI());
		    mCurrent = mArticles.get(mSelectedIndex);
		    mCurrent.setAppURI(mSectionId);
		    AppIndex.AppIndexApi.view(mClient, ArticleDetailToolbarSwipeActivity.this, mCurrent.getAppURI(), mCurrent.getTitle(), Uri.parse(mCurrent.getUrl()), null);
		}
		
		if(bannerManager != null)
		{
		    bannerManager.refreshBanner(ArticleDetailToolbarSwipeActivity.this);
		}
	    }
	});
	
	// Needed because the listener was added after setCurrentItem, so the first article got no
	// onPageSelected call; this fills the toolbar and stats for it.
	setCurrentSelection(mPager.getCurrentItem());

	String service = Settings.getGbsettingsSectionsServiceName(mSectionId);
	// With no service name, enableAppIndexing keeps its inherited value; otherwise it is true only
	// when the service is absent from servicesNotSupported and the section does not disable
	// indexing. Example: a listed service gives false whatever the section flag says.
	if(service != null) enableAppIndexing = servicesNotSupported.indexOf(service) == -1 && !Settings.getGbsettingsSectionsDisableappindexing(mSectionId);

	if(enableAppIndexing) {
	    mClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
	    
	    // The first article's view starts here, and mCurrent is kept so the first swipe or onStop
	    // can end it.
	    mCurrent = mArticles.get(mPager.getCurrentItem());
	    mCurrent.setAppURI(mSectionId);
	    AppIndex.AppIndexApi.view(mClient, ArticleDetailToolbarSwipeActivity.this, mCurrent.getAppURI(), mCurrent.getTitle(), Uri.parse(mCurrent.getUrl()), null);
	}
	
	
	mPagerAdapter.notifyDataSetChanged();
	
	// The menu opens from the right, can be dragged only from the screen margin, fades by 0.35 and
	// holds the toolbar mTb as its content.
	mToolbarSwipeSliding = new SlidingMenu(this);
	mToolbarSwipeSliding.setMode(SlidingMenu.RIGHT);
	mToolbarSwipeSliding.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
	mToolbarSwipeSliding.setShadowWidthRes(R.dimen.swipe_menu_shadow_width);
	mToolbarSwipeSliding.setShadowDrawable(R.drawable.facebook_cover_gradient);
	mToolbarSwipeSliding.setBehindWidthRes(R.dimen.article_detail_toolbar_swipe_width);
	mToolbarSwipeSliding.setFadeDegree(0.35f);
	mToolbarSwipeSliding.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
	mToolbarSwipeSliding.setMenu(mTb);
	
	mAdView = (ViewGroup) findViewById(R.id.ad_view);

	mViewPagerIndicatorDots = (ViewPagerIndicatorDots) findViewById(R.id.viewpager_indicator_dots);
	mViewPagerIndicatorDots.setViewPager(mPager, PagerBaseIndicatorDots.DEFAULT_DESIGN_TYPE,
		Settings.getGbsettingsSectionDetailToolbarPagerOncolor(mSectionId),
		Settings.getGbsettingsSectionDetailToolbarPagerOffcolor(mSectionId));
	mViewPagerIndicatorDots.setDotsSize(getResources().getDimensionPixelSize(R.dimen.viewpager_dots_indicator_size));
	mViewPagerIndicatorDots.setBackgroundColor(Settings.getGbsettingsSectionDetailToolbarPagerBackgroundcolor(mSectionId), 
		Settings.getGbsettingsSectionDetailToolbarOpacity(mSectionId));
    }

    @Override
    public void onStart() {
	super.onStart();
	if(enableAppIndexing) mClient.connect();
    }

    @Override
    public void onStop() {
	super.onStop();
	// For Google app indexing
	if(enableAppIndexing) {
	    // Ends the view for mCurrent, the last selected article, before disconnecting the client
	    // connected in onStart.
	    AppIndex.AppIndexApi.viewEnd(mClient, this, mCurrent.getAppURI());
	    mClient.disconnect();
	}
    }

    private void setCurrentSelection(int item) {
	// With a null or empty article list nothing is updated.
	if (mArticles != null && mArticles.size() != 0)
	{
	    // The article comes from the pager's current item, so the toolbar reflects the page
	    // actually shown.
	    GBArticle currentArticle = mArticles.get(mPager.getCurrentItem());

	    mTb.setFavoriteSelected(DataManager.instance().isFavorite(currentArticle));
	    // The comment button shows with the comment count only when comments are enabled and the
	    // comments URL is a valid string; otherwise it is hidden with GONE visibility.
	    mTb.showCommentButtonUsingVisibilityGone(currentArticle.isCommentsEnabled() && Utils.isStringValid(currentArticle.getCommentsUrl()), currentArticle.getNbComments());

	    // Every selection logs one ArticleDetail page view and records the article with its
	    // thumbnail for the section's stats.
	    StatsManager.getInstance().trackPageView("ArticleDetail");
	    StatsManager.getInstance().checkListAndAddItemForStats(currentArticle, currentArticle.getThumbnail(), mSectionId);
	}
    }
}
