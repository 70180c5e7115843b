/*
 * Lays out one tweet in the photo list style, with the same inflate-then-initUI sequence and view
 * getters as the classic cell. It differs in having no profile-photo option: the thumbnail always
 * gets a fixed corner radius. Its params class adds nothing to the base section parameters.
 */
package com.obvizo.v2.core.twitter.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;

public class TwitterListPhotoCell extends CommonCell2 {

	private GBTextView mPostContent;
	private GBTextView mDate;
	private GBTextView mAuthor;
	private RoundedImageView mThumbnail;

	public TwitterListPhotoCell(Context context) {
		super(context);
		ViewGroup vg = (ViewGroup)findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(R.layout.twitter_list_photo_cell, vg, true);
	}

	public TwitterListPhotoCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ViewGroup vg = (ViewGroup)findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(R.layout.twitter_list_photo_cell, vg, true);
	}

	public TwitterListPhotoCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewGroup vg = (ViewGroup)findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(R.layout.twitter_list_photo_cell, vg, true);
	}

	public void initUI(TwitterListPhotoCellUIParams uiParams) {

		super.initUI(uiParams);

		mPostContent = (GBTextView)findViewById(R.id.twitter_post_content);
		mDate = (GBTextView)findViewById(R.id.twitter_date);
		mAuthor = (GBTextView)findViewById(R.id.twitter_author);
		mThumbnail = (RoundedImageView)findViewById(R.id.twitter_thumbnail);
		// The radius is fixed at 1 here, while the classic cell reads it from the section
		// settings.
		mThumbnail.setImageRadius(1);
		RelativeLayout mRelativeLayout = (RelativeLayout) findViewById(R.id.content_detail);
		// The minimum height is the thumbnail width plus twice the common margin, the same formula
		// as in the classic cell.
		mRelativeLayout.setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen.twitter_photo_thumb_w)
		+ (getResources().getDimensionPixelOffset(R.dimen.twitter_photo_common_margin) * 2));

		
		setBackgroundColor(uiParams.mCellBackgroundColor);
		mAuthor.setGBSettingsFont(uiParams.mTitleFont);
		mPostContent.setGBSettingsFont(uiParams.mTitleFont);
		mDate.setGBSettingsFont(uiParams.mSubtitleFont);
		// For RTL sections only the post content is right-aligned.
		if(uiParams.mIsRtl)
			mPostContent.setGravity(Gravity.RIGHT);		

	}

	public GBTextView getPostContentView() {
		return mPostContent;
	}

	public GBTextView getAuthorView() {
		return mAuthor;
	}

	public GBTextView getDateView() {
		return mDate;
	}

	public RoundedImageView getThumbnailView() {
		return mThumbnail;
	}

	/**
	 * generateParameters only fills the base fields and returns this, so the result can be passed
	 * straight to initUI.
	 */
	public static class TwitterListPhotoCellUIParams extends CommonListCellBaseUIParameters {

		@Override
		public TwitterListPhotoCellUIParams generateParameters(String sectionId) {
			super.generateParameters(sectionId);
			return this;
		}

	}

}
