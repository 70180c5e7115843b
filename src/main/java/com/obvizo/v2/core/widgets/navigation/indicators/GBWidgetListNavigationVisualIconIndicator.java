/*
 * Binds one navigation link to a row with an icon, title and subtitle. refreshCell sets each text
 * only when it is present and loads the link's icon image. The icon either keeps its own colours
 * or is tinted with the icon colour from WNavigationVisualIconUIParameters. The container gets a
 * fixed height from resources. The base class then sets borders and margins, after which every
 * border and the right divider are switched off and a bottom divider is kept only on items that do
 * not show a bottom border.
 */
package com.obvizo.v2.core.widgets.navigation.indicators;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvizo.inopol.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.navigation.data.GBWidgetListNavigation;
import com.obvizo.v2.core.widgets.navigation.views.WListNavigationVisualIconCell;

public class GBWidgetListNavigationVisualIconIndicator extends WidgetBaseIndicator {

    public GBWidgetListNavigationVisualIconIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public WListNavigationVisualIconCell getViewCell(Context context, ViewGroup parent) {
        return new WListNavigationVisualIconCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder gbRecyclerViewHolder, CommonListCellBaseUIParameters uiParameters) {
        WListNavigationVisualIconCell cell = (WListNavigationVisualIconCell) gbRecyclerViewHolder.itemView;
        cell.initUI((WidgetCommonBaseUIParameters) uiParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter recyclerAdapter, CommonListCellBaseUIParameters uiParameters, int position, int columnPosition) {
        super.refreshCell(viewHolder, recyclerAdapter, uiParameters, position, columnPosition);
        WListNavigationVisualIconCell cell = (WListNavigationVisualIconCell) viewHolder.itemView;
        // The cast throws unless the parameters are WNavigationVisualIconUIParameters, and it is
        // needed for mIconColor below.
        WListNavigationVisualIconCell.WNavigationVisualIconUIParameters cellUiparameters = ((WListNavigationVisualIconCell.WNavigationVisualIconUIParameters) uiParameters);

        //TITLE
        if(Utils.isStringNonNull(getObjectData().getGbLinkNavigation().getTitle())) {
            // Title and subtitle are set only when Utils.isStringNonNull accepts them. Otherwise
            // the view is GONE and keeps whatever text it held before.
            cell.getViewTextTitle().setVisibility(View.VISIBLE);
            cell.getViewTextTitle().setText(getObjectData().getGbLinkNavigation().getTitle());
        } else
            cell.getViewTextTitle().setVisibility(View.GONE);

        //SUBTITLE
        if(Utils.isStringNonNull(getObjectData().getGbLinkNavigation().getDescription())) {
            cell.getViewTextSubtitle().setVisibility(View.VISIBLE);
            cell.getViewTextSubtitle().setText(getObjectData().getGbLinkNavigation().getDescription());
        } else
            cell.getViewTextSubtitle().setVisibility(View.GONE);

        //ICON
        GBSettingsImage image = getObjectData().getGbLinkNavigation().getIcon().getImage();
        // getIcon() is dereferenced directly, so the link must carry an icon object; only its
        // image may be null.
        if(image != null && Utils.isStringNonNull(image.getImageUrl())) {
            cell.getViewImageIcon().setVisibility(View.VISIBLE);
            cell.getViewImageIcon().setImageBitmap(DataManager.instance().getSettingsBitmap(image.getImageUrl()));

            // setColorFilter with a single colour uses SRC_ATOP, and a transparent colour leaves
            // the pixels unchanged, which clears a tint left on a recycled view. Non-coloured
            // icons are recoloured with mIconColor through SRC_IN, which keeps the icon's alpha
            // shape.
            if(image.isColored())
                cell.getViewImageIcon().setColorFilter(Color.TRANSPARENT);
            else
                cell.getViewImageIcon().setColorFilter(cellUiparameters.mIconColor, PorterDuff.Mode.SRC_IN);
        } else
            cell.getViewImageIcon().setVisibility(View.GONE);


        //BUTTON
        if(false) {
            cell.getViewButton().setVisibility(View.VISIBLE);
            cell.getViewButton().setText(getObjectData().getGbLinkNavigation().getButtonTitle());
            cell.getViewButton().setOnClickListener(getObjectData().getClickListener());
        } else
            cell.getViewButton().setVisibility(View.GONE);

        // Square sizing is turned off first so that the fixed height taken from
        // widget_list_navigation_visual_cell_height is the one applied.
        cell.getViewSquareLayoutContainer().setSquareSizeEnabled(false);
        RelativeLayout.LayoutParams lpFrame = (RelativeLayout.LayoutParams) cell.getViewSquareLayoutContainer().getLayoutParams();
        lpFrame.height = cell.getResources().getDimensionPixelSize(R.dimen.widget_list_navigation_visual_cell_height);
        cell.getViewSquareLayoutContainer().setLayoutParams(lpFrame);

        cell.invalidate();

        // Order matters here. The base helper runs first, and the calls after it switch off all
        // four borders and the right divider, so only the bottom divider can remain, on items that
        // do not show a bottom border.
        manageBordersAndViewMargins(cell, uiParameters);
        cell.showBorders(false, false, false, false);
        cell.showRightDivider(false);
        cell.showBottomDivider(!getObjectData().showBorderBottom());
    }

    @Override
    public WListNavigationVisualIconCell.WNavigationVisualIconUIParameters getUIParameters(String id) {
        return new WListNavigationVisualIconCell.WNavigationVisualIconUIParameters().generateWidgetParameters(id, getObjectData().getWidgetId());
    }

    @Override
    public GBWidgetListNavigation getObjectData() {
        // Narrows the base data; a widget item of any other type makes the cast throw
        // ClassCastException.
        return (GBWidgetListNavigation) super.getObjectData();
    }

}
