/*
 * Grid cell for a navigation list: a square background image under an overlay that holds a title,
 * a description and an action button. Constructors inflate the grid layout into the inherited
 * mContent, and findViews caches its views. initUI applies the fonts, button style and overlay
 * effect from a WListNavigationGridUIParameters, then makes the image square.
 * generateWidgetParameters fills those parameters from the widget's settings, starting with the
 * base fields.
 */
package com.obvizo.v2.core.widgets.navigation.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBButton;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.SquareImageView;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WListNavigationGridCell extends WidgetCommonCell {

    private static final String TAG = WListNavigationGridCell.class.getSimpleName();

    /**
     * Set by findViews. It is a square-capable image, and initUI turns square sizing on.
     */
    private SquareImageView viewImageBackground;
    private ViewGroup viewContainerOverlay;

    private GBTextView viewTextTitle;
    private GBTextView viewTextDescription;
    private GBButton viewButton;


    public WListNavigationGridCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // attachToRoot is true, so the inflated views become descendants of this cell and
        // findViews can reach them.
        LayoutInflater.from(context).inflate(R.layout.widget_navigation_list_grid_cell, mContent, true);
    }

    public WListNavigationGridCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_navigation_list_grid_cell, mContent, true);
    }

    public WListNavigationGridCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_navigation_list_grid_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        // Each cast requires the view with that id in the grid layout to have that type, or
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

        // Throws ClassCastException unless the parameters were built for this grid cell.
        final WListNavigationGridUIParameters cellUIParameters = (WListNavigationGridUIParameters)uiParameters;

        viewTextTitle.setGBSettingsFont(cellUIParameters.mTitleFont);
        viewTextDescription.setGBSettingsFont(cellUIParameters.mSubtitleFont);
        viewButton.styleButton(cellUIParameters.mActionButtonBackgroundColor, cellUIParameters.mActionButtonBackgroundGradient, cellUIParameters.mActionButtonColor);
        UiUtils.generateEffectImageOverlay(cellUIParameters.mEffectImage, viewContainerOverlay, false, cellUIParameters.mOverlayOpacity);

        // Square sizing is turned on and the height set to WRAP_CONTENT, so the height comes from
        // the square measure rather than a fixed value. The cast requires the image's parent to be
        // a RelativeLayout.
        getViewImageBackground().setSquareSizeEnabled(true);
        RelativeLayout.LayoutParams lpFrame = (RelativeLayout.LayoutParams) getViewImageBackground().getLayoutParams();
        lpFrame.height = LayoutParams.WRAP_CONTENT;
        getViewImageBackground().setLayoutParams(lpFrame);
        // setLayoutParams already requests a new layout; invalidate also forces a redraw.
        invalidate();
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

    public static class WListNavigationGridUIParameters extends WidgetCommonBaseUIParameters {
        public int mActionButtonColor;
        public int mActionButtonBackgroundColor;
        public GBSettingsGradient mActionButtonBackgroundGradient;
        public int mEffectImage;
        /**
         * Defaults to true until it is overwritten from the widget's spacing setting.
         */
        public boolean mSpacingEnabled = true;
        /**
         * Default that holds only until the effect image opacity setting is read.
         */
        public float mOverlayOpacity = 0.5f;

        public WListNavigationGridUIParameters() {
            super();
        }

        public WListNavigationGridUIParameters generateWidgetParameters(String sectionId, String widgetId) {
            // The inherited fields, including the fonts that initUI uses, are filled before the
            // widget-specific ones.
            super.generateWidgetParameters(sectionId, widgetId);
            mActionButtonColor = WidgetsSettings.getGbsettingsWidgetsActionButtonColor(widgetId);
            // Stores the result of UiUtils.addOpacity applied to the color and its opacity
            // setting, not the raw color.
            mActionButtonBackgroundColor = UiUtils.addOpacity(WidgetsSettings.getGbsettingsWidgetsActionButtonBackgroundColor(widgetId), WidgetsSettings.getGbsettingsWidgetsActionButtonBackgroundOpacity(widgetId));
            mActionButtonBackgroundGradient = WidgetsSettings.getGbsettingsWidgetsActionbuttonbackgroundcolorgradient(widgetId);
            mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetId);
            mSpacingEnabled= WidgetsSettings.getGbsettingsWidgetsSpacingenabled(widgetId);
            mOverlayOpacity = WidgetsSettings.getGbsettingsWidgetsEffectimageopacity(widgetId);
            return this;
        }
    }
}
