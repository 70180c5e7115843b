/*
 * Renders a list-row variant of the video slideshow cell, with a title, an info line and an
 * optional thumbnail on the left or the right. The constructors inflate the row layout into the
 * parent's content container. initUI then resolves the text views, shows one thumbnail side, sizes
 * it from the thumb format, picks a badge, applies fonts and attaches one line limiter for title
 * and subtitle. The getters return null until initUI has run. The icon and duration also stay null
 * when thumbnails are hidden or another badge is chosen.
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
import com.obvizo.v2.core.common.utils.ui.TextLinesLimiterHandler;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class VideoListSlideshowCell2 extends CommonCell2 {

	public ImageView mIcon;
	protected GBTextView mTitle;
	protected GBTextView mSubtitle;
	private GBTextView mDuration;

	private TextLinesLimiterHandler mTextLinesLimiterHandler;

	public VideoListSlideshowCell2(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.video_list_slideshow_cell2, mContent, true);
	}

	public VideoListSlideshowCell2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.video_list_slideshow_cell2, mContent, true);
	}

	public VideoListSlideshowCell2(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.video_list_slideshow_cell2, mContent, true);
	}

	public void initUI(VideoListClassicCellUIParams uiParams) {
		// Applies the base border, divider, section and background settings plus the common
		// padding before configuring the row's own views.
		super.initUI(uiParams.mBorderColor, uiParams.mDividerType, uiParams.mDividerColor, uiParams.mSectionId, uiParams.mCellBackgroundColor);
		addCommonPadding();

		mTitle = findViewById(R.id.video_title);
		mSubtitle = findViewById(R.id.video_infos);

		if (uiParams.mIsRtl) {
			mTitle.setGravity(Gravity.RIGHT);
			mSubtitle.setGravity(Gravity.RIGHT);
		}

		if(uiParams.mShowThumb) {

			// Any thumb position other than LEFT selects the right-hand container, icon and
			// badges, so only one side is made visible.
			View iconContainer = (uiParams.mThumbPosition == SettingsConstants.ThumbPosition.LEFT) ? findViewById(R.id.video_icon_left_container) : findViewById(R.id.video_icon_right_container);
			iconContainer.setVisibility(View.VISIBLE);

			mIcon = uiParams.mThumbPosition == SettingsConstants.ThumbPosition.LEFT ? (ImageView)findViewById(R.id.video_icon_left) : (ImageView)findViewById(R.id.video_icon_right);

			ViewGroup.LayoutParams params = iconContainer.getLayoutParams();
			mIcon.setVisibility(View.VISIBLE);
			// SQUARE and WIDE set the container size from dimension resources. Any other format
			// keeps the container's existing layout size.
			switch (uiParams.mThumbFormat) {
			case SQUARE:
				params.width = getResources().getDimensionPixelSize(R.dimen.video_slideshow_list_cell_icon_square_w);
				params.height = getResources().getDimensionPixelSize(R.dimen.video_slideshow_list_cell_icon_square_h);
				break;
			case WIDE:
				params.width = getResources().getDimensionPixelSize(R.dimen.video_slideshow_list_cellw_icon_rectangle_w);
				params.height = getResources().getDimensionPixelSize(R.dimen.video_slideshow_list_cellw_icon_rectangle_h);
				break;
			default:break;
			}
			iconContainer.setLayoutParams(params);

			// The badge is taken from the same side as the thumbnail. For example, a left
			// thumbnail with DURATION uses duration_left and aligns it to the right.
			switch (uiParams.mVideoItem) {
			case CAMERA:
				findViewById(uiParams.mThumbPosition == SettingsConstants.ThumbPosition.LEFT ? R.id.icon_camera_left : R.id.icon_camera_right).setVisibility(View.VISIBLE);
				break;
			case DURATION:
				mDuration = uiParams.mThumbPosition == SettingsConstants.ThumbPosition.LEFT ? (GBTextView) findViewById(R.id.duration_left) : (GBTextView) findViewById(R.id.duration_right);
				mDuration.setGravity(Gravity.RIGHT);
				break;
			default:
				findViewById(uiParams.mThumbPosition == SettingsConstants.ThumbPosition.LEFT ? R.id.icon_play_left : R.id.icon_play_right).setVisibility(View.VISIBLE);
				break;
			}
		} else {
			// In case of NO THUMBNAIL, add a special height and center the content
			mContent.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.video_slideshow_list_cell_icon_square_h));
			mContent.setGravity(Gravity.CENTER_VERTICAL);
		}

		mTitle.setGBSettingsFont(uiParams.mTitleFont);
		mSubtitle.setGBSettingsFont(uiParams.mSubtitleFont);

		// The limiter is built only on the first initUI call, so a reused cell keeps one handler
		// observing this view. It caps title and subtitle together at four lines, with a separate
		// rule for each view.
		if (mTextLinesLimiterHandler == null) {
			mTextLinesLimiterHandler = new TextLinesLimiterHandler.TextLinesLimiterBuilder()
					.setObservedView(this)
					.setMaxLines(4)
					.addRule(mTitle, 0, 3)
					.addRule(mSubtitle, 1, 2)
					.build();
		}
	}

	/**
	 * Null until initUI has run once.
	 */
	public TextLinesLimiterHandler getTextLinesLimiterHandler() {
		return mTextLinesLimiterHandler;
	}
	
	public GBTextView getTitleView() {
		return mTitle;
	}

	public GBTextView getSubtitleView() {
		return mSubtitle;
	}

	public ImageView getIconView() {
		return mIcon;
	}

	public GBTextView getDuration() {
		return mDuration;
	}
	
	/***************************
	 * UI Parameters for VideoListSlideshowCell2
	 ***************************/
	

	public static class VideoListClassicCellUIParams extends CommonListCellBaseUIParameters {
		public SettingsConstants.VideoItem mVideoItem;
		
		@Override
		public VideoListClassicCellUIParams generateParameters(String sectionId) {
			// Beyond the base parameters, this reads only the video item type. The thumbnail
			// visibility, position and format used by initUI are inherited fields.
			super.generateParameters(sectionId);
			//UI Parameters got from settings
			mVideoItem = Settings.getGbsettingsSectionsVideoitem(sectionId);
			return this;
		}
	}
}
