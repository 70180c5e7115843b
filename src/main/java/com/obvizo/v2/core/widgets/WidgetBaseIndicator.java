package com.obvizo.v2.core.widgets;

import android.view.View;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.v2.core.widgets.common.views.WidgetUnderNavbarCommonCell;

/**
 * An item of a home widget in the widgets' list. The borders frame the whole widget: the top one on
 * its first row, the bottom one on its last, the sides on its outer columns.
 */
public abstract class WidgetBaseIndicator extends GBRecyclerViewIndicator<View, GBWidgetItem, CommonListCellBaseUIParameters> {

    protected GBWidgetItem widgetItem;

    public WidgetBaseIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
        this.widgetItem = widgetItem;
    }

    /** A cell that can sit under the navbar is set in the mode its item asks for. */
    @Override
    public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int columnPosition) {
        // Cells are recycled, so both modes are set on every refresh. Otherwise a cell set under
        // the navbar for one item would keep that height for the next. Other cells are left alone.
        if (viewHolder.itemView instanceof WidgetUnderNavbarCommonCell) {
            WidgetUnderNavbarCommonCell cell = (WidgetUnderNavbarCommonCell) viewHolder.itemView;
            if (widgetItem.isUnderNavbar()) {
                cell.initUnderNavbarMode();
            } else {
                cell.initStandardMode();
            }
        }
    }

    /** One column of the widget's columns in the list's grid. */
    @Override
    public float getViewWidth() {
        // This is a fraction of the grid row: 2 columns give 1/2 = 0.5, and 1 column gives the
        // whole row. A count of 0 gives Infinity, not an exception.
        return 1f / widgetItem.getColumnsCount();
    }

    /** Each widget has its own settings. */
    @Override
    public String getUIParamsId() {
        // Appending the widget id makes the id differ per widget, so two widgets of one kind don't
        // share one set of settings.
        return super.getUIParamsId() + "/" + widgetItem.getWidgetId();
    }

    /** The borders of the cell at the column (of columnsCount); with dividers, lines between the items. */
    protected void manageMargins(WidgetCommonCell cell, CommonListCellBaseUIParameters uiParameters, int columnPosition, int columnsCount, boolean withDividers) {
        WidgetCommonBaseUIParameters parameters = (WidgetCommonBaseUIParameters) uiParameters;
        boolean borders = parameters.mBorderColor != 0;
        // Top and bottom need both a border colour (0 means none) and the item's flag. The sides
        // are left to the overridable checks below.
        cell.showBorders(showLeftBorder(parameters, columnPosition, columnsCount), borders && widgetItem.showBorderTop(),
                showRightBorder(parameters, columnPosition, columnsCount), borders && widgetItem.showBorderBottom());
        // The last column gets no divider: with 2 columns, column 0 gets one and column 1 doesn't.
        // A bottom border takes the bottom divider's place on the same line.
        cell.showRightDivider(withDividers && columnPosition < columnsCount - 1);
        cell.showBottomDivider(withDividers && !widgetItem.showBorderBottom());
    }

    /** A full-width row. */
    protected void manageBordersAndViewMargins(WidgetCommonCell cell, CommonListCellBaseUIParameters uiParameters) {
        manageMargins(cell, uiParameters, 0, 1, false);
    }

    protected boolean showLeftBorder(WidgetCommonBaseUIParameters uiParameters, int position, int totalSize) {
        return uiParameters.mBorderColor != 0;
    }

    protected boolean showRightBorder(WidgetCommonBaseUIParameters uiParameters, int position, int totalSize) {
        return uiParameters.mBorderColor != 0;
    }
}
