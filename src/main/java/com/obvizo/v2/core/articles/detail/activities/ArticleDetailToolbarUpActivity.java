/*
 * Shows a section's articles in a swipeable pager, with the article toolbar embedded in the navbar
 * rather than a sliding menu. onCreate inflates its layout into the inherited root container, then
 * builds the navbar, toolbar, background, pager, page listener, app indexing client and indicator
 * dots, in that order. Page selections set the result code when asked, refresh toolbar and stats
 * via setCurrentSelection, move the app indexing view and refresh the banner. onStart and onStop
 * connect the indexing client and, after ending the current view, disconnect it when
 * enableAppIndexing is true.
 */
package com.obvizo.v2.core.articles.detail.activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.articles.detail.views.ArticleDetailToolbarUp;
import com.obvizo.v2.core.articles.list.fragments.ArticleListFragment;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.PagerBaseIndicatorDots;
import com.obvizo.v2.core.common.views.ViewPagerIndicatorDots;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.data.Settings;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

public class ArticleDetailToolbarUpActivity extends ArticleDetailActivity {
    
    private ViewPagerIndicatorDots mViewPagerIndicatorDots;
    
    ArticleDetailToolbarUp mTb;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	
	getLayoutInflater().inflate(R.layout.article_detail_toolbarup_activity, mRootContainer, true);

	mNavbar = NavbarUtils.generateNavbar(this, mSectionId, -1, true, false, (ViewGroup) findViewById(R.id.navbar_container) );
	manageNavbarCustomization();
	
	mTb = new ArticleDetailToolbarUp(this);
	mTb.initUI(this, mSectionId, this);

	// The toolbar is placed in the navbar; the same show-title setting is passed for both title
	// flags.
	mNavbar.addToolbar(mTb, Settings.getGbsettingsSectionDetailShownavbartitle(mSectionId), Settings.getGbsettingsSectionDetailShownavbartitle(mSectionId));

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
	
	// getExtras() must be non-null; without pageNumberReturn, swipes set no result.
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
		}
		mSelectedIndex = position;
		setCurrentSelection(mSelectedIndex);
		mNavbar.refreshNavbarState(0);

		// For Google app indexing
		if(enableAppIndexing) {
		    // The article being left has its indexing view ended before the new one starts.
		    if(mCurrent != null) AppIndex.AppIndexApi.viewEnd(mClient, ArticleDetailToolbarUpActivity.this, mCurrent.getAppURI());
		    mCurrent = mArticles.get(mSelectedIndex);
		    mCurrent.setAppURI(mSectionId);
		    AppIndex.AppIndexApi.view(mClient, ArticleDetailToolbarUpActivity.this, mCurrent.getAppURI(), mCurrent.getTitle(), Uri.parse(mCurrent.getUrl()), null);
		}
		
		if(bannerManager != null)
		{
		    bannerManager.refreshBanner(ArticleDetailToolbarUpActivity.this);
		}
	    }
	});
	
	// The listener was added after setCurrentItem, so the first article gets no onPageSelected
	// call; this call sets up toolbar and stats for it.
	setCurrentSelection(mPager.getCurrentItem());

	String service = Settings.getGbsettingsSectionsServiceName(mSectionId);
	// A null service name leaves enableAppIndexing as inherited; otherwise the ternary gives false
	// when the service is in servicesNotSupported or the section disables indexing, and true
	// otherwise.
	if(service != null) enableAppIndexing = servicesNotSupported.indexOf(service) != -1 || Settings.getGbsettingsSectionsDisableappindexing(mSectionId) ? false : true;

	if(enableAppIndexing) {
	    mClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
	    
	    // mCurrent holds the first article so the first swipe or onStop can end its view.
	    mCurrent = mArticles.get(mPager.getCurrentItem());
	    mCurrent.setAppURI(mSectionId);
	    AppIndex.AppIndexApi.view(mClient, ArticleDetailToolbarUpActivity.this, mCurrent.getAppURI(), mCurrent.getTitle(), Uri.parse(mCurrent.getUrl()), null);
	}
	

	mPagerAdapter.notifyDataSetChanged();
	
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
	    // Ends the view of the last selected article before disconnecting the client connected in
	    // onStart.
	    AppIndex.AppIndexApi.viewEnd(mClient, this, mCurrent.getAppURI());
	    mClient.disconnect();
	}
    }

    private void setCurrentSelection(int item)
    {
	// Nothing is updated for a null or empty article list; the article is read from the pager's
	// current item.
	if (mArticles != null && mArticles.size() != 0)
	{
	    GBArticle currentArticle = mArticles.get(mPager.getCurrentItem());

	    mTb.setFavoriteSelected(DataManager.instance().isFavorite(currentArticle));
	    // The first argument is true only when comments are enabled and the comments URL is a
	    // valid string, and the comment count is passed along.
	    mTb.showCommentButton(currentArticle.isCommentsEnabled() && Utils.isStringValid(currentArticle.getCommentsUrl()), true, currentArticle.getNbComments());

	    // Each selection logs one ArticleDetail page view and records the article and its
	    // thumbnail for the section's stats.
	    StatsManager.getInstance().trackPageView("ArticleDetail");
	    StatsManager.getInstance().checkListAndAddItemForStats(currentArticle, currentArticle.getThumbnail(), mSectionId);
	}
    }
}
