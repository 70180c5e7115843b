/*
 * Binds one navigation link to a grid cell placed by column. refreshCell fills the title and
 * description and hides whichever one Utils.isStringNonNull rejects. It then sizes the cell: a
 * unique item becomes a square half the screen wide, while other items stretch to their column
 * and, when spacing is on, get padding on their inner side plus a bottom gap. The background image
 * and button are filled last from the same GBWidgetListNavigation. The border overrides limit the
 * left and right borders to the two ends of the list.
 */
package com.obvizo.v2.core.widgets.navigation.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.inopol.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.navigation.data.GBWidgetListNavigation;
import com.obvizo.v2.core.widgets.navigation.views.WListNavigationGridCell;

public class GBWidgetListNavigationGridIndicator extends WidgetBaseIndicator {


    public GBWidgetListNavigationGridIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WListNavigationGridCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder gbRecyclerViewHolder, CommonListCellBaseUIParameters uiParameters) {
        WListNavigationGridCell cell = (WListNavigationGridCell) gbRecyclerViewHolder.itemView;
        cell.initUI((WidgetCommonBaseUIParameters) uiParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter recyclerAdapter, CommonListCellBaseUIParameters uiParameters, int position, int columnPosition) {
        WListNavigationGridCell cell = (WListNavigationGridCell) viewHolder.itemView;

        super.refreshCell(viewHolder, recyclerAdapter, uiParameters, position, columnPosition);

        String title = getObjectData().getGbLinkNavigation().getTitle();
        cell.getViewTextTitle().setText(title);
        // The text is set in every case, and when the title is rejected the view is GONE so it
        // takes no space.
        cell.getViewTextTitle().setVisibility(Utils.isStringNonNull(title) ? View.VISIBLE : View.GONE);

        String subtitle = getObjectData().getGbLinkNavigation().getDescription();
        cell.getViewTextDescription().setText(subtitle);
        cell.getViewTextDescription().setVisibility(Utils.isStringNonNull(subtitle) ? View.VISIBLE : View.GONE);


        // Items that show a bottom border get no bottom gap. Others get
        // widget_common_highlight_cell_margin_bottom, which is only used as padding in the spacing
        // branch below.
        int bottomMargin;
        if (getObjectData().showBorderBottom()) {
            bottomMargin = 0;
        } else {
            bottomMargin = cell.getResources().getDimensionPixelSize(R.dimen.widget_common_highlight_cell_margin_bottom);
        }

        // The cast throws ClassCastException unless uiParameters is a
        // WListNavigationGridUIParameters, the type that getUIParameters returns.
        boolean enableCollage = ((WListNavigationGridCell.WListNavigationGridUIParameters) uiParameters).mSpacingEnabled;

        if (getObjectData().isUnique()) {
            FrameLayout.LayoutParams lpContent = (FrameLayout.LayoutParams) cell.getContent().getLayoutParams();
            // Example: on a 1080 px screen a unique item becomes a 540 x 540 square and all its
            // padding is cleared, so neither spacing nor column applies to it.
            lpContent.height = UiUtils.getScreenWidth(cell.getContext()) / 2;
            lpContent.width = lpContent.height;
            cell.getContent().setLayoutParams(lpContent);

            cell.getWidgetContent().setPadding(0, 0, 0, 0);
        } else {
            // The size is reset for non-unique items as well, because a recycled view may still
            // hold the square size set for a unique item.
            FrameLayout.LayoutParams lpContent = (FrameLayout.LayoutParams) cell.getContent().getLayoutParams();
            lpContent.width = FrameLayout.LayoutParams.MATCH_PARENT;
            lpContent.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            cell.getContent().setLayoutParams(lpContent);
            // With spacing on, the side padding goes on the right when columnPosition is 0 and on the
            // left otherwise, together with the bottom gap above. With spacing off, padding is
            // reset to zero.
            if(enableCollage) {
                int padding = cell.getResources().getDimensionPixelSize(R.dimen.widget_common_highlight_cell_margin_sides);
                if (columnPosition == 0) {
                    cell.getWidgetContent().setPadding(0, 0, padding, bottomMargin);
                } else {
                    cell.getWidgetContent().setPadding(padding, 0, 0, bottomMargin);
                }
            }

            else
                cell.getWidgetContent().setPadding(0, 0, 0, 0);

        }

        // Runs after the content size and padding are set, with the column position and the
        // literal arguments 2 and false.
        manageMargins(cell, uiParameters, columnPosition, 2, false);

        // The title may wrap to two lines; the description's line count is not set here.
        cell.getViewTextTitle().setMaxLines(2);


        if(getObjectData().getGbLinkNavigation().getCellBackgroundImage() != null && Utils.isStringNonNull(getObjectData().getGbLinkNavigation().getCellBackgroundImage().getImageUrl())) {
            cell.getViewImageBackground().setVisibility(View.VISIBLE);
            // Unlike the carousel banner, this bitmap is requested without a target width or
            // height.
            cell.getViewImageBackground().setImageBitmap(DataManager.instance().getSettingsBitmap(getObjectData().getGbLinkNavigation().getCellBackgroundImage().getImageUrl()));
        } else {
            cell.getViewImageBackground().setVisibility(View.INVISIBLE);
        }

        // The button shares the item's click listener and is GONE when disabled.
        if(getObjectData().getGbLinkNavigation().isButtonEnabled()) {
            cell.getViewButton().setVisibility(View.VISIBLE);
            cell.getViewButton().setText(getObjectData().getGbLinkNavigation().getButtonTitle());
            cell.getViewButton().setOnClickListener(getObjectData().getClickListener());
        } else {
            cell.getViewButton().setVisibility(View.GONE);
        }

    }

    @Override
    public WListNavigationGridCell.WListNavigationGridUIParameters getUIParameters(String id) {
        return new WListNavigationGridCell.WListNavigationGridUIParameters().generateWidgetParameters(id, getObjectData().getWidgetId());
    }

    @Override
    public GBWidgetListNavigation getObjectData() {
        // Narrows the base data; a widget item of any other type makes the cast throw
        // ClassCastException.
        return (GBWidgetListNavigation) super.getObjectData();
    }

    @Override
    protected boolean showLeftBorder(WidgetCommonBaseUIParameters uiParameters, int position, int totalSize) {
        // Only position 0 can keep a left border, and only if the base rule also allows it.
        return super.showLeftBorder(uiParameters, position, totalSize) && position == 0;
    }

    @Override
    protected boolean showRightBorder(WidgetCommonBaseUIParameters uiParameters, int position, int totalSize) {
        // Only the last position, totalSize - 1, can keep a right border. With 4 items that is
        // position 3; with 0 items it is -1, so no position matches.
        return super.showRightBorder(uiParameters, position, totalSize) && position == totalSize - 1;
    }
}
