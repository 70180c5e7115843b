/*
 * Shows a section's tweets under a photo cover header that overlays the list and is repositioned
 * by hand as the user drags. onCreateView caches the cover height and screen width, sums
 * drag-driven scroll deltas into onListScroll and sends list touches to the cover first. Each
 * itemsRetrieved stores the response's page infos before the base class handles it, then
 * initFirstCell fills the cover from the banner style settings and resizes it. The cover keeps its
 * fixed dimension height whether or not infos arrive.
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
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBTwitterPageInfos;
import com.obvizo.v2.core.twitter.list.adapters.TwitterListPhotoRecyclerAdapter;
import com.obvizo.v2.core.twitter.list.views.TwitterListPhotoCoverCell;
import com.obvizo.v2.data.Settings;

public class TwitterListPhotoFragment extends AbsBaseListFragment implements SwipeRefreshLayout.HeaderListener {

    private final static String TAG = TwitterListPhotoFragment.class.getSimpleName();
    /**
     * Cover height in pixels from the photo cover dimension, excluding the under-navbar strip;
     * assigned only in onCreateView.
     */
    private int bannerCellHeight;
    private int screenWidth;
    /**
     * When true the navbar spacing is a spacer inside the cover; when false it is the cover's top
     * margin.
     */
    private boolean isFirstCellTop;
    private GBTwitterPageInfos mPageInfos;
    private TwitterListPhotoCoverCell bannerCell;
    /**
     * Assigned only here, so isHeaderVisible reports true whatever onListScroll does to the cell's
     * visibility.
     */
    private boolean mVisible = true;

    public TwitterListPhotoFragment() {
        super();
    }

    public TwitterListPhotoFragment(String pSectionId, int pSubsectionIndex) {
        super(pSectionId, pSubsectionIndex);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.twitter_list_photo_fragment;
    }

    @Override
    protected int getTemplateNavbarAnimationThreshold() {
        // The threshold is the cover height alone, without the navbar strip that
        // getBannerCellHeight adds.
        return getResources().getDimensionPixelSize(R.dimen.twitter_photo_cover_h);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v  = super.onCreateView(inflater, container, savedInstanceState);
        bannerCell = (TwitterListPhotoCoverCell) v.findViewById(R.id.list_banner_cell);

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        isFirstCellTop = Utils.shouldFirstcellTopWithTransparency(mSectionId);

        bannerCellHeight = getResources().getDimensionPixelSize(R.dimen.twitter_photo_cover_h);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Becomes true on the first drag and stays true; scroll deltas before that are not
            // counted.
            boolean mUserScrolled = false;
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

        // List touches reach the cover first, and the RecyclerView skips its own handling of any
        // event the cover consumes.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return bannerCell.dispatchTouchEvent(event);
            }
        });

        // This top margin equals the cover height and is not changed again in this class, with or
        // without page infos.
        setTemplateMargins(0, bannerCellHeight, 0, 0, true);

        return v;
    }

    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer container) {

        // Set before the super call so initFirstCell reads this response's infos.
        setmPageInfos(GBTwitterPageInfos.from(container.infos));

        super.itemsRetrieved(container);

        // Runs on every response, after the base class has handled the items.
        initFirstCell();
    }

    /**
     * With null infos the cell is not re-initialised and keeps its previous content, but it is
     * still resized and repositioned below.
     */
    private void initFirstCell()
    {
        GBLog.i(TAG, "initFirstCell");

        int mUsernameColor = Settings.getGbsettingsSectionsBannertitlefontColor(mSectionId);
        int mUsernameSize = Settings.getGbsettingsSectionsBannertitlefontSize(mSectionId);
        Typeface mUsernameTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsBannertitlefontUrl(mSectionId));
        int mDescriptionColor = Settings.getGbsettingsSectionsBannersubtitlefontColor(mSectionId);
        int mDescriptionSize = Settings.getGbsettingsSectionsBannersubtitlefontSize(mSectionId);
        Typeface mDescriptionTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsBannersubtitlefontUrl(mSectionId));
        int mProfileBackgroundColor = Settings.getGbsettingsSectionsBannerbackgroundcolor(mSectionId);
        Typeface mInfosTypeFace = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsBannerinfosfontUrl(mSectionId));
        int mInfosTextColor = Settings.getGbsettingsSectionsBannerinfosfontColor(mSectionId);
        int mInfosTextSize = Settings.getGbsettingsSectionsBannerinfosfontSize(mSectionId);
        int mFollowBackgroundColor = 0;
        int mFollowTextColor = Settings.getGbsettingsSectionsFollowbuttoncoloroff(mSectionId);
        int mFollowingBackgroundColor = Settings.getGbsettingsSectionsFollowbuttonfillcolor(mSectionId);
        int mFollowingTextColor = Settings.getGbsettingsSectionsFollowbuttoncoloron(mSectionId);
        // Border colour and not-following text colour share the coloroff setting.
        int mFollowBorderColor = Settings.getGbsettingsSectionsFollowbuttoncoloroff(mSectionId);
        float mProfileCornerRadius = Settings.getGbsettingsSectionsProfilepicradius(mSectionId);

        if(getmPageInfos() != null)
        {
            // Besides the profile fields, the cover receives the banner image, the bio with its
            // own subtitle style, and the profile background colour.
            bannerCell.initUI(getActivity(), getmPageInfos().getBannerImage(), getmPageInfos().getLargethumbnail(), getmPageInfos().getFullName(),
                    mUsernameColor, mUsernameTypeface, mUsernameSize, getmPageInfos().getBio(), mDescriptionColor, mDescriptionTypeface, mDescriptionSize,
                    getmPageInfos().getNbTweets(), getmPageInfos().getNbFollowers(), getmPageInfos().getNbFollowing(), mInfosTextColor, mInfosTypeFace, mInfosTextSize,
                    mFollowBorderColor, mFollowBackgroundColor, mFollowTextColor, mFollowingBackgroundColor, mFollowingTextColor, mProfileCornerRadius, mProfileBackgroundColor,
                    getmPageInfos().getScreenName(), getmPageInfos().getUserId(), mSectionId);
        }

        // The cast needs a RelativeLayout parent. Height is cover plus navbar strip, e.g. 300 px
        // plus 56 px gives 356 px.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerCell.getLayoutParams();
        params.height = getBannerCellHeight();
        bannerCell.setLayoutParams(params);
        // The strip height is added once: as a top margin, or as the spacer's minimum height.
        bannerCell.setTopMargin(isFirstCellTop ? 0 : mUnderNavbarHeight);
        bannerCell.getTopViewSpacing().setMinimumHeight(isFirstCellTop ? mUnderNavbarHeight : 0);
    }

    @Override
    protected void processOnCellClick(View cell, GBRecyclerViewIndicator viewIndicator, int listPosition) {

        // The detail intent receives the full loaded item list and the tapped position.
        Intent i = NavigationAndDetailsFactory.createTweetDetailIntent(mSectionId, getmItemsList(), listPosition, getActivity());
        startActivity(i);
        NavigationAnimationUtils.overrideForwardAnimation(getActivity(), NavigationAnimationUtils.NavigationAnimationType.LATERAL);
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
        return new TwitterListPhotoRecyclerAdapter(context, sectionId);
    }

    public GBTwitterPageInfos getmPageInfos() {
        return mPageInfos;
    }

    public void setmPageInfos(GBTwitterPageInfos pageInfos) {
        this.mPageInfos = pageInfos;
    }

    /**
     * bottom is height minus scrollY and top is -scrollY/4 truncated toward zero, so the cell
     * loses three quarters of the offset. For a 356 px cover, scrollY 200 lays it out from -50 to
     * 156; scrollY 474 gives top and bottom both -118 and hides it.
     */
    public void onListScroll(int scrollY)
    {
        int bottom = -scrollY + getBannerCellHeight();
        int top = -scrollY / 4;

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
        // Returns mVisible, not the cell's current visibility.
        return mVisible;
    }

    public int getBannerCellHeight() {
        // Cover height plus mUnderNavbarHeight.
        return bannerCellHeight + mUnderNavbarHeight;
    }
}
