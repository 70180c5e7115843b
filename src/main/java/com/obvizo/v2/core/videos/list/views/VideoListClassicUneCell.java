/*
 * A video cell with its thumbnail above the title and info line, using its own title and subtitle
 * fonts instead of the base ones. The constructors inflate the layout into the base cell's
 * cell_content child. initUI looks up views, applies fonts, RTL gravity and visibility, shows one
 * video indicator, and builds a text-lines limiter once. The nested parameters class reads the
 * section settings initUI depends on, so generateParameters must be called before initUI.
 */
package com.obvizo.v2.core.videos.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.TextLinesLimiterHandler;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class VideoListClassicUneCell extends CommonCell2 {

	// Views
	private ImageView mThumbnailView;
	private GBTextView mTitle;
	private GBTextView mSubtitle;
	private FrameLayout mPlayIconContainer;
	private GBTextView mDuration;

	private TextLinesLimiterHandler mTextLinesLimiterHandler;

	public VideoListClassicUneCell(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
		// Unlike the other video cells, this layout goes into the child found by R.id.cell_content
		// rather than into the mContent field.
		ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(R.layout.video_list_classicune_cell, vg, true);
	}

	public VideoListClassicUneCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(R.layout.video_list_classicune_cell, vg, true);
	}

	public VideoListClassicUneCell(Context context) {
		super(context);
		ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(R.layout.video_list_classicune_cell, vg, true);
	}

	/*************************************************************************************/
	/********************************* Layout creation ***********************************/
	/*************************************************************************************/

	public void initUI(VideoListClassicUneUIParameters uiParameters) {
		super.initUI(uiParameters);

		mThumbnailView = (ImageView)findViewById(R.id.video_thumbnail_top);
		mTitle = (GBTextView)findViewById(R.id.video_title);
		mSubtitle = (GBTextView)findViewById(R.id.video_infos);
		// The container is only looked up here; its state is left to whoever calls
		// getPlayIconContainer.
		mPlayIconContainer = (FrameLayout)findViewById(R.id.icon_container);

		// Set fonts
		mTitle.setGBSettingsFont(uiParameters.mUneTitleFont);
		mSubtitle.setGBSettingsFont(uiParameters.mUneSubtitleFont);

		// Title
		if (uiParameters.mIsRtl) {
			mTitle.setGravity(Gravity.RIGHT);
		}

		// Subtitle
		if (uiParameters.mShowInfos) {
			mSubtitle.setVisibility(View.VISIBLE);
			if (uiParameters.mIsRtl) {
				mSubtitle.setGravity(Gravity.RIGHT);
			}
		}
		else {
			mSubtitle.setVisibility(View.GONE);
		}

		// With thumbnails off, no indicator view is touched and mDuration stays null, so
		// getDuration returns null.
		if (uiParameters.mShowThumb) {
			mThumbnailView.setVisibility(View.VISIBLE);

			// Play icon
			switch (uiParameters.mVideoItem) {
			// DURATION makes the label visible and right-aligns it only in RTL. CAMERA shows the
			// camera icon, and every other mode shows the play icon.
			case CAMERA: 
				findViewById(R.id.icon_camera_left).setVisibility(View.VISIBLE);
				break;
			case DURATION: 
				mDuration = (GBTextView)findViewById(R.id.duration);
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
		else {
			mThumbnailView.setVisibility(View.GONE);
		}

		// Init text lines limiter
		if (mTextLinesLimiterHandler == null) {
			TextLinesLimiterHandler.TextLinesLimiterBuilder textLimiterBuilder = new TextLinesLimiterHandler.TextLinesLimiterBuilder();
			textLimiterBuilder
			.setObservedView(this)
			.setMaxLines(3)
			.addRule(mTitle, 0, 3);
			if (uiParameters.mShowInfos) 
				textLimiterBuilder.addRule(mSubtitle, 1, 2);

			mTextLinesLimiterHandler = textLimiterBuilder.build();
		}
	}

	/*************************************************************************************/
	/********************************* Getters *******************************************/
	/*************************************************************************************/

	public GBTextView getTitle() {
		return mTitle;
	}

	public GBTextView getSubtitle() {
		return mSubtitle;
	}

	public ImageView getThumbnailView() {
		return mThumbnailView;
	}

	public GBTextView getDuration() {
		return mDuration;
	}

	public FrameLayout getPlayIconContainer() {
		return mPlayIconContainer;
	}

	/********************************************************************************************/
	/************************* UI Parameters class **********************************************/
	/********************************************************************************************/

	public static class VideoListClassicUneUIParameters extends CommonListCellBaseUIParameters {

		// Unique parameters
		public GBSettingsFont mUneTitleFont;
		public GBSettingsFont mUneSubtitleFont;

		public SettingsConstants.VideoItem mVideoItem;

		public int mMarginLeft;
		public int mMarginTop;
		public int mMarginRight;
		public int mMarginBottom;

		/**
		 * Fills the base fields first, then the two cell-specific fonts, the video item mode and
		 * the four margins for the section. It returns this so it can chain after construction.
		 * initUI reads the fonts and the video item mode.
		 */
		@Override
		public VideoListClassicUneUIParameters generateParameters(String pSectionId) {
			super.generateParameters(pSectionId);

			mUneTitleFont = Settings.getGbsettingsSectionsUnefont(pSectionId);
			mUneSubtitleFont = Settings.getGbsettingsSectionsUneSubtitlefont(pSectionId);

			mVideoItem = Settings.getGbsettingsSectionsVideoitem(pSectionId);

			mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(pSectionId, true);
			mMarginTop = Settings.getGbsettingsSectionsMarginTop(pSectionId, true);
			mMarginRight = Settings.getGbsettingsSectionsMarginRight(pSectionId, true);
			mMarginBottom = Settings.getGbsettingsSectionsMarginBottom(pSectionId, true);

			return this;
		}
	}
}
