/*
 * A grid cell for one video: a thumbnail block with a play, camera or duration indicator above the
 * title and info text. The constructors inflate the layout into mContent. initUI, called with
 * section parameters before any getter is used, looks up views, sizes and colours the cell, and
 * builds a text-lines limiter that the recycler indicator notifies after each data change. The
 * icon getter returns null when thumbnails are off, and the duration getter also returns null
 * unless the mode is DURATION.
 */
package com.obvizo.v2.core.videos.list.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.TextLinesLimiterHandler;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class VideoListGridCell extends CommonCell2 {

	// Views
	private GBTextView mTitle;
	private GBTextView mSubtitle;
	public ImageView mIcon;
	private GBTextView mDuration;

	/**
	 * Set only when thumbnails are shown; otherwise it stays null.
	 */
	private View rlIcon;

	private TextLinesLimiterHandler mTextLinesLimiterHandler;

	public VideoListGridCell(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);

		LayoutInflater.from(context).inflate(R.layout.video_grid_cell, mContent, true);
	}

	public VideoListGridCell(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.video_grid_cell, mContent, true);
	}

	public VideoListGridCell(Context context) {
		super(context);

		LayoutInflater.from(context).inflate(R.layout.video_grid_cell, mContent, true);
	}

	/*************************************************************************************/
	/********************************* Layout creation ***********************************/
	/*************************************************************************************/

	public void initUI(VideoListGridCellUIParameters uiParameters) {
		super.initUI(uiParameters);

		mTitle = (GBTextView) findViewById(R.id.video_title);
		mSubtitle = (GBTextView) findViewById(R.id.video_infos);

		int height = getResources().getDimensionPixelSize(R.dimen.video_grid_thumbnail_height);
		// With thumbnail height h, a cell showing thumbnails has a minimum height of 1.7·h, so h =
		// 100 px gives 170. Without thumbnails the minimum is h, and the int cast truncates any
		// fraction.
		mContent.setMinimumHeight(uiParameters.mShowThumb ? (int)(height * 1.7f) : height);

		// Reset background color
		setBackgroundColor(Color.TRANSPARENT);
		// Set cell color
		mContent.setBackgroundColor(uiParameters.mCellBackgroundColor);

		if (uiParameters.mIsRtl) {
			mTitle.setGravity(Gravity.RIGHT);
			mSubtitle.setGravity(Gravity.RIGHT);
		}

		// Set fonts
		mTitle.setGBSettingsFont(uiParameters.mTitleFont);
		mSubtitle.setGBSettingsFont(uiParameters.mSubtitleFont);

		if (uiParameters.mShowThumb) {
			// Init play icon
			rlIcon = findViewById(R.id.rl_icon);
			rlIcon.setVisibility(View.VISIBLE);
			// Icon
			mIcon = (ImageView) findViewById(R.id.video_icon);
			
			// Video item indicator
			switch (uiParameters.mVideoItem) {
			case CAMERA:
				findViewById(R.id.icon_camera).setVisibility(View.VISIBLE);
				break;
			case DURATION:
				mDuration = (GBTextView) findViewById(R.id.duration);
				if (uiParameters.mIsRtl) {
					mDuration.setGravity(Gravity.RIGHT);
				}
				mDuration.setVisibility(View.VISIBLE);
				break;
			default:
				findViewById(R.id.icon_play).setVisibility(View.VISIBLE);
				break;
			}
		} 

		// Built once per cell, capping text at four lines, with a title rule and, when infos are
		// shown, a subtitle rule. Subtitle visibility is set only inside this block, so a second
		// initUI call leaves it as it was first set.
		if (mTextLinesLimiterHandler == null) {
			TextLinesLimiterHandler.TextLinesLimiterBuilder textLinesLimiterBuilder = new TextLinesLimiterHandler.TextLinesLimiterBuilder();
			textLinesLimiterBuilder.setObservedView(this);
			textLinesLimiterBuilder.addRule(mTitle, 0, 3);
			textLinesLimiterBuilder.setMaxLines(4);

			if (uiParameters.mShowInfos) {
				mSubtitle.setVisibility(View.VISIBLE);
				textLinesLimiterBuilder.addRule(mSubtitle, 1, 3);
			}
			else {
				mSubtitle.setVisibility(View.GONE);
			}

			mTextLinesLimiterHandler = textLinesLimiterBuilder.build();
		}
	}

	/**
	 * Returns null until the first initUI. refreshCell in the indicator calls notifyDataHasChanged
	 * on it, so initCell must run before any refresh.
	 */
	public TextLinesLimiterHandler getTextLinesLimiterHandler() {
		return mTextLinesLimiterHandler;
	}

	public GBTextView getTitle() {
		return mTitle;
	}

	public GBTextView getSubtitle() {
		return mSubtitle;
	}

	public ImageView getIcon() {
		return mIcon;
	}

	public GBTextView getDuration() {
		return mDuration;
	}

	/********************************************************************************************/
	/************************* UI Parameters class **********************************************/
	/********************************************************************************************/

	public static class VideoListGridCellUIParameters extends CommonListCellBaseUIParameters {

		// Base parameters
		public int mMarginLeft;
		public SettingsConstants.VideoItem mVideoItem;

		/**
		 * Beyond the base fields, this reads only the video item mode and the left margin. It
		 * returns this so getUIParameters can chain it directly after construction.
		 */
		@Override
		public VideoListGridCellUIParameters generateParameters(String pSectionId) {
			super.generateParameters(pSectionId);
			mVideoItem = Settings.getGbsettingsSectionsVideoitem(pSectionId);
			mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(pSectionId, true);

			return this;
		}
	}
}
