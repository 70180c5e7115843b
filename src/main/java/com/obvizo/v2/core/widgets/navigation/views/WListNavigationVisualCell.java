/*
 * Visual list cell: a background image with a fixed height from the
 * widget_list_navigation_visual_cell_height dimension, under an overlay that holds a title, a
 * description and an action button. Constructors inflate the visual layout into the inherited
 * mContent, and findViews caches the views. initUI styles them from a
 * WListNavigationVisualUIParameters and sizes the image. Both navbar modes pass the image and that
 * same height to the inherited setupUnderNavbar and differ only in its boolean flag.
 */
package com.obvizo.v2.core.widgets.navigation.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvizo.inopol.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBButton;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.SquareImageView;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetUnderNavbarCommonCell;

public class WListNavigationVisualCell extends WidgetUnderNavbarCommonCell{

    private static final String TAG = WListNavigationVisualCell.class.getSimpleName();

    /**
     * Same SquareImageView type as in the grid cell, but initUI turns square sizing off so the
     * fixed height applies instead.
     */
    private SquareImageView viewImageBackground;
    private ViewGroup viewContainerOverlay;

    private GBTextView viewTextTitle;
    private GBTextView viewTextDescription;

    private GBButton viewButton;

    public WListNavigationVisualCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // attachToRoot is true, so the inflated views become reachable from this cell through
        // findViewById.
        LayoutInflater.from(context).inflate(R.layout.widget_navigation_list_visual_cell, mContent, true);
    }

    public WListNavigationVisualCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_navigation_list_visual_cell, mContent, true);
    }

    public WListNavigationVisualCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_navigation_list_visual_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        // Each cast requires the view with that id in the visual layout to have that type, or
        // ClassCastException is thrown.
        viewImageBackground = (SquareImageView) findViewById(R.id.ivWListNavigationCellBackgroundImage);
        viewContainerOverlay = (ViewGroup) findViewById(R.id.layoutWListNavigationCellOverlay);

        viewTextTitle = (GBTextView) findViewById(R.id.tvWListNavigationCellTitle);
        viewTextDescription = (GBTextView) findViewById(R.id.tvWListNavigationCellDescription);
        viewButton = (GBButton) findViewById(R.id.tvWListNavigationCellButton);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters uiParameters) {
        super.initUI(uiParameters);

        // Throws ClassCastException unless the parameters were built for this visual cell.
        final WListNavigationVisualUIParameters cellUIParameters = (WListNavigationVisualUIParameters) uiParameters;

        viewTextTitle.setGBSettingsFont(cellUIParameters.mTitleFont);
        viewTextDescription.setGBSettingsFont(cellUIParameters.mSubtitleFont);
        viewButton.styleButton(cellUIParameters.mActionButtonBackgroundColor, cellUIParameters.mActionButtonBackgroundGradient, cellUIParameters.mActionButtonColor);
        UiUtils.generateEffectImageOverlay(cellUIParameters.mEffectImage, viewContainerOverlay, false, cellUIParameters.mOverlayOpacity);

        // Turns square sizing off and sets the image height to the dimension in pixels, so the
        // height no longer follows the width as it does in the grid cell. The cast requires the
        // image's parent to be a RelativeLayout.
        getViewImageBackground().setSquareSizeEnabled(false);
        RelativeLayout.LayoutParams lpFrame = (RelativeLayout.LayoutParams) getViewImageBackground().getLayoutParams();
        lpFrame.height = getResources().getDimensionPixelSize(R.dimen.widget_list_navigation_visual_cell_height);
        getViewImageBackground().setLayoutParams(lpFrame);

        // setLayoutParams already requests a new layout; invalidate also forces a redraw.
        invalidate();
    }

    @Override
    public void initUnderNavbarMode() {
        // Passes true with the same height dimension that initUI uses. The dimension is read
        // through GBApplication.getAppResources rather than the view's own resources, and both
        // read the same resource.
        setupUnderNavbar(viewImageBackground, GBApplication.getAppResources().getDimensionPixelSize(R.dimen.widget_list_navigation_visual_cell_height), true);
    }

    @Override
    public void initStandardMode() {
        // Same call with false, keeping the same height as under-navbar mode.
        setupUnderNavbar(viewImageBackground, GBApplication.getAppResources().getDimensionPixelSize(R.dimen.widget_list_navigation_visual_cell_height), false);
    }

    /**
     * This and the other getters return null until findViews has run.
     */
    public SquareImageView getViewImageBackground() {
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

    public static class WListNavigationVisualUIParameters extends WidgetCommonBaseUIParameters {
        public int mActionButtonColor;
        public int mActionButtonBackgroundColor;
        public GBSettingsGradient mActionButtonBackgroundGradient;
        public int mEffectImage;
        /**
         * Defaults to true and is overwritten from the widget's spacing setting.
         */
        public boolean mSpacingEnabled = true;
        /**
         * Default that holds only until generateWidgetParameters reads the effect image opacity.
         */
        public float mOverlayOpacity = 0.5f;

        public WListNavigationVisualUIParameters() {
            super();
        }

        public WListNavigationVisualUIParameters generateWidgetParameters(String sectionId, String widgetId) {
            // The inherited fields, such as the fonts used in initUI, are filled before the
            // widget-specific values below.
            super.generateWidgetParameters(sectionId, widgetId);
            mActionButtonColor = WidgetsSettings.getGbsettingsWidgetsActionButtonColor(widgetId);
            // Stores the result of UiUtils.addOpacity applied to the background color and its
            // opacity setting, not the raw color.
            mActionButtonBackgroundColor = UiUtils.addOpacity(WidgetsSettings.getGbsettingsWidgetsActionButtonBackgroundColor(widgetId), WidgetsSettings.getGbsettingsWidgetsActionButtonBackgroundOpacity(widgetId));
            mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetId);
            mSpacingEnabled= WidgetsSettings.getGbsettingsWidgetsSpacingenabled(widgetId);
            mOverlayOpacity = WidgetsSettings.getGbsettingsWidgetsEffectimageopacity(widgetId);
            mActionButtonBackgroundGradient = WidgetsSettings.getGbsettingsWidgetsActionbuttonbackgroundcolorgradient(widgetId);
            // Returns itself, so building and filling the parameters can be chained.
            return this;
        }
    }
}
