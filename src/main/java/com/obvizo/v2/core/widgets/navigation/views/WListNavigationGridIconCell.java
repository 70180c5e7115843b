/*
 * Grid cell that shows an icon in a square frame, with a title, a subtitle and an action button.
 * Unlike the other navigation cells, it has no background image or overlay effect. Constructors
 * inflate the icon grid layout into the inherited mContent, and findViews caches the views. initUI
 * applies the fonts, caps the title at two lines and styles the button from a
 * WNavigationGridIconUIParameters.
 */
package com.obvizo.v2.core.widgets.navigation.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBButton;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.SquareFrameLayout;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WListNavigationGridIconCell extends WidgetCommonCell {

    /**
     * These fields are set by findViews and stay null until it runs, so the getters below return
     * null before that.
     */
    private ImageView viewImageIcon;
    private GBTextView viewTextTitle;
    private GBTextView viewTextSubtitle;
    private SquareFrameLayout viewSquareLayoutContainer;
    private GBButton viewButton;

    public WListNavigationGridIconCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout is attached to mContent, which lets findViewById on this cell find its views.
        LayoutInflater.from(context).inflate(R.layout.widget_navigation_list_grid_icon_cell, mContent, true);
    }

    public WListNavigationGridIconCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_navigation_list_grid_icon_cell, mContent, true);
    }

    public WListNavigationGridIconCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_navigation_list_grid_icon_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        viewImageIcon = (ImageView) findViewById(R.id.ivWNavigationListIcon);
        viewTextTitle = (GBTextView) findViewById(R.id.tvWNavigationListTitle);
        viewTextSubtitle = (GBTextView) findViewById(R.id.tvWNavigationListSubtitle);
        // The cast requires the element with this id to be a SquareFrameLayout, or
        // ClassCastException is thrown.
        viewSquareLayoutContainer = (SquareFrameLayout) findViewById(R.id.frameWNavigationListIconSquareContianer);
        viewButton = (GBButton) findViewById(R.id.tvWListNavigationCellButton);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters uiParameters) {
        super.initUI(uiParameters);

        // Throws ClassCastException unless the caller passes parameters built for this icon cell.
        WNavigationGridIconUIParameters wNavigationIconUIParameters = (WNavigationGridIconUIParameters)uiParameters;

        viewTextTitle.setGBSettingsFont(wNavigationIconUIParameters.mTitleFont);
        viewTextSubtitle.setGBSettingsFont(wNavigationIconUIParameters.mSubtitleFont);

        // Caps the title at two lines. This call runs after inflation, so it overrides any line
        // limit the layout sets.
        viewTextTitle.setMaxLines(2);
        viewButton.styleButton(wNavigationIconUIParameters.mActionButtonBackgroundColor, wNavigationIconUIParameters.mActionButtonBackgroundGradient, wNavigationIconUIParameters.mActionButtonColor);
    }

    public ImageView getViewImageIcon() {
        return viewImageIcon;
    }

    public GBTextView getViewTextTitle() {
        return viewTextTitle;
    }

    public GBTextView getViewTextSubtitle() {
        return viewTextSubtitle;
    }

    public SquareFrameLayout getViewSquareLayoutContainer() {
        return viewSquareLayoutContainer;
    }

    public GBButton getViewButton() {
        return viewButton;
    }

    public static class WNavigationGridIconUIParameters extends WidgetCommonBaseUIParameters {
        /**
         * Filled from the widget's icon color setting.
         */
        public int mIconColor;
        public int mActionButtonColor;
        public int mActionButtonBackgroundColor;
        public GBSettingsGradient mActionButtonBackgroundGradient;

        public WNavigationGridIconUIParameters() {
            super();
        }

        public WNavigationGridIconUIParameters generateWidgetParameters(String sectionId, String widgetId) {
            // The base call runs first; the fields below are then read by widgetId.
            super.generateWidgetParameters(sectionId, widgetId);
            mIconColor = WidgetsSettings.getGbsettingsWidgetsIconColor(widgetId);
            mActionButtonColor = WidgetsSettings.getGbsettingsWidgetsActionButtonColor(widgetId);
            // Stores the result of UiUtils.addOpacity applied to the background color and its
            // opacity setting.
            mActionButtonBackgroundColor = UiUtils.addOpacity(WidgetsSettings.getGbsettingsWidgetsActionButtonBackgroundColor(widgetId), WidgetsSettings.getGbsettingsWidgetsActionButtonBackgroundOpacity(widgetId));
            // mBorderColor is inherited and takes the widget's separator color. It is set after
            // the super call, so this value wins over any value the base call sets.
            mBorderColor = WidgetsSettings.getGbsettingsWidgetsSeparatorcolor(widgetId);
            mActionButtonBackgroundGradient = WidgetsSettings.getGbsettingsWidgetsActionbuttonbackgroundcolorgradient(widgetId);
            return this;
        }
    }
}
