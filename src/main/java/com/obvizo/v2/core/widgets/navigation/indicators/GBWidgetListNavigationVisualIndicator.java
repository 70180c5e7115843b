/*
 * Binds one navigation link to a visual cell with title, description, background image and button.
 * refreshCell hides the texts that Utils.isStringNonNull rejects and lets the base class set
 * borders and margins. When spacing is enabled in WListNavigationVisualUIParameters it adds a
 * bottom gap as padding, and it fills the background and button from the GBWidgetListNavigation.
 * The column position is only passed on to the base refresh.
 */
package com.obvizo.v2.core.widgets.navigation.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.inopol.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.navigation.data.GBWidgetListNavigation;
import com.obvizo.v2.core.widgets.navigation.views.WListNavigationVisualCell;

public class GBWidgetListNavigationVisualIndicator extends WidgetBaseIndicator {

    public GBWidgetListNavigationVisualIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WListNavigationVisualCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder gbRecyclerViewHolder, CommonListCellBaseUIParameters uiParameters) {
        WListNavigationVisualCell cell = (WListNavigationVisualCell) gbRecyclerViewHolder.itemView;
        cell.initUI((WidgetCommonBaseUIParameters) uiParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter recyclerAdapter, CommonListCellBaseUIParameters uiParameters, int position, int columnPosition) {
        // The cast runs before the base refresh, so a view of another type throws
        // ClassCastException before any binding happens.
        WListNavigationVisualCell cell = (WListNavigationVisualCell) viewHolder.itemView;

        super.refreshCell(viewHolder, recyclerAdapter, uiParameters, position, columnPosition);

        String title = getObjectData().getGbLinkNavigation().getTitle();
        cell.getViewTextTitle().setText(title);
        // The text is set in every case, and when the title is rejected the view is GONE so it
        // takes no space.
        cell.getViewTextTitle().setVisibility(Utils.isStringNonNull(title) ? View.VISIBLE : View.GONE);

        String subtitle = getObjectData().getGbLinkNavigation().getDescription();
        cell.getViewTextDescription().setText(subtitle);
        cell.getViewTextDescription().setVisibility(Utils.isStringNonNull(subtitle) ? View.VISIBLE : View.GONE);


        // Items that show a bottom border get no gap; others get
        // widget_common_highlight_cell_margin_bottom.
        int bottomMargin;
        if (getObjectData().showBorderBottom()) {
            bottomMargin = 0;
        } else {
            bottomMargin = cell.getResources().getDimensionPixelSize(R.dimen.widget_common_highlight_cell_margin_bottom);
        }

        // The cast throws unless uiParameters is a WListNavigationVisualUIParameters, the type
        // that getUIParameters returns.
        boolean enableCollage = ((WListNavigationVisualCell.WListNavigationVisualUIParameters) uiParameters).mSpacingEnabled;

        // Borders and margins come from the base class, and the title is then limited to a single
        // line.
        manageBordersAndViewMargins(cell, uiParameters);
        cell.getViewTextTitle().setMaxLines(1);

        // With spacing on, an item without a bottom border gets bottom padding equal to the gap,
        // and one showing its border gets 0. With spacing off, every item gets 0. The explicit
        // reset matters because a recycled view may still carry earlier padding.
        if(enableCollage)
            cell.getWidgetContent().setPadding(0, 0, 0, bottomMargin);
        else
            cell.getWidgetContent().setPadding(0, 0, 0, 0);


        // The background loads only when both the image object and its URL are present. Otherwise
        // the view is INVISIBLE and keeps its space.
        if(getObjectData().getGbLinkNavigation().getCellBackgroundImage() != null && Utils.isStringNonNull(getObjectData().getGbLinkNavigation().getCellBackgroundImage().getImageUrl())) {
            cell.getViewImageBackground().setVisibility(View.VISIBLE);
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
    public WListNavigationVisualCell.WListNavigationVisualUIParameters getUIParameters(String id) {
        return new WListNavigationVisualCell.WListNavigationVisualUIParameters().generateWidgetParameters(id, getObjectData().getWidgetId());
    }

    @Override
    public GBWidgetListNavigation getObjectData() {
        // Narrows the base data; a widget item of any other type makes the cast throw
        // ClassCastException.
        return (GBWidgetListNavigation) super.getObjectData();
    }

    @Override
    protected boolean showLeftBorder(WidgetCommonBaseUIParameters uiParameters, int position, int totalSize) {
        return super.showLeftBorder(uiParameters, position, totalSize);
    }

    @Override
    protected boolean showRightBorder(WidgetCommonBaseUIParameters uiParameters, int position, int totalSize) {
        return super.showRightBorder(uiParameters, position, totalSize);
    }
}
