/*
 * Binds one photo to a highlight grid cell with an optional author avatar, thumbnail and info
 * line. The gridType given to the constructor selects the layout. GRID_CELL keeps the thumbnail
 * square and pads neighbouring cells apart by secondaryPosition, while UNEGRID_CELL uses a fixed
 * thumbnail height and no side padding. refreshCell casts its parameters to
 * WCommonAvatarHighlightGridUIParameters, so it needs the object built by this class's
 * getUIParameters. Every branch sets its views explicitly, so nothing from an earlier refresh of
 * the same cell survives.
 */
package com.obvizo.v2.core.widgets.content.photos.indicators;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.inopol.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WCommonAvatarHighglightGridCell;
import com.obvizo.v2.core.widgets.content.photos.data.GBWidgetPhoto;

public class GBWidgetPhotoHighlightGridIndicator extends WidgetBaseIndicator
{

    /**
     * Chooses the cell layout in refreshCell; the switch there handles GRID_CELL through its
     * default branch.
     */
    public enum PhotoHighlightGridType
    {
        GRID_CELL,
        UNEGRID_CELL
    }

    private PhotoHighlightGridType gridType;

    public GBWidgetPhotoHighlightGridIndicator(GBWidgetItem widgetItem, PhotoHighlightGridType gridType)
    {
        super(widgetItem);
        this.gridType = gridType;
    }

    @Override
    public View getViewCell(Context context, ViewGroup viewGroup)
    {
        return new WCommonAvatarHighglightGridCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder gbRecyclerViewHolder, CommonListCellBaseUIParameters uiParameters)
    {
        WCommonAvatarHighglightGridCell cell = (WCommonAvatarHighglightGridCell) gbRecyclerViewHolder.itemView;
        cell.initUI((WidgetCommonBaseUIParameters) uiParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter viewAdapter, CommonListCellBaseUIParameters uiParameters, int position, int secondaryPosition)
    {
        super.refreshCell(viewHolder, viewAdapter, uiParameters, position, secondaryPosition);

        WCommonAvatarHighglightGridCell cell = (WCommonAvatarHighglightGridCell) viewHolder.itemView;
        // This cast fails unless uiParameters came from getUIParameters below.
        WCommonAvatarHighglightGridCell.WCommonAvatarHighlightGridUIParameters cellUiParameters = (WCommonAvatarHighglightGridCell.WCommonAvatarHighlightGridUIParameters) uiParameters;

        cell.getViewTextTitle().setText(getObjectData().getGbPhoto().getTitle());

        // Infos are hidden with GONE, so their space is freed. The info text is formatted with the
        // parameters' mInfosContentType.
        if (uiParameters.mShowInfos)
        {
            cell.getInfosTextView().setVisibility(View.VISIBLE);
            cell.getInfosTextView().setText(getObjectData().getGbPhoto().formatSubtitleWithInfosContentType(((WidgetCommonBaseUIParameters)uiParameters).mInfosContentType));
        }
        else
        {
            cell.getInfosTextView().setVisibility(View.GONE);
        }

        // True only when the horizontal part of the content gravity is exactly CENTER_HORIZONTAL.
        // For example, LEFT | CENTER_VERTICAL gives false, while CENTER gives true because CENTER
        // includes CENTER_HORIZONTAL.
        boolean isContentHorizontalAlign = ((cellUiParameters.mContentAlignGravity  & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL);

        if(cellUiParameters.mEnableAuthorAvatar)
        {
            cell.getViewImageAvatar().setVisibility(View.VISIBLE);
            // Centred content puts the avatar above the text, otherwise beside it. The next two
            // lines leave exactly one of the two avatar views visible, overriding the VISIBLE set
            // just before, and only that view receives the avatar URL and author.
            AuthorDefaultAvatarView avatarToDisplayView = isContentHorizontalAlign ? cell.getViewImageAvatarAbove() : cell.getViewImageAvatar();
            cell.getViewImageAvatar().setVisibility(isContentHorizontalAlign ? View.GONE : View.VISIBLE);
            cell.getViewImageAvatarAbove().setVisibility(isContentHorizontalAlign ? View.VISIBLE : View.GONE);
            avatarToDisplayView.setAvatarUI(getObjectData().getGbPhoto().getAuthorAvatarUrl(), getObjectData().getGbPhoto().getAuthor());
        }
        else
        {
            cell.getViewImageAvatar().setVisibility(View.GONE);
            cell.getViewImageAvatarAbove().setVisibility(View.GONE);
        }

        if(uiParameters.mShowThumb)
        {
            cell.getViewImageBackground().setVisibility(View.VISIBLE);
            String imageURL = gridType == PhotoHighlightGridType.GRID_CELL ?  getObjectData().getGbPhoto().getPhotoImage().getUrl() : getObjectData().getGbPhoto().getPhotoImage().getUrl();
            // The thumbnail loads through DataManager with the parameters' mDefaultBitmap passed
            // alongside the URL.
            DataManager.instance().loadItemImage(imageURL, cell.getViewImageBackground(), cellUiParameters.mDefaultBitmap);
        }
        else
        {
            cell.getViewImageBackground().setVisibility(View.GONE);
        }


        // Items that show a bottom border get no bottom padding; all others get the highlight
        // bottom margin.
        int bottomMargin = getObjectData().showBorderBottom() ? 0 : cell.getResources().getDimensionPixelSize(R.dimen.widget_common_highlight_cell_margin_bottom);

        if(gridType == PhotoHighlightGridType.GRID_CELL)
        {
            int sideMargin = cell.getResources().getDimensionPixelSize(R.dimen.widget_common_highlight_cell_margin_sides);
            // A cell at secondaryPosition 0 gets the side margin on its right, and any other
            // position gets it on its left. With a sideMargin of 8px, cells at positions 0 and 1
            // end up 16px apart.
            if(secondaryPosition == 0)
            {
                cell.getWidgetContent().setPadding(0, 0, sideMargin, bottomMargin);
            }
            else
            {
                cell.getWidgetContent().setPadding(sideMargin, 0, 0, bottomMargin);
            }
        }
        else
        {
            cell.getWidgetContent().setPadding(0, 0, 0, bottomMargin);
        }

        //Content Gravities
        cell.getViewLinearContainer().setGravity(cellUiParameters.mContentAlignGravity);
        // The text views take only the horizontal part of the gravity, while the container takes
        // the full gravity including its vertical part.
        cell.getViewTextTitle().setGravity((cellUiParameters.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK));
        cell.getInfosTextView().setGravity((cellUiParameters.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK));

        switch (this.gridType)
        {
            // The unegrid thumbnail stops keeping a square shape and takes a fixed height from a
            // dimension resource. The default branch restores square sizing and WRAP_CONTENT, so
            // both branches set the same properties.
            case UNEGRID_CELL:
                cell.getViewImageBackground().setSquareSizeEnabled(false);
                FrameLayout.LayoutParams lpFrame = (FrameLayout.LayoutParams) cell.getViewImageBackground().getLayoutParams();
                lpFrame.height = cell.getResources().getDimensionPixelSize(R.dimen.widget_podcast_highlight_unegrid_cell_height);
                cell.getViewImageBackground().setLayoutParams(lpFrame);
                cell.invalidate();
                break;
            default:
                cell.getViewImageBackground().setSquareSizeEnabled(true);
                FrameLayout.LayoutParams lpLayoutFrame = (FrameLayout.LayoutParams) cell.getViewImageBackground().getLayoutParams();
                lpLayoutFrame.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                cell.getViewImageBackground().setLayoutParams(lpLayoutFrame);
                cell.invalidate();
                break;
        }

        // Runs after the padding above is set; the inherited manageMargins receives the same
        // secondaryPosition.
        manageMargins( cell, uiParameters, secondaryPosition, 2, false);

        cell.invalidate();
    }

    @Override
    public WCommonAvatarHighglightGridCell.WCommonAvatarHighlightGridUIParameters getUIParameters(String sectionUID) {
        // Parameters are generated for the section and the data item's widget id, and their type
        // is the one refreshCell casts to.
        return new WCommonAvatarHighglightGridCell.WCommonAvatarHighlightGridUIParameters().generateWidgetParameters(sectionUID, getObjectData().getWidgetId());
    }

    @Override
    public GBWidgetPhoto getObjectData() {
        return (GBWidgetPhoto) super.getObjectData();
    }

}
