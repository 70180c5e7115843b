/*
 * A list row for one video, with a title, an info line and a thumbnail placed on the left or
 * right. The constructors inflate the row layout into the base cell's mContent. initUI must run
 * before the getters return views, because it looks up the title, subtitle, icon and, in DURATION
 * mode, the duration label. The nested parameters class reads the per-section settings that initUI
 * consumes.
 */
package com.obvizo.v2.core.videos.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class VideoListClassicCell extends CommonCell2 {

	protected GBTextView mTitle;
	protected GBTextView mSubtitle;
	public ImageView mIcon;
	private GBTextView mDuration;

	protected int mCesureOffset;
	protected boolean mShowSummary;
	private String mSectionId;

	public VideoListClassicCell(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
		LayoutInflater.from(context).inflate(R.layout.video_list_cell, mContent, true);
	}

	public VideoListClassicCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.video_list_cell, mContent, true);
	}

	public VideoListClassicCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.video_list_cell, mContent, true);
	}

	public void initUI(VideoListClassicUIParameters uiParameters) {
		super.initUI(uiParameters);

		// Common margins
		addCommonPadding();

		mSectionId = uiParameters.mSectionId;

		mTitle = (GBTextView) findViewById(R.id.article_title);
		mSubtitle = (GBTextView) findViewById(R.id.article_infos);

		// Icon
		mIcon = uiParameters.mThumbPosition == SettingsConstants.ThumbPosition.LEFT ? (ImageView) findViewById(R.id.article_icon_left) : (ImageView) findViewById(R.id.article_icon_right);

		// Set rtl gravity for title, subtitle
		if (uiParameters.mIsRtl) mTitle.setGravity(Gravity.RIGHT);

		// Set fonts
		mTitle.setGBSettingsFont(uiParameters.mTitleFont);

		// Parameters
		mShowSummary = uiParameters.mShowSummary;
		mCesureOffset = uiParameters.mCesureOffset;

		// Rtl gravity
		if (uiParameters.mIsRtl) mSubtitle.setGravity(Gravity.RIGHT);

		mSubtitle.setGBSettingsFont(uiParameters.mSubtitleFont);

		// When thumbnails are off, the icon containers keep the visibility the layout gives them
		// and mDuration stays null, so callers of getDuration must handle null.
		if (uiParameters.mShowThumb) {
			// Root
			View rl_icon = findViewById(uiParameters.mThumbPosition == SettingsConstants.ThumbPosition.LEFT ? R.id.rl_icon_left : R.id.rl_icon_right);
			rl_icon.setVisibility(View.VISIBLE);

			// Resize
			ViewGroup.LayoutParams p = rl_icon.getLayoutParams();
			// Only SQUARE and WIDE set a size; any other format keeps the layout's own width and
			// height, which setLayoutParams then reapplies unchanged.
			switch (uiParameters.mThumbFormat) {
			case SQUARE: p.width = getResources().getDimensionPixelSize(R.dimen.video_classic_icon_square_size); p.height = getResources().getDimensionPixelSize(R.dimen.video_classic_icon_square_size); break;
			case WIDE: p.width = getResources().getDimensionPixelSize(R.dimen.video_classic_icon_rectangle_w); p.height = getResources().getDimensionPixelSize(R.dimen.video_classic_icon_rectangle_h); break;
			}
			rl_icon.setLayoutParams(p);

			// Play icon
			switch (uiParameters.mVideoItem) {
			// CAMERA and the default branch make an icon visible. DURATION only fetches the label
			// and right-aligns it, without changing its visibility here.
			case CAMERA: 
				findViewById(uiParameters.mThumbPosition == SettingsConstants.ThumbPosition.LEFT ? R.id.icon_camera_left : R.id.icon_camera_right).setVisibility(View.VISIBLE);
				break;
			case DURATION: 
				mDuration = (GBTextView) findViewById(uiParameters.mThumbPosition == SettingsConstants.ThumbPosition.LEFT ? R.id.duration_left : R.id.duration_right); 
				mDuration.setGravity(Gravity.RIGHT);
				break;
			default: 
				findViewById(uiParameters.mThumbPosition == SettingsConstants.ThumbPosition.LEFT ? R.id.icon_play_left : R.id.icon_play_right).setVisibility(View.VISIBLE);
				break;
			}
		}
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

	/**
	 * Parameters for the classic row. generateParameters fills the base fields first, then reads
	 * the video item mode and the four margins for the section. It returns this so it can be
	 * chained directly after construction.
	 */
	public static class VideoListClassicUIParameters extends CommonListCellBaseUIParameters {

		public SettingsConstants.VideoItem mVideoItem;

		public int mMarginLeft;
		public int mMarginTop;
		public int mMarginRight;
		public int mMarginBottom;

		@Override
		public VideoListClassicUIParameters generateParameters(String pSectionId) {
			super.generateParameters(pSectionId);

			mVideoItem = Settings.getGbsettingsSectionsVideoitem(pSectionId);

			mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(pSectionId, true);
			mMarginTop = Settings.getGbsettingsSectionsMarginTop(pSectionId, true);
			mMarginRight = Settings.getGbsettingsSectionsMarginRight(pSectionId, true);
			mMarginBottom = Settings.getGbsettingsSectionsMarginBottom(pSectionId, true);

			return this;
		}
	}
}
