/*
 * Binds one video to a half-width grid cell in a recycler. getViewCell creates the cell, initCell
 * applies the section's UI parameters to it, and refreshCell fills the title, optional subtitle,
 * thumbnail and duration for the current item. refreshCell also sets padding by column.
 * getUIParameters builds the parameters for a section id, and the width of 0.5 matches the two
 * column cases handled in the padding switch.
 */
package com.obvizo.v2.core.videos.list.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.inopol.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.videos.list.views.VideoListGridCell;
import com.obvizo.v2.core.videos.list.views.VideoListGridCell.VideoListGridCellUIParameters;

public class VideoListGridCellIndicator extends
GBRecyclerViewIndicator<VideoListGridCell, GBVideo, VideoListGridCellUIParameters> {

	public VideoListGridCellIndicator(GBVideo pObjectData) {
		super(pObjectData);
	}

	@Override
	public VideoListGridCell getViewCell(Context context, ViewGroup parent) {
		return new VideoListGridCell(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder<VideoListGridCell> gbRecyclerViewHolder,
			VideoListGridCellUIParameters uiParameters) {
		gbRecyclerViewHolder.getView().initUI(uiParameters);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder<VideoListGridCell> viewHolder,	GBBaseRecyclerAdapter adapter,
			VideoListGridCellUIParameters uiParameters,	int position, int columnPosition) {

		viewHolder.getView().getTitle().setText(getObjectData().getTitle());

		// The subtitle reference may be null, so it is checked in both branches. When infos are
		// off the subtitle is hidden with GONE so it takes no space.
		if (viewHolder.getView().getSubtitle() != null && uiParameters.mShowInfos) {
			viewHolder.getView().getSubtitle().setText(getObjectData().formatSubtitle(uiParameters.mSectionId));
			viewHolder.getView().getSubtitle().setVisibility(View.VISIBLE);
		} else if (viewHolder.getView().getSubtitle() != null) {
			viewHolder.getView().getSubtitle().setVisibility(View.GONE);
		}

		// In the grid cell, the icon and duration views are only looked up when thumbnails are
		// shown, so a null icon means there is no duration view to fill either.
		if (viewHolder.getView().getIcon() != null) {
			DataManager.instance().loadItemImage(getObjectData().getThumbnail(), viewHolder.getView().getIcon(), uiParameters.mDefaultBitmap);

			if (viewHolder.getView().getDuration() != null) {
				// A length of zero or less hides the label with INVISIBLE rather than GONE, so it
				// keeps its layout space.
				if (getObjectData().getLength() > 0) {
					viewHolder.getView().getDuration().setVisibility(View.VISIBLE);
					viewHolder.getView().getDuration().setText(getObjectData().getDuration());
				} else {
					viewHolder.getView().getDuration().setVisibility(View.INVISIBLE);
				}
			}
		}

		viewHolder.getView().showBorders(true, true, true, true);

		// Re-apply lines limitations after a data change (new text, etc...)
		viewHolder.getView().getTextLinesLimiterHandler().notifyDataHasChanged();

		// Apply padding
		int padding = viewHolder.getView().getResources().getDimensionPixelSize(R.dimen.video_grid_padding);

		// With padding p, column 0 gets left p and right p/2, and column 1 gets left p/2 and right
		// p. The two inner halves add up to p, the same as the outer edges; for example, p = 16
		// gives 8 + 8 between cells. Top padding p is given only at positions 0 and 1, the first
		// row. Any other column value leaves the padding as it was.
		switch (columnPosition) {
		case 0: viewHolder.getView().setPadding(
				padding, position == 0 ? padding : 0,
						padding / 2, padding);
		break;

		case 1: viewHolder.getView().setPadding(
				padding / 2, position == 1 ? padding : 0,
						padding, padding);
		break;
		default:
			break;
		}
	}

	@Override
	public float getViewWidth() {
		return 0.5f;
	}

	@Override
	public VideoListGridCellUIParameters getUIParameters(String sectionId) {
		return new VideoListGridCellUIParameters().generateParameters(sectionId);
	}
}
