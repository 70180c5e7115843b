/*
 * Full-width slideshow banner cell with a background image under an overlay that holds a title, a
 * description and an action button. Each constructor inflates the banner layout into the inherited
 * mContent container. findViews then caches the views, and initUI styles them from a
 * WBannerNavigationSlideshowUIParameters filled by its generateWidgetParameters. The two navbar
 * modes differ only in the overlay's top padding. The getters hand out the cached views so callers
 * can bind content, and they return null until findViews has run.
 */
package com.obvizo.v2.core.widgets.navigation.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBButton;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetUnderNavbarCommonCell;

public class WBannerNavigationSlideshowCell extends WidgetUnderNavbarCommonCell {

    /**
     * Like the other view fields, set by findViews from the inflated layout and null before that.
     */
    private ImageView viewImageBackground;
    private ViewGroup viewContainerOverlay;

    private GBTextView viewTextTitle;
    private GBTextView viewTextDescription;
    private GBButton viewButton;

    public WBannerNavigationSlideshowCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // attachToRoot is true, so the layout's root becomes a child of mContent and findViewById
        // on this cell can reach its views.
        LayoutInflater.from(context).inflate(R.layout.widget_banner_navigation_slideshow_layout, mContent, true);
    }

    public WBannerNavigationSlideshowCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_banner_navigation_slideshow_layout, mContent, true);
    }

    public WBannerNavigationSlideshowCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_banner_navigation_slideshow_layout, mContent, true);
    }

    @Override
    protected void findViews() {
        // Each cast assumes the view with that id has that type; a mismatch throws
        // ClassCastException. The ids are the same ones the list navigation cells use.
        viewImageBackground = (ImageView) findViewById(R.id.ivWListNavigationCellBackgroundImage);
        viewContainerOverlay = (ViewGroup) findViewById(R.id.layoutWListNavigationCellOverlay);

        viewTextTitle = (GBTextView) findViewById(R.id.tvWListNavigationCellTitle);
        viewTextDescription = (GBTextView) findViewById(R.id.tvWListNavigationCellDescription);
        viewButton = (GBButton) findViewById(R.id.tvWListNavigationCellButton);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters uiParameters) {
        super.initUI(uiParameters);

        // Throws ClassCastException unless the caller passes parameters built for this cell type.
        final WBannerNavigationSlideshowUIParameters cellUIParameters = (WBannerNavigationSlideshowUIParameters)uiParameters;

        // mContent's parent must be a FrameLayout for this cast to hold. The width is forced to
        // the full screen width, for example 1080 px on a 1080 px wide screen, whatever the layout
        // declares.
        FrameLayout.LayoutParams lpFrameContainerParams = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        lpFrameContainerParams.width = UiUtils.getScreenWidth(getContext());
        mContent.setLayoutParams(lpFrameContainerParams);
        invalidate();

        viewTextTitle.setGBSettingsFont(cellUIParameters.mTitleFont);
        viewTextDescription.setGBSettingsFont(cellUIParameters.mSubtitleFont);
        viewButton.styleButton(cellUIParameters.mActionButtonBackgroundColor, cellUIParameters.mActionButtonBackgroundGradient, cellUIParameters.mActionButtonColor);
        // The overlay opacity keeps its 0.5 default only if generateWidgetParameters has not run.
        UiUtils.generateEffectImageOverlay(cellUIParameters.mEffectImage, viewContainerOverlay, false, cellUIParameters.mOverlayOpacity);
    }

    @Override
    public void initUnderNavbarMode() {
        int commonPadding = getResources().getDimensionPixelOffset(R.dimen.widget_common_padding);
        // The top padding adds this section's collapsed navbar height so the text clears the bar.
        // With 16 px padding and a 56 px bar, the top is 72 px and the other sides are 16.
        viewContainerOverlay.setPadding(commonPadding, NavbarUtils.getCollapsedNavbarHeight(mSectionId)+commonPadding, commonPadding, commonPadding);
    }

    @Override
    public void initStandardMode() {
        int commonPadding = getResources().getDimensionPixelOffset(R.dimen.widget_common_padding);
        // Sets all four sides to the common padding, which removes the extra top inset of
        // under-navbar mode.
        viewContainerOverlay.setPadding(commonPadding, commonPadding, commonPadding, commonPadding);
    }

    public ImageView getViewImageBackground() {
        return viewImageBackground;
    }

    public ViewGroup getViewContainerOverlay() {
        return viewContainerOverlay;
    }

    public GBTextView getViewTextTitle() {
        return viewTextTitle;
    }

    public GBTextView getViewTextDescription() {
        return viewTextDescription;
    }

    public GBButton getViewButton() {
        return viewButton;
    }


    /**
     * Exposes the inherited mContent container that the layout was inflated into.
     */
    public ViewGroup getViewContent() {
        return mContent;
    }


    public static class WBannerNavigationSlideshowUIParameters extends WidgetCommonBaseUIParameters {
        public int mActionButtonColor;
        public int mActionButtonBackgroundColor;
        public GBSettingsGradient mActionButtonBackgroundGradient;
        public int mEffectImage;
        /**
         * Used only until generateWidgetParameters overwrites it from the widget's settings.
         */
        public float mOverlayOpacity = 0.5f;

        public WBannerNavigationSlideshowUIParameters() {
            super();
        }

        @Override
        public WBannerNavigationSlideshowUIParameters generateWidgetParameters(String sectionId, String widgetId) {
            // Base fields, such as the title and subtitle fonts that initUI reads, are filled
            // first. The values below are looked up by widgetId alone.
            super.generateWidgetParameters(sectionId, widgetId);
            mActionButtonColor = WidgetsSettings.getGbsettingsWidgetsActionButtonColor(widgetId);
            // Stores the result of UiUtils.addOpacity applied to the color and its separate
            // opacity setting, not the raw color.
            mActionButtonBackgroundColor = UiUtils.addOpacity(WidgetsSettings.getGbsettingsWidgetsActionButtonBackgroundColor(widgetId), WidgetsSettings.getGbsettingsWidgetsActionButtonBackgroundOpacity(widgetId));
            mActionButtonBackgroundGradient = WidgetsSettings.getGbsettingsWidgetsActionbuttonbackgroundcolorgradient(widgetId);
            mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetId);
            mOverlayOpacity = WidgetsSettings.getGbsettingsWidgetsEffectimageopacity(widgetId);

            // Returns itself, so creating and filling the parameters can be chained.
            return this;
        }
    }
}
