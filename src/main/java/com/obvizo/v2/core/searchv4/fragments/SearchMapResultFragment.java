/*
 * Shows search results on a map laid over the list from SearchResultFragment, with a floating
 * button that slides the map in and out. The map is shown or hidden by scrolling its container,
 * not by changing its visibility: scrollY 0 means shown, and -mDeviceHeight means pushed one
 * screen height down, out of view. onCreateView adds the container, a child SearchMapFragment and
 * the button to the parent's layout. onAPIResponse feeds each non-empty page to the map and
 * reveals the container and button. A click on a marker's info window opens the detail screen at
 * that marker's list position.
 */
package com.obvizo.v2.core.searchv4.fragments;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.models.GBSearchResponseData;
import com.obvizo.v2.core.maps.utils.GBMapMarkerKeeper;
import com.obvizo.v2.core.searchv4.activities.SearchDetailActivity;
import com.obvizo.v2.core.searchv4.data.SearchTransactionBundle;
import com.obvizo.v2.data.Settings;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.Map;

/**
 * Relies on the parent having already built its views and adapter, so every super call runs before
 * the map-specific work.
 */
public class SearchMapResultFragment extends SearchResultFragment {


    //----------------------------------------------------------------------------------
    //endregion
    //region FIELDS
    //----------------------------------------------------------------------------------

    private static final String TAG_MAP_FRAGMENT = SearchResultFragment.class.getName() + "MapFragment";

    //Variables
    private int mDeviceHeight;

    //Views
    private ViewGroup mFragmentLayout;
    /**
     * Toggling the map scrolls this container rather than moving or hiding it, so its scrollY
     * holds the map's shown/hidden state.
     */
    private RelativeLayout mMapContainer;
    private ImageButton mImageButton;
    /**
     * Built in onCreateView, so onAPIResponse can only refresh the map after the view exists.
     */
    private SearchMapFragment searchMapFragment;

    //----------------------------------------------------------------------------------
    //endregion
    //region FRAGMENT_LIFECYCLE
    //----------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Used as the scroll distance that pushes the map fully off screen, so the map hides by
        // one screen height even when the fragment is shorter.
        mDeviceHeight = UiUtils.getScreenHeight(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
        // The layout is built only once and reused, so the map fragment and button are not added
        // twice when the view is created again.
        if (mFragmentLayout == null) {
            mFragmentLayout = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

            // Creates the fragment layout
            mMapContainer = new RelativeLayout(getContext());
            mMapContainer.setId(R.id.map_container);
            mFragmentLayout.addView(mMapContainer);

            // addView has just assigned default layout params, so getLayoutParams is non-null
            // here; reading them before addView would return null.
            ViewGroup.LayoutParams lpContainer = mMapContainer.getLayoutParams();
            lpContainer.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lpContainer.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mMapContainer.setLayoutParams(lpContainer);

            // Creates the map in it
            searchMapFragment = new SearchMapFragment(mSectionId);
            // Uses the child fragment manager so the map fragment lives inside this fragment and
            // is placed into the container by its id.
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.add(mMapContainer.getId(), searchMapFragment, TAG_MAP_FRAGMENT);
            ft.commit();


            // Add map button
            mImageButton = new ImageButton(getContext());

            // The cast below holds only if the parent's inflated root is a RelativeLayout, since
            // addView gives the button that parent's default params; the ALIGN_PARENT rules then
            // pin it to the bottom-right corner.
            mFragmentLayout.addView(mImageButton);
            RelativeLayout.LayoutParams lpImageButton = (RelativeLayout.LayoutParams) mImageButton.getLayoutParams();
            lpImageButton.height = lpImageButton.width = getResources().getDimensionPixelSize(R.dimen.floating_button_normal_size);
            lpImageButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lpImageButton.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lpImageButton.rightMargin = lpImageButton.bottomMargin = getResources().getDimensionPixelSize(R.dimen.floating_button_normal_margins);
            mImageButton.setLayoutParams(lpImageButton);
            int padding = UiUtils.convertDpToPixel(10.0f);
            mImageButton.setPadding(padding, padding, padding, padding);
            mImageButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Hidden until results are received
            mImageButton.setVisibility(View.GONE);
            // Scrolls the container off screen without animation, so the map starts hidden and the
            // button starts unselected.
            changeMapVisibility(false, false);


            // Customize the button
            customizeFloatingButton(mImageButton);

            mImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    toggleMapVisibility();
                }
            });

            // Info-window clicks are mapped back to the list: the marker is looked up in the map
            // fragment's current marker table, and a marker with no entry is ignored.
            searchMapFragment.setClickOnMarker(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    Map<Marker, GBMapMarkerKeeper> markers = searchMapFragment.getCurrentMarkers();
                    GBMapMarkerKeeper gbMapMarkerWrapper = markers.get(marker);
                    if (gbMapMarkerWrapper != null) {
                        dispatchClickOnMarker(gbMapMarkerWrapper.getItemPositionInList());
                    }
                }
            });

        }
        return mFragmentLayout;
    }

    /**
     * The parent runs first so mLastSearchResponseData and the adapter are updated before the map
     * and button change. A null response or a null item list leaves the map as it is; an empty
     * list hides them only when the list keeps no results.
     */
    @Override
    public void onAPIResponse(GBSearchResponseData gbSearchResponseData, boolean isLoadMore) {
        super.onAPIResponse(gbSearchResponseData, isLoadMore);
        if ((gbSearchResponseData != null) && (gbSearchResponseData.getListItems() != null)) {
            if (!gbSearchResponseData.getListItems().isEmpty()) {
                searchMapFragment.refreshMapPoints(gbSearchResponseData.getListItems(), -1);
                mMapContainer.setVisibility(View.VISIBLE);
                mImageButton.setVisibility(View.VISIBLE);
            } else if (mRecyclerAdapter.getGBItemsCount() == 0) {
                mMapContainer.setVisibility(View.GONE);
                mImageButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Mirrors the parent's onItemClick, but takes the index from the marker's stored list position
     * and leaves the keyboard alone.
     */
    private void dispatchClickOnMarker(int itemIndexInList) {
        Intent i = new Intent(getActivity(), SearchDetailActivity.class);
        String keyword = mLastSearchResponseData.getSearchKeywords();
        // Hands the adapter's full result list to the detail screen under the current keyword,
        // alongside the keyword, selected index and section passed as extras.
        SearchTransactionBundle.instance(keyword).setItems(mRecyclerAdapter.getListResultItems());
        i.putExtra("keywords", keyword);
        i.putExtra("selectedItem", itemIndexInList);
        i.putExtra("sectionIndex", mSectionId);

        getActivity().startActivity(i);
        getActivity().overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);

    }

    //----------------------------------------------------------------------------------
    //endregion
    //region METHODS
    //----------------------------------------------------------------------------------


    /**
     * Toggle MapContainer visibility
     */
    private void toggleMapVisibility() {
        // A nonzero scrollY (for example -1920 after hiding on a 1920-pixel screen) counts as
        // hidden, so the toggle asks to show; a scrollY of exactly 0 asks to hide.
        int currentScrollY = mMapContainer.getScrollY();
        boolean newMapVisibility = currentScrollY != 0;
        changeMapVisibility(newMapVisibility, true);
    }

    /**
     * Change MapContainer visibility
     *
     * @param isVisible is visible?
     * @param withAnim  animate the transition?
     */
    private void changeMapVisibility(final boolean isVisible, final boolean withAnim) {
        // Only a scrollY of exactly 0 counts as shown, so a container stopped partway counts as
        // hidden. Requesting the state it is already in does nothing, and the button's selected
        // state is left as it was.
        boolean currentVisibility = mMapContainer.getScrollY() == 0;
        if (currentVisibility != isVisible) {
            if (withAnim) {
                Animation ani;
                if (isVisible) {
                    // Showing starts from wherever the container is now, so a partly scrolled
                    // container slides the rest of the way to 0.
                    ani = new ScrollAnim(mMapContainer.getScrollY(), 0);
                } else {
                    // Hiding always starts from 0, which the check above guarantees, and slides
                    // down by one screen height.
                    ani = new ScrollAnim(0, -mDeviceHeight);
                }
                ani.setDuration(300);
                ani.setInterpolator(new DecelerateInterpolator());
                ani.setStartOffset(0);
                mMapContainer.startAnimation(ani);
            } else {
                if (isVisible) {
                    mMapContainer.scrollTo(0, 0);
                } else {
                    mMapContainer.scrollTo(0, -mDeviceHeight);
                }
            }
            // Selected means the map is shown, which swaps the button's icon through the
            // StateListDrawable built in customizeFloatingButton.
            mImageButton.setSelected(isVisible);
        }
    }

    /**
     * Set the default button design and set the "selected" design
     */
    private void customizeFloatingButton(ImageButton mapButton) {
        ShapeDrawable sd = new ShapeDrawable();
        sd.setShape(new OvalShape());
        // The oval background takes the map button background color set for this section.
        sd.getPaint().setColor(Settings.getGbsettingsSectionsMapbuttonbackgroundcolor(mSectionId));
        mapButton.setBackground(sd);
        StateListDrawable sld = new StateListDrawable();
        // A StateListDrawable uses the first state that matches, so the selected (map shown) icon
        // must come before the empty-state default added next. Both icons are tinted with the
        // section's icon color.
        sld.addState(new int[]{android.R.attr.state_selected}, new BitmapDrawable(getResources(), UiUtils.createColoredBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.maps_list_icon), Settings.getGbsettingsSectionsMapbuttoniconcolor(mSectionId))));
        sld.addState(new int[]{}, new BitmapDrawable(getResources(), UiUtils.createColoredBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.user_pager_map_icon), Settings.getGbsettingsSectionsMapbuttoniconcolor(mSectionId))));
        mapButton.setImageDrawable(sld);
    }


    //----------------------------------------------------------------------------------
    //endregion
    //region CLASS
    //----------------------------------------------------------------------------------


    //Class to scroll the map container vertically
    private class ScrollAnim extends Animation {

        /**
         * Scroll offsets in pixels; negative values move the container's content downward.
         */
        private int mInitialY;
        private int mTargetedY;

        public ScrollAnim(int initialY, int targetedY) {
            mInitialY = initialY;
            mTargetedY = targetedY;

        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear blend from start to target. For example, initial 0, target -1920,
            // interpolatedTime 0.5 gives 0 + (-1920 - 0) * 0.5 = -960. scrollTo changes the view's
            // own state rather than the animation's transformation, so the final position stays
            // after the animation ends.
            int newScrollY = (int) (mInitialY + (mTargetedY - mInitialY) * interpolatedTime);
            mMapContainer.scrollTo(0, newScrollY);
        }

    }
    //endregion

}
