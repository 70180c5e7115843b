/*
 * Shows one bookmark row as a view built on CommonCell2. Construction inflates the row layout into
 * the inherited mContent container and inflates a download layout onto the cell itself. initUI
 * must run before the getters return views. It looks up the views, choosing the left or right icon
 * set by thumb position, and applies the minimum height, padding, background, icon size, fonts and
 * right gravity for RTL. The nested parameter class adds the section's four margins to the common
 * list-cell parameters.
 */
package com.obvizo.v2.core.bookmarks.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class BookmarkListClassicCell extends CommonCell2 {

	protected GBTextView mTitle;
	protected GBTextView mSubtitle;
	/**
	 * These fields refer to whichever left or right variant initUI chose. The views on the other
	 * side stay in the layout, and this class never touches them.
	 */
	public ImageView mIcon;
	public ViewGroup mIconContainer;
	public ImageView mIconMedia;
	public ImageView mIconDownloadLogo;
	private ViewGroup mProgressContainer;
	private GBTextView mPercentTextview;
	private ProgressBar mProgressBar;
	private View mOverlay;

	public BookmarkListClassicCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateUI(context);
	}

	public BookmarkListClassicCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateUI(context);
	}

	public BookmarkListClassicCell(Context context) {
		super(context);
		inflateUI(context);
	}

	private void inflateUI(Context context) {
		// Row content goes into mContent, while the download layout is added directly to the cell,
		// outside that container.
		LayoutInflater.from(context).inflate(R.layout.bookmark_list_classic_cell, mContent, true);
		LayoutInflater.from(context).inflate(R.layout.bookmark_download_layout_cell, this, true);
	}

	public void initUI(BookmarkListClassicCellUIParams uiParams) {
		// The base initUI applies the border and divider styling first.
		super.initUI(uiParams.mBorderColor, uiParams.mDividerType, uiParams.mDividerColor);

		setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.bookmark_classic_minimum_height));
		addCommonPadding();

		mTitle = (GBTextView) findViewById(R.id.bookmark_title);
		mSubtitle = (GBTextView) findViewById(R.id.bookmark_infos);
		// The icon, its container, the media badge and the download logo all come from the left
		// set when thumb position is LEFT, and from the right set for any other value.
		mIcon = uiParams.mThumbPosition == SettingsConstants.ThumbPosition.LEFT ? (ImageView) findViewById(R.id.bookmark_icon_left_image) : (ImageView) findViewById(R.id.bookmark_icon_right_image);
		mIconContainer = uiParams.mThumbPosition == SettingsConstants.ThumbPosition.LEFT ? (ViewGroup) findViewById(R.id.bookmark_icon_left_container) : (ViewGroup) findViewById(R.id.bookmark_icon_right_container);
		mIconMedia = uiParams.mThumbPosition == SettingsConstants.ThumbPosition.LEFT ? (ImageView) findViewById(R.id.bookmark_icon_left_logo) : (ImageView) findViewById(R.id.bookmark_icon_right_logo);
		mOverlay = findViewById(R.id.bookmark_overlay);
		mIconDownloadLogo = uiParams.mThumbPosition == SettingsConstants.ThumbPosition.LEFT ? (ImageView) findViewById(R.id.bookmark_icon_left_logo_download) : (ImageView) findViewById(R.id.bookmark_icon_right_logo_download);
		mProgressContainer = (ViewGroup) findViewById(R.id.download_progress_container);
		mPercentTextview = (GBTextView) findViewById(R.id.download_progress_percent);
		mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);





		// Background
		setBackgroundColor(uiParams.mCellBackgroundColor);

		// ... Image
		ViewGroup.LayoutParams params = mIconContainer.getLayoutParams();
		// The container size comes from dimension resources for each format. Any other format
		// keeps the layout's own params, which are still set back unchanged.
		switch (uiParams.mThumbFormat) {
		case SQUARE:
			params.width = getResources().getDimensionPixelSize(R.dimen.bookmark_classic_icon_square_w);
			params.height = getResources().getDimensionPixelSize(R.dimen.bookmark_classic_icon_square_h);
			break;

		case WIDE:
			params.width = getResources().getDimensionPixelSize(R.dimen.bookmark_classic_icon_rectangle_w);
			params.height = getResources().getDimensionPixelSize(R.dimen.bookmark_classic_icon_rectangle_h);
			break;

		default:
			break;
		}
		mIconContainer.setLayoutParams(params);

		mTitle.setGBSettingsFont(uiParams.mTitleFont);
		mSubtitle.setGBSettingsFont(uiParams.mSubtitleFont);
		// Only RTL changes gravity. Otherwise the layout's own gravity stays.
		if (uiParams.mIsRtl) {
			mTitle.setGravity(Gravity.RIGHT);
			mSubtitle.setGravity(Gravity.RIGHT);
		}


		TextView downloadText = (GBTextView) findViewById(R.id.download_progress_text);
		// This label is localized, while the percent text next to it is filled in later by the
		// indicator's polling.
		downloadText.setText(Languages.getDownloadInProgress());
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

	public ImageView getIconMediaView() {
		return mIconMedia;
	}

	public ProgressBar getProgressBarView() {
		return mProgressBar;
	}

	public GBTextView getProgressTextView() {
		return mPercentTextview;
	}

	public ImageView getDownloadIconView() {
		return mIconDownloadLogo;
	}

	public View getIconContainerView() {
		return mIconContainer;
	}

	public View getProgressContainerView() {
		return mProgressContainer;
	}
	public View getOverlayView() {
		return mOverlay;
	}


	/**
	 * These parameters extend the common list-cell parameters with four section margins, which the
	 * indicator uses to decide which borders to draw.
	 */
	public static class BookmarkListClassicCellUIParams extends CommonListCellBaseUIParameters {
		public int mMarginLeft;
		public int mMarginTop;
		public int mMarginRight;
		public int mMarginBottom;


		@Override
		public BookmarkListClassicCellUIParams generateParameters(String sectionId) {
			// The base parameters are filled first, then the margins, each read for the section
			// with true as the second argument.
			super.generateParameters(sectionId);
			mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(sectionId, true);
			mMarginTop = Settings.getGbsettingsSectionsMarginTop(sectionId, true);
			mMarginRight = Settings.getGbsettingsSectionsMarginRight(sectionId, true);
			mMarginBottom = Settings.getGbsettingsSectionsMarginBottom(sectionId, true);
			// It returns itself, so a caller can create and fill the object in one expression.
			return this;
		}

	}
}
