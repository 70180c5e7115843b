/*
 * Shows a section's tweets in a list under a profile header cell that sits over the top of the
 * list and is repositioned by hand as the user drags. onCreateView caches the header height and
 * screen width, feeds the list's accumulated scroll offset into onListScroll, and routes list
 * touches to the header first. Each itemsRetrieved stores the response's page infos and then
 * rebuilds the header through initFirstCell. initFirstCell either sizes the header to the banner
 * dimension or collapses it to zero when no infos came back. Tapping a row opens tweet detail with
 * a lateral transition.
 */
package com.obvizo.v2.core.twitter.list.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvizo.inopol.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBTwitterPageInfos;
import com.obvizo.v2.core.twitter.list.adapters.TwitterListBannerRecyclerAdapter;
import com.obvizo.v2.core.twitter.list.views.TwitterListBannerCoverCell;
import com.obvizo.v2.data.Settings;

public class TwitterListBannerFragment extends AbsBaseListFragment implements SwipeRefreshLayout.HeaderListener{

	private final static String TAG = TwitterListBannerFragment.class.getSimpleName();
	/**
	 * Header height in pixels without the under-navbar strip: the banner dimension, or 0 after a
	 * response with no page infos. getBannerCellHeight adds mUnderNavbarHeight on top of it.
	 */
	private int bannerCellHeight;
	private int screenWidth;
	/**
	 * Decides where initFirstCell puts the under-navbar spacing: inside the cell as a
	 * minimum-height spacer when true, or as the cell's top margin when false.
	 */
	private boolean isFirstCellTop;
    /**
     * Replaced on every itemsRetrieved; initFirstCell treats null as a profile with no data.
     */
    private GBTwitterPageInfos mPageInfos;

	private TwitterListBannerCoverCell bannerCell;

	public TwitterListBannerFragment() {
		super();
	}

	public TwitterListBannerFragment(String pSectionId, int pSubsectionIndex) {
		super(pSectionId, pSubsectionIndex);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.twitter_list_banner_fragment;
	}
	
	@Override
	protected int getTemplateNavbarAnimationThreshold() {
		return getResources().getDimensionPixelSize(R.dimen.twitter_banner_h);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v  = super.onCreateView(inflater, container, savedInstanceState);

		isFirstCellTop = Utils.shouldFirstcellTopWithTransparency(mSectionId);
		
		bannerCell = (TwitterListBannerCoverCell) v.findViewById(R.id.list_banner_cell);
		bannerCellHeight = getResources().getDimensionPixelSize(R.dimen.twitter_banner_h);
		screenWidth = getResources().getDisplayMetrics().widthPixels;

		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

			// Latched on the first drag and never cleared, so onScrolled calls before the user
			// first drags add nothing to recyclerScrollY.
			boolean mUserScrolled = false;
			// Running sum of dy, the pixels the content has moved up since that first drag, which
			// onListScroll positions the header from.
			int recyclerScrollY = 0;

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				if(newState == RecyclerView.SCROLL_STATE_DRAGGING)
					mUserScrolled = true;
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				if(mUserScrolled){
					recyclerScrollY += dy;
					onListScroll(recyclerScrollY);
				}
			}
		});

		// Each touch on the list goes to the header cell first; when the cell's dispatchTouchEvent
		// returns true the event counts as consumed and the RecyclerView's own touch handling is
		// skipped for it.
		mRecyclerView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return bannerCell.dispatchTouchEvent(event);
			}
		});

		// The top value is the full banner height. initFirstCell sets it to zero when no page infos
		// arrive, and back to the full height when they do.
		setTemplateMargins(0, bannerCellHeight, 0, 0, true);

		return v;
	}
	
	@Override
	public void itemsRetrieved(IDataManager.ItemsContainer container) {

        // Stored before the super call so that initFirstCell below sees this response's infos.
        setmPageInfos(GBTwitterPageInfos.from(container.infos));

		super.itemsRetrieved(container);
		
		initFirstCell();
	}
	
	
	private void initFirstCell()
    {

        Typeface mInfosTypeFace;
        int mUsernameColor = Settings.getGbsettingsSectionsProfiletitlefontColor(mSectionId);
        int mUsernameSize = Settings.getGbsettingsSectionsProfiletitlefontSize(mSectionId);
        Typeface mUsernameTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsProfiletitlefontUrl(mSectionId));
        int mBannerBackgroundColor = Settings.getGbsettingsSectionsBannerbackgroundcolor(mSectionId);
        mInfosTypeFace = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsProfilesubtitlefontUrl(mSectionId));
        int mInfosTextColor = Settings.getGbsettingsSectionsProfilesubtitlefontColor(mSectionId);
        int mInfosTextSize = Settings.getGbsettingsSectionsProfilesubtitlefontSize(mSectionId);
        int mFollowBackgroundColor = 0;
        int mFollowTextColor = Settings.getGbsettingsSectionsFollowbuttoncoloroff(mSectionId);
        int mFollowingBackgroundColor = Settings.getGbsettingsSectionsFollowbuttonfillcolor(mSectionId);
        int mFollowingTextColor = Settings.getGbsettingsSectionsFollowbuttoncoloron(mSectionId);
        // Border colour and not-following text colour read the same coloroff setting.
        int mFollowBorderColor = Settings.getGbsettingsSectionsFollowbuttoncoloroff(mSectionId);
        float mProfileCornerRadius = Settings.getGbsettingsSectionsProfilepicradius(mSectionId);

        if(getmPageInfos() != null)
        {
            bannerCell.initUI(getActivity(), mBannerBackgroundColor, getmPageInfos().getLargethumbnail(), mProfileCornerRadius, getmPageInfos().getFullName(),
                    mUsernameColor, mUsernameTypeface, mUsernameSize,  getmPageInfos().getNbTweets(), getmPageInfos().getNbFollowers(), getmPageInfos().getNbFollowing(),
                    mInfosTextColor, mInfosTypeFace,mInfosTextSize, mFollowBorderColor, mFollowBackgroundColor, mFollowTextColor, mFollowingBackgroundColor, mFollowingTextColor,
                    getmPageInfos().getScreenName(), getmPageInfos().getUserId(), mSectionId, getmPageInfos());

            // Restores the full banner height and the matching list top margin, which an earlier
            // empty response may have set to 0.
            bannerCellHeight = bannerCell.getResources().getDimensionPixelSize(R.dimen.twitter_banner_h);
            setTemplateMargins(0, bannerCellHeight, 0, 0, true);
        }
        else
        {
            // Without infos the cell gets a null image, name and counts, an empty screen name and
            // user id, and the null infos object itself.
            bannerCell.initUI(getActivity(), mBannerBackgroundColor, null, mProfileCornerRadius, null,
                    mUsernameColor, mUsernameTypeface, mUsernameSize,  null, null, null,
                    mInfosTextColor, mInfosTypeFace,mInfosTextSize, mFollowBorderColor, mFollowBackgroundColor, mFollowTextColor, mFollowingBackgroundColor, mFollowingTextColor,
                    "", "", mSectionId, getmPageInfos());

            // With zero height getBannerCellHeight returns just mUnderNavbarHeight, so the header
            // shrinks to the navbar strip and the list top margin is 0.
            bannerCellHeight = 0;
            setTemplateMargins(0, 0, 0, 0, true);
        }

        // The cast needs the cell's parent to be a RelativeLayout. Height is banner plus navbar
        // strip, e.g. a 200 px banner under a 56 px strip gives 256 px.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerCell.getLayoutParams();
        params.height = getBannerCellHeight();
        bannerCell.setLayoutParams(params);
        // The strip height is applied once either way: margin 0 with a spacer of
        // mUnderNavbarHeight, or a margin of mUnderNavbarHeight with a spacer of 0.
        bannerCell.setTopMargin(isFirstCellTop ? 0 : mUnderNavbarHeight);
        bannerCell.getTopViewSpacing().setMinimumHeight(isFirstCellTop ? mUnderNavbarHeight : 0);
    }


	@Override
	protected void processOnCellClick(View cell, GBRecyclerViewIndicator viewIndicator, int listPosition) {

		// Hands the detail intent the whole loaded item list together with the tapped position.
		Intent i = NavigationAndDetailsFactory.createTweetDetailIntent(mSectionId, getmItemsList(), listPosition, getActivity());
		startActivity(i);
		NavigationAnimationUtils.overrideForwardAnimation(getActivity(), NavigationAnimationUtils.NavigationAnimationType.LATERAL);
	}

	@Override
	protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
		return new TwitterListBannerRecyclerAdapter(context, sectionId);
	}

    public GBTwitterPageInfos getmPageInfos() {
        return mPageInfos;
    }

    public void setmPageInfos(GBTwitterPageInfos pageInfos) {
        this.mPageInfos = pageInfos;
    }

    /**
     * The bottom edge rises one pixel per pixel scrolled while the top rises a quarter as fast, so
     * the cell loses three quarters of the offset. With a 256 px header and scrollY 100, top is
     * -25 and bottom 156, a 181 px cell; a negative scrollY pushes the cell down.
     */
    public void onListScroll(int scrollY)
    {
        int bottom = -scrollY + getBannerCellHeight();
        // Unary minus applies before the division, which truncates toward zero: scrollY 342 gives
        // -85.
        int top = -scrollY / 4;

        // Hidden once the edges meet: with a 256 px header, scrollY 340 still shows a 1 px cell
        // (top -85, bottom -84), while 341 gives top and bottom both -85 and hides it.
        if(top < bottom) {
            bannerCell.setVisibility(View.VISIBLE);
            bannerCell.layout(0, top, screenWidth, bottom);
        }
        else {
            bannerCell.setVisibility(View.INVISIBLE);
        }
    }

	@Override
	public boolean isHeaderVisible() {
		// Reflects the visibility last set by onListScroll.
		return (bannerCell.getVisibility()==View.VISIBLE);
	}

	public int getBannerCellHeight() {
		// Equals mUnderNavbarHeight when bannerCellHeight is 0.
		return bannerCellHeight + mUnderNavbarHeight;
	}
}
