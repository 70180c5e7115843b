/*
 * Shows the saved bookmarks of a section as a recycler list with an empty-state panel, a banner ad
 * and swipe-left deletion. onCreateView builds the hierarchy only once and caches it in
 * mMainContainer; every call, including later ones, ends with refreshScreen.
 * refreshLayoutComponents switches between the list and the empty panel depending on whether
 * mFavoritesMap is empty. A cell click opens BookmarkDetailActivity with the ids of all bookmarks
 * and the clicked position. The banner manager is created on the first onResume and refreshed on
 * later ones; it reports back through the AdsManagerListener callbacks, which show or hide
 * mAdView.
 */
package com.obvizo.v2.core.bookmarks.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.inopol.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.bookmarks.activities.BookmarkDetailActivity;
import com.obvizo.v2.core.bookmarks.adapters.BookmarkListClassicRecyclerAdapter;
import com.obvizo.v2.core.bookmarks.indicators.BookmarkListClassicIndicator;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.ads.AdsBannerManager;
import com.obvizo.v2.data.ads.AdsManagerListener;
import com.obvizo.v2.data.ads.GBNativeAd;

import java.util.ArrayList;

public class BookmarkListClassicFragment extends BookmarkBaseListFragment implements AdsManagerListener {

    private static final String TAG = BookmarkListClassicFragment.class.getSimpleName();

    /**
     * Created lazily in onResume, so it exists only after the fragment has resumed once.
     */
    private AdsBannerManager bannerManager;

    /**
     * Empty constructor, needed when the system recreates the fragment
     */
    public BookmarkListClassicFragment() {
        super();
    }

    /**
     * Constructor used internally by the app
     * @param pSectionId Current Section ID
     * @param pSubsectionIndex Current subsection index
     */
    public BookmarkListClassicFragment(String pSectionId, int pSubsectionIndex) {
        super(pSectionId, pSubsectionIndex);
    }


    /**
     * Panel shown instead of the list when there are no bookmarks; its margins mirror the section
     * margins.
     */
    protected ViewGroup mEmptyContainer;
    /**
     * Cached root view; a non-null value means the hierarchy is already built and onCreateView
     * skips straight to refreshScreen.
     */
    protected View mMainContainer;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (mMainContainer == null) {

            mMainContainer = super.onCreateView(inflater, container, savedInstanceState);

            // Adds the bookmark layout into the base fragment's content view, so the list, empty
            // panel and border views are found from mMainContainer afterwards.
            inflater.inflate(R.layout.bookmark_base_fragment, getContentView(), true);

            int marginLeftPx = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
            int marginTopPx = Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
            int marginRightPx = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
            int marginBottomPx = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);

            mRecyclerView = (GBRecyclerView) mMainContainer.findViewById(R.id.boorkmarks_list);
            // The adapter's click listener is this fragment, so cell taps reach
            // processOnCellClick.
            mRecyclerAdapter = getRecyclerAdapter();
            mRecyclerAdapter.setOnClickRecyclerAdapterViewListener(this);
            mRecyclerView.setGBAdapter(mRecyclerAdapter);
            attachNavbarToScroll(mRecyclerView);
            mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            UiUtils.reinitRecyclerView(mRecyclerView);

            mEmptyContainer = (ViewGroup) mMainContainer.findViewById(R.id.bookmarks_empty);

            float emptyContainerBackColorOpacity = Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId);
            mEmptyContainer.setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId), emptyContainerBackColorOpacity));

            RelativeLayout.LayoutParams lpEmpty = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The top margin adds the navbar height so the empty panel starts below it. For
            // example, a 56 px navbar with an 8 px section margin gives a 64 px top margin.
            lpEmpty.setMargins(marginLeftPx, mNavbar.getNavBarHeight() + marginTopPx, marginRightPx, marginBottomPx);
            mEmptyContainer.setLayoutParams(lpEmpty);

            GBTextView tv = (GBTextView) mEmptyContainer.findViewById(R.id.bookmark_nocontent_text);
            tv.setGBSettingsFont(Settings.getGbsettingsSectionsSubtitlefont(mSectionId));
            tv.setText(Settings.getGbsettingsSectionsEmptytext(mSectionId));

            ImageView noContentIcon = (ImageView) mEmptyContainer.findViewById(R.id.bookmark_nocontent_icon);
            noContentIcon.setColorFilter(Settings.getGbsettingsSectionsSubtitlefontColor(mSectionId));


            int cellBorderColor = Settings.getGbsettingsSectionsBordercolor(mSectionId);
            // A border view is coloured only on a side whose section margin is non-zero; sides
            // with a zero margin keep the layout's default background.
            if (marginTopPx != 0) {
                View v = mMainContainer.findViewById(R.id.cell_border_top);
                v.setBackgroundColor(cellBorderColor);
            }
            if (marginLeftPx != 0) {
                View v = mMainContainer.findViewById(R.id.cell_border_left);
                v.setBackgroundColor(cellBorderColor);
            }
            if (marginRightPx != 0) {
                View v = mMainContainer.findViewById(R.id.cell_border_right);
                v.setBackgroundColor(cellBorderColor);
            }
            if (marginBottomPx != 0) {
                View v = mMainContainer.findViewById(R.id.cell_border_bottom);
                v.setBackgroundColor(cellBorderColor);
            }

            // The list's bottom margin is the floating-button padding dimension rather than the
            // section's bottom margin, which only the empty panel uses.
            setTemplateMargins(marginLeftPx, marginTopPx, marginRightPx, getResources().getDimensionPixelOffset(R.dimen.floatingbutton_list_bottom_padding), true);
            setUpItemTouchHelper();
        }

        //Updates the view's ui elements
        refreshScreen();
        return mMainContainer;
    }

    @Override
    protected void processOnCellClick(View view, GBRecyclerViewIndicator viewIndicator, int listPosition) {
        Activity currentActivity = getActivity();
        Intent i = new Intent(currentActivity, BookmarkDetailActivity.class);
        // Ids are taken in mFavoritesMap's key iteration order. listPosition is sent as an index
        // into this list, so it only identifies the tapped bookmark if the adapter lists items in
        // that same order.
        ArrayList<GBItem> itemsList = new ArrayList<>(mFavoritesMap.keySet());


        /***************************
         * Opening new activity. Only the item ids are put in the Intent.
         **************************/

        ArrayList<String> ids = new ArrayList<>();
        for (GBItem item: itemsList) {
            ids.add(item.getId());
        }
        // An empty map or an out-of-range position means no activity is started.
        if (!ids.isEmpty() && listPosition >= 0 && listPosition < ids.size()) {
            i.putStringArrayListExtra("items_ids", ids);
            i.putExtra("selectedItem", listPosition);
            // The extra named sectionIndex carries the section id string, not a numeric index.
            i.putExtra("sectionIndex", mSectionId);
            //Launches the detail activity and adds the sliding transition
            Activity a = getActivity();
            // Logs the hosting activity's class name at warning level before navigating.
            GBLog.w(TAG, a.getClass().getName());
            a.startActivity(i);
            a.overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
        }

    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(String pSectionId) {
        // Supplies the adapter type for this classic bookmark list, built for the given section.
        return new BookmarkListClassicRecyclerAdapter(getActivity(), pSectionId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume creates the manager; later resumes only ask it to refresh the existing
        // banner.
        if (bannerManager == null) {
            bannerManager = new AdsBannerManager(getActivity(), this, false, mSectionId);
        } else {
            bannerManager.refreshBanner(getActivity());
        }
    }

    @Override
    public void onAdExists(View v) {
        // Clearing first keeps at most one banner view inside mAdView.
        mAdView.removeAllViews();
        mAdView.addView(v);
        mAdView.setVisibility(View.VISIBLE);
    }

    /**
     * Native ads are ignored in this list; only banner views are displayed.
     */
    @Override
    public void onAdExists(GBNativeAd ad) {

    }

    @Override
    public void onAdFailed() {
        // A failed ad hides the banner area instead of leaving an empty slot.
        mAdView.setVisibility(View.GONE);
    }

    @Override
    protected void refreshLayoutComponents() {
        // INVISIBLE rather than GONE keeps both views in the layout, so they stay stacked in the
        // same space while only one is visible.
        mRecyclerView.setVisibility(mFavoritesMap.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        mEmptyContainer.setVisibility(mFavoritesMap.isEmpty() ? View.VISIBLE : View.INVISIBLE);
    }

    private void setUpItemTouchHelper() {

        // No drag directions and only left swipes are enabled, so items cannot be reordered, only
        // swiped away to the left.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback =
                new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
                    @Override
                    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                        // Returning false rejects every move request.
                        return false;
                    }

                    @Override
                    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                        return super.getSwipeDirs(recyclerView, viewHolder);
                    }

                    @Override
                    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

                        // The flag is set before deleteBookmark is called, so any swipe arriving
                        // while it is still set does nothing.
                        if(!mIsDeleting) {
                            // delete the swiped bookmark
                            GBRecyclerViewHolder holder = (GBRecyclerViewHolder) viewHolder;
                            BookmarkListClassicIndicator indicator = (BookmarkListClassicIndicator) holder.getCurrentRecyclerViewIndicator();
                            // Only swipes whose adapter position maps to a non-negative list
                            // indicator position lead to a deletion.
                            if (getRecyclerAdapter().getGBListIndicatorPosition(viewHolder.getAdapterPosition()) >= 0) {
                                GBLog.i(TAG,"position "+getRecyclerAdapter().getGBListIndicatorPosition(viewHolder.getAdapterPosition()));
                                mIsDeleting = true;
                                deleteBookmark(indicator.getObjectData(), getRecyclerAdapter().getGBListIndicatorPosition(viewHolder.getAdapterPosition()));
                            }
                        }
                    }

                    @Override
                    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

                        // Draws only during a swipe. The red rectangle spans from the item's right
                        // edge back by dX, which is negative for a left swipe, so it grows as the
                        // row slides away.
                        if(actionState == ItemTouchHelper.ACTION_STATE_SWIPE){
                            View itemView = viewHolder.itemView;
                            float height =(float)itemView.getBottom()-(float)itemView.getTop();
                            // The icon inset is a third of the row height. For a 90 px row, width
                            // is 30, giving a 30×30 icon box from right minus 60 to right minus
                            // 30, vertically centred.
                            float width = height/3;

                            Paint p = new Paint();
                            p.setColor(Color.parseColor("#D32F2F"));
                            RectF background = new RectF((float)itemView.getRight()+dX, (float)itemView.getTop(), (float)itemView.getRight(), (float)itemView.getBottom());
                            c.drawRect(background,p);
                            Bitmap icon = BitmapFactory.decodeResource(getResources(),R.drawable.ic_delete);
                            RectF icon_dest = new RectF((float)itemView.getRight() - 2*width ,(float)itemView.getTop() + width,(float)itemView.getRight()  - width,(float)itemView.getBottom() - width);
                            c.drawBitmap(icon,null,icon_dest,p);

                        }
                        // The default drawing runs last, so the translated row is painted over the
                        // red background and icon.
                        super.onChildDraw(c,recyclerView,viewHolder,dX,dY,actionState,isCurrentlyActive);
                    }
                };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        // Attaches the swipe handling to the bookmark list; this runs once, from the first
        // onCreateView.
        itemTouchHelper.attachToRecyclerView(getRecyclerView());
    }

}
