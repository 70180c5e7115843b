/*
 * Shows a section's users as a ViewPager of lists next to a full-width map, and switches between
 * the two by animating the horizontal scroll of their shared container. Each pager page reports
 * its items through mUsersListMapListener; they are cached under a key made from sorting name and
 * subsection index, and sent to the map fragment when that page is current or becomes selected.
 * When the section has more than one enabled sorting target, pager positions are sorting tab
 * indexes and a sorting bar is added; otherwise positions are subsections. onCreateView must build
 * the sorting state before the pager, because selection code reads mSortingsTargets and
 * mSortingTab.
 */
package com.obvizo.v2.core.users.list.fragments;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.inopol.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.floatingbutton.views.FloatingButtonContainerView;
import com.obvizo.v2.core.common.views.floatingbutton.views.FloatingButtonSecondaryContainerView;
import com.obvizo.v2.core.common.views.floatingbutton.views.FloatingButtonView;
import com.obvizo.v2.core.common.views.sorting.SortingTabBlock;
import com.obvizo.v2.core.common.views.sorting.SortingTabCapsule;
import com.obvizo.v2.core.common.views.sorting.SortingTabMaterial;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.list.adapters.UsersListPagerAdapter;
import com.obvizo.v2.core.users.search.activities.UsersSearchActivity;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as the floating menu's click listener, so secondary button taps arrive in
 * onItemClick, and as the sorting bar's listener for tab changes.
 */
public class UsersListPagerFragment extends SimpleNavbarPagerFragment implements GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener,
        RootActivity.SortingChangeListener {

    private static final String TAG = UsersListPagerFragment.class.getSimpleName();

    /**
     * Point lists keyed by getItemsKey, filled by pages even when not visible, so a later page
     * selection can redraw the map from here without reloading.
     */
    private Map<String, List<GBItem>> mUsersListItemsByKey = new HashMap<>();
    private LinearLayout mFragmentContainer;
    /**
     * Screen width in pixels, used both as the map container width and as the scroll offset that
     * brings the map into view.
     */
    private int mDeviceWidth;
    private UsersListMapFragment mUsersListMapFragment;
    private UsersListPagerAdapter mPagerAdapter;
    private FloatingButtonContainerView mFloatingButtonContainer;
    private SettingsConstants.TemplateType mTemplateType;

    /**
     * Passed to the pager adapter so list pages can push their loaded items to the map.
     */
    private UsersListPagerAdapter.UsersListMapListener mUsersListMapListener = new UsersListPagerAdapter.UsersListMapListener() {
        @Override
        public void refreshMapPoints(ArrayList<GBItem> pointsList, int subsectionIndex, String sortingFilter) {
            // Stored before the visibility check so refreshMarkersOnMap can reuse the list when
            // the user swipes to this page later.
            mUsersListItemsByKey.put(getItemsKey(subsectionIndex, sortingFilter), pointsList);

            // An index of -1 skips the page check and always refreshes the map.
            if (subsectionIndex == -1 || isPageCurrentlyDisplayed(subsectionIndex, sortingFilter)) {
                mUsersListMapFragment.refreshMapPoints(pointsList);
            }
        }

        private boolean isPageCurrentlyDisplayed(int subsectionIndex, String sortingFilter) {
            boolean isDisplayed;

            // With several sorting tabs a page is identified by both subsection and sorting name,
            // and an empty or null current name never matches.
            if (mSortingsTargets.size() > 1) {
                isDisplayed = (mSubsectionIndex == subsectionIndex) && (Utils.isStringValid(mSortingName) && mSortingName.contentEquals(sortingFilter));
            } else {
                isDisplayed = (mSubsectionIndex == subsectionIndex);
            }

            return isDisplayed;
        }

    };

    public UsersListPagerFragment() {
    }

    /**
     * The template is kept for the pager adapter created in onCreateView.
     */
    public UsersListPagerFragment(final String pSectionId, final int pSubsectionIndex, SettingsConstants.TemplateType template) {
        super(pSectionId, pSubsectionIndex);
        mTemplateType = template;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GBLog.i(TAG, "onCreateView");

        // The parent builds the root view and navbar; this fragment's layout is inflated into its
        // content view afterwards.
        View v = super.onCreateView(inflater, container, savedInstanceState);

        inflater.inflate(R.layout.users_list_pager_fragment, getContentView(), true);

        // Runs before the pager is set up because setSelection and doFirstSelection read
        // mSortingsTargets and mSortingTab.
        initializeSortingBar();
        mFragmentContainer = (LinearLayout) v.findViewById(R.id.horizontal_scroll_content);

        FrameLayout mapContainer = (FrameLayout) v.findViewById(R.id.map_container);
        LinearLayout.LayoutParams lpMapContainer = (LinearLayout.LayoutParams) mapContainer.getLayoutParams();
        // Keeps the map below the navbar instead of under it.
        lpMapContainer.topMargin = mNavbar.getNavBarHeight();
        mapContainer.setLayoutParams(lpMapContainer);

        mFloatingButtonContainer = (FloatingButtonContainerView) v.findViewById(R.id.floating_buttons_container);
        setupFloatingButtons(mFloatingButtonContainer);

        mDeviceWidth = getResources().getDisplayMetrics().widthPixels;

        setPager((ViewPager) v.findViewById(R.id.multicat_pager));
        // The adapter receives the map listener, which is how page data reaches
        // mUsersListItemsByKey.
        mPagerAdapter = new UsersListPagerAdapter(getChildFragmentManager(), mSectionId, mTemplateType, mUsersListMapListener);
        getPager().setAdapter(mPagerAdapter);

        // Giving the map exactly the screen width makes a scroll of mDeviceWidth show the map in
        // full.
        lpMapContainer.width = mDeviceWidth;
        mapContainer.setLayoutParams(lpMapContainer);
        mUsersListMapFragment = new UsersListMapFragment(mSectionId);

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // The tag includes hashCode so map fragments of different pager fragment instances get
        // distinct tags.
        ft.add(mapContainer.getId(), mUsersListMapFragment, "map" + hashCode());
        ft.commit();

        initPagerBehaviour();

        // Called last because it moves the pager, which needs the adapter and page-change listener
        // already in place.
        doFirstSelection();

        return v;
    }

    /**
     * Collects up to two buttons, search with id 1 and map with id 0. With none the container is
     * hidden; with two a menu button opens them and taps come back through onItemClick; with one
     * that button becomes the main button itself.
     */
    private void setupFloatingButtons(final FloatingButtonContainerView floatingButtonContainerView) {
        GBSettingsGradient backgroundGradient = Settings.getGbsettingsSectionsMapbuttonbackgroundcolorgradient(mSectionId);

        List<FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters> listButtons = new ArrayList<>();
        int bgColor = Settings.getGbsettingsSectionsMapbuttonbackgroundcolor(mSectionId);
        int iconColor = Settings.getGbsettingsSectionsMapbuttoniconcolor(mSectionId);

        if (Settings.getGbsettingsSectionsSearchenabled(mSectionId)) {
            Drawable icSearchDrawable = getResources().getDrawable(R.drawable.search_advanced);
            FloatingButtonView.FloatingButtonUIParameters uiParams = new FloatingButtonView.FloatingButtonUIParameters(1, iconColor, bgColor, icSearchDrawable);
            FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters secondaryUIParams = new FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters(uiParams);
            listButtons.add(secondaryUIParams);
        }

        if (Settings.getGbsettingsSectionsMapenabled(mSectionId)) {
            final StateListDrawable mapDrawable = new StateListDrawable();

            // The selected state shows the list icon and the default state the map icon, so
            // toggling the view's selection in onFloatingButtonClick swaps the icon between map
            // and list.
            mapDrawable.addState(new int[] { android.R.attr.state_selected },
                    new BitmapDrawable(getResources(), UiUtils.createColoredBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.maps_list_icon), bgColor)));
            mapDrawable.addState(new int[]{},
                    new BitmapDrawable(getResources(), UiUtils.createColoredBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.user_pager_map_icon), bgColor)));

            FloatingButtonView.FloatingButtonUIParameters uiParams = new FloatingButtonView.FloatingButtonUIParameters(0, iconColor, bgColor, mapDrawable);
            FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters secondaryUIParams = new FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters(uiParams);
            listButtons.add(secondaryUIParams);
        }

        if (listButtons.isEmpty()) {
            floatingButtonContainerView.setVisibility(View.GONE);
        } else if (listButtons.size() > 1) {
            floatingButtonContainerView.setVisibility(View.VISIBLE);
            // Menu trigger button; it has id 0 but its taps are handled by the menu, not by
            // onFloatingButtonClick.
            FloatingButtonView.FloatingButtonUIParameters mainButtonUIParams = new FloatingButtonView.FloatingButtonUIParameters(0, bgColor, iconColor, getResources().getDrawable(R.drawable.ic_menu_material_android), backgroundGradient);

            floatingButtonContainerView.initUI(mSectionId, mainButtonUIParams);
            floatingButtonContainerView.setOnMenuClickListener(this);

            FloatingButtonContainerView.FloatingSecondaryEditor editor = floatingButtonContainerView.getFloatingSecondaryEditor();

            for (FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters uiParams : listButtons) {
                editor.addSecondaryFloatingButton(uiParams);
            }

            editor.cleanAndCommit();
        } else {
            floatingButtonContainerView.setVisibility(View.VISIBLE);
            FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters secondaryUIParameters = listButtons.get(0);
            // Reuses the single button's id and icon so its click reaches the same case in
            // onFloatingButtonClick as it would from the menu.
            final FloatingButtonView.FloatingButtonUIParameters uiParameters = new FloatingButtonView.FloatingButtonUIParameters(secondaryUIParameters.mFloatingButtonUIParams.mUniqueId, bgColor, iconColor, secondaryUIParameters.mFloatingButtonUIParams.mIcon, backgroundGradient);

            floatingButtonContainerView.initUI(mSectionId, uiParameters);
            floatingButtonContainerView.setOnMainFloatingButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFloatingButtonClick(v, uiParameters.mUniqueId);
                }
            });
        }
    }

    /**
     * Id 0 toggles map and list, id 1 opens the search screen; any other id only closes the menu.
     */
    private void onFloatingButtonClick(View view, int fbClickId) {
        switch (fbClickId) {
            case 0:
                toggleMapAndList();
                // Flipping selection changes the StateListDrawable icon to match the view now
                // shown.
                view.setSelected(!view.isSelected());
                break;
            case 1:
                getActivity().startActivity(new Intent(getContext(), UsersSearchActivity.class).putExtra("sectionId", mSectionId));
                getActivity().overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
                break;
        }

        // Closes the menu after every click, including when there was no menu, with a single
        // button.
        mFloatingButtonContainer.closeMenu();
    }

    @Override
    public void onItemClick(View view, GBRecyclerViewIndicator viewIndicator, int listIndicatorPosition) {
        // The indicator's parameter id is a string; Integer.valueOf throws NumberFormatException
        // if it is not numeric.
        onFloatingButtonClick(view, Integer.valueOf(viewIndicator.getUIParamsId()));
    }

    @Override
    protected void initPagerBehaviour() {
        super.initPagerBehaviour();

        // Replaces any listener set by the parent so each page change also updates the selected
        // tab or subsection and the map markers.
        getPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setSelection(position);
                // Redraws from the cache; the list passed is null if the new page has not reported
                // its items yet.
                refreshMarkersOnMap();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * A non-zero scroll means the map is showing, so this animates back to the list and re-shows
     * category and sorting controls only once the animation ends; otherwise it scrolls to the map
     * and hides them at once. The controls are touched only when there is more than one subsection
     * or sorting target.
     */
    private void toggleMapAndList() {
        Animation ani;

        if (mFragmentContainer.getScrollX() != 0) {
            ani = new ScrollAnim(mFragmentContainer.getScrollX(), 0);

            if (Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) > 1 || mSortingsTargets.size() > 1) {
                ani.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        showOrHideCategorie(true);
                        showOrHideSorting(true);
                    }
                });
            }
        } else {
            ani = new ScrollAnim(0, mDeviceWidth);

            if (Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) > 1 || mSortingsTargets.size() > 1) {
                showOrHideCategorie(false);
                showOrHideSorting(false);
            }
        }

        // 300 ms with deceleration, starting immediately.
        ani.setDuration(300);
        ani.setInterpolator(new DecelerateInterpolator());
        ani.setStartOffset(0);
        mFragmentContainer.startAnimation(ani);
    }

    /**
     * Hides or shows only the category control matching mCategoryTemplate; other templates leave
     * the layout unchanged.
     */
    private void showOrHideCategorie(boolean toVisible) {
        switch (mCategoryTemplate) {
            case CIRCLEBAND:
                mCircleBand.setVisibility(toVisible ? View.VISIBLE : View.GONE);
                break;
            case PAGER:
                mViewPagerIndicatorDots.setVisibility(toVisible ? View.VISIBLE : View.GONE);
                break;
            case DROPDOWN:
                mCategorieDropdown.setVisibility(toVisible ? View.VISIBLE : View.GONE);
                break;
        }
    }

    private void showOrHideSorting(boolean toVisible) {
        // mSortingTab is only created by initializeSortingBar when there are at least two sorting
        // targets, hence the null check.
        if (mSortingTab != null) {
            mSortingTab.setVisibility(toVisible ? View.VISIBLE : View.GONE);
        }
    }

    private class ScrollAnim extends Animation {
        private int mInitialX;
        private int mTargetedX;

        public ScrollAnim(int initialX, int targetedX) {
            mInitialX = initialX;
            mTargetedX = targetedX;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear interpolation of the scroll position: from 0 to 1080 at interpolatedTime 0.5
            // gives scrollTo(540, 0).
            int newScrollX = (int) (mInitialX + (mTargetedX - mInitialX) * interpolatedTime);
            mFragmentContainer.scrollTo(newScrollX, 0);
        }
    }

    private void refreshMarkersOnMap() {
        // Looks up the current page's items with the same key scheme the pages used when
        // reporting.
        mUsersListMapFragment.refreshMapPoints(mUsersListItemsByKey.get(getItemsKey(mSubsectionIndex, mSortingName)));
    }




    // Sorting

    protected List<String> mSortingsTargets;
    protected int mTabIndex;

    private void initializeSortingBar() {
        // A sorting bar is built only for two or more targets; with one or none, pager positions
        // stay subsection indexes.
        mSortingsTargets = Settings.getGbsettingsSectionsSortingTargetsEnabled(mSectionId);

        if (mSortingsTargets.size() > 1) {
            final SettingsConstants.TabTemplate tabTemplate = Settings.getGbsettingsSectionsSortingTemplate(mSectionId);

            mSortingTab = null;
            // Any template other than BLOCK or CAPSULE falls back to the material style.
            switch (tabTemplate) {
                case BLOCK:
                    mSortingTab = new SortingTabBlock(getActivity());
                    break;
                case CAPSULE:
                    mSortingTab = new SortingTabCapsule(getActivity());
                    break;
                default:
                    mSortingTab = new SortingTabMaterial(getActivity());
                    break;
            }

            mSortingTab.initUI(getActivity(), mSectionId, this);
            addSortingBarToLayout(mSortingTab);
        }
    }

    /**
     * With several subsections the bar goes below the active category control, otherwise directly
     * below the navbar's parent view.
     */
    private void addSortingBarToLayout(final View sortingTab) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        if (Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) > 1) {
            switch (mCategoryTemplate) {
                case CIRCLEBAND:
                    params.addRule(RelativeLayout.BELOW, R.id.circleband);
                    break;
                case PAGER:
                    params.addRule(RelativeLayout.BELOW, R.id.viewpager_indicator_dots);
                    break;
                case DROPDOWN:
                    params.addRule(RelativeLayout.BELOW, R.id.categorie_dropdown);
                    break;
                default:
                    params.addRule(RelativeLayout.BELOW, R.id.navbar_container);
                    break;
            }
        } else {
            params.addRule(RelativeLayout.BELOW, ((View) mNavbar.getParent()).getId());
        }

        ((ViewGroup) mRootView.findViewById(R.id.snf_root)).addView(sortingTab, params);
    }

    @Override
    public void setSelection(final int subsection) {
        if (subsection >= 0) {
            if (mSortingsTargets.size() > 1) {
                mSortingName = mSortingsTargets.get(subsection);
                mSortingTab.setSelection(subsection);
            } else {
                super.setSelection(subsection);
            }
        }
    }

    private void doFirstSelection() {
        // Index 0 is left to the parent's default; only a later subsection is selected explicitly.
        if (mSubsectionIndex > 0) {
            super.setSelection(mSubsectionIndex);
        }

        if (mSortingsTargets.size() > 1) {
            final int defaultIndex = Settings.getGbsettingsSectionsSortingDefaulttabindex(mSectionId);

            // Moving the pager to a non-zero default fires onPageSelected, which selects the tab
            // via setSelection; for 0 the pager does not move, so no page event fires and the tab
            // is selected directly.
            if (defaultIndex != 0) {
                getPager().setCurrentItem(defaultIndex, true);
            } else {
                mSortingTab.setSelection(defaultIndex);
            }
        }
    }

    @Override
    public void notifyChangeSorting(final int pTabIndex) {
        // The name is set before moving the pager so the map lookup in onPageSelected uses the new
        // sorting.
        mSortingName = mSortingsTargets.get(pTabIndex);
        mTabIndex = pTabIndex;

        getPager().setCurrentItem(pTabIndex, true);

        StatsManager.getInstance().trackEvent("Sorting", "Did Appear", Settings.getGbsettingsSectionsSortingTabsTitle(mSectionId, mSortingsTargets.get(pTabIndex)));
    }

    @Override
    public void notifyChangeSubsection(final int pSubsectionIndex) {
        // With sorting tabs, a new subsection resets the pager to the default tab and has the
        // adapter rebuild its pages for that subsection; without tabs the pager page is the
        // subsection itself.
        mSubsectionIndex = pSubsectionIndex;
        if (mSortingsTargets.size() > 1) {
            final int defaultTabIndex = Settings.getGbsettingsSectionsSortingDefaulttabindex(mSectionId);
            getPager().setCurrentItem(defaultTabIndex, true);
            mSortingName = mSortingsTargets.get(defaultTabIndex);
            mPagerAdapter.refreshPagerWithTabs(pSubsectionIndex);
            mPagerAdapter.notifyDataSetChanged();
        } else {
            getPager().setCurrentItem(pSubsectionIndex, true);

            StatsManager.getInstance().trackEvent("Category", "Did Appear", Settings.getGbsettingsSectionsSubsectionsTitle(mSectionId, pSubsectionIndex));
        }
    }

    private String getItemsKey(int subsectionIndex, String sortingFilter) {
        // Maps -1 to index 0 and a null filter to an empty prefix: filter "abc" with subsection 2
        // gives "abc2", and null with -1 gives "0".
        int arrayIndex = subsectionIndex != -1 ? subsectionIndex : 0;

        return (sortingFilter != null ? sortingFilter : "") + arrayIndex;
    }
}
