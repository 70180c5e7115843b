/*
 * Binds one photo to a banner-style cell in a widget list. getViewCell creates a
 * WPhotoBannerVisualCell, initCell applies the common widget styling, and refreshCell fills the
 * image, title and subtitle from the GBWidgetPhoto and sets the widget padding. getUIParameters
 * produces the banner parameters these methods receive, and getObjectData narrows the inherited
 * data item to GBWidgetPhoto for each data access.
 */
package com.obvizo.v2.core.widgets.content.photos.indicators;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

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
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.photos.data.GBWidgetPhoto;
import com.obvizo.v2.core.widgets.content.photos.views.WPhotoBannerVisualCell;

public class GBWidgetPhotoBannerVisualIndicator extends WidgetBaseIndicator
{
    public GBWidgetPhotoBannerVisualIndicator(GBWidgetItem widgetItem)
    {
        super(widgetItem);
    }

    @Override
    public View getViewCell(Context context, ViewGroup viewGroup) {
        return new WPhotoBannerVisualCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder gbRecyclerViewHolder, CommonListCellBaseUIParameters uiParameters)
    {
        // The cast expects the holder's view to be the WPhotoBannerVisualCell created by
        // getViewCell.
        WPhotoBannerVisualCell cell = (WPhotoBannerVisualCell)gbRecyclerViewHolder.itemView;
        cell.initUI((WidgetCommonBaseUIParameters) uiParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter viewAdapter,CommonListCellBaseUIParameters uiParameters,int position, int secondaryPosition)
    {
        super.refreshCell(viewHolder, viewAdapter, uiParameters, position, secondaryPosition);

        WPhotoBannerVisualCell cell = (WPhotoBannerVisualCell)viewHolder.itemView;

        //Load the photo in the cell image
        DataManager.instance().loadItemImage(getObjectData().getGbPhoto().getPhotoImage().getUrl(), cell.getViewImage(), null);
        cell.getViewTextTitle().setText(getObjectData().getGbPhoto().getTitle());
        // How the subtitle is formatted depends on the info content type configured for this
        // widget's id.
        String subTitleText = getObjectData().getGbPhoto().formatSubtitleWithInfosContentType(WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId()));
        // The subtitle shows only when infos are enabled and the formatted text passes
        // Utils.isStringNonNull. Otherwise it is made INVISIBLE rather than GONE, so the cell
        // keeps the space of the subtitle line.
        if (uiParameters.mShowInfos && Utils.isStringNonNull(subTitleText)) {
            cell.getViewTextSubtitle().setVisibility(View.VISIBLE);
            cell.getViewTextSubtitle().setText(subTitleText);
        } else {
            cell.getViewTextSubtitle().setVisibility(View.INVISIBLE);
        }

        int itemRightMargin = cell.getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_item_right_margin);
        int firstItemLeftMargin = cell.getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_first_item_left_margin);
        int verticalPadding = cell.getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_item_top_bottom_padding);

        // With both borders shown, the cell content is stretched to its parent and the widget
        // content is set to the full screen width. Both layout-param casts need FrameLayout
        // parents.
        if (this.widgetItem.showBorderTop() && this.widgetItem.showBorderBottom())
        {

            Point screenSize = UiUtils.getScreenDimensions(cell.getContext());

            FrameLayout.LayoutParams mainContentCellParams = (FrameLayout.LayoutParams)cell.getContent().getLayoutParams();
            mainContentCellParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            cell.getContent().setLayoutParams(mainContentCellParams);
            cell.invalidate();

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)cell.getWidgetContent().getLayoutParams();
            params.width = screenSize.x;
            cell.getWidgetContent().setLayoutParams(params);
            cell.invalidate();

            // Inside this branch showBorderTop is true, so leftMargin equals firstItemLeftMargin
            // and the banner gets that margin on both sides.
            int leftMargin = this.widgetItem.showBorderTop() ? firstItemLeftMargin : 0;
            cell.setWidgetPadding(leftMargin, verticalPadding, firstItemLeftMargin, verticalPadding);
        }
        else
        {
            // Here the right side uses itemRightMargin, and the left gets firstItemLeftMargin only
            // when the top border is shown. For example, an item with a top border but no bottom
            // border is padded firstItemLeftMargin on the left and itemRightMargin on the right.
            int leftPadding = 0;
            if (this.widgetItem.showBorderTop())
            {
                leftPadding = firstItemLeftMargin;
            }
            cell.setWidgetPadding(leftPadding, verticalPadding, itemRightMargin, verticalPadding);
        }
    }

    @Override
    public CommonListCellBaseUIParameters getUIParameters(String sectionUID)
    {
        // Banner parameters are keyed by the section UID and the data item's widget id.
        return (new WidgetCommonBaseUIParameters()).generateWidgetBannerParameters(sectionUID, getObjectData().getWidgetId());
    }

    /**
     * The cast throws ClassCastException if the inherited data item is not a GBWidgetPhoto.
     */
    @Override
    public GBWidgetPhoto getObjectData() {
        return (GBWidgetPhoto) super.getObjectData();
    }
}
