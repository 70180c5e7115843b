/*
 * Lays out one tweet in the classic list style. The base cell is built first, and the tweet layout
 * is then inflated into its cell_content container. initUI applies the base parameters, finds the
 * post, date, author and thumbnail views, and styles them from a TwitterListClassicCellUIParams.
 * That params object gets its values from section settings in generateParameters, so that call has
 * to come before initUI. The getters hand the views out for binding tweet data and are null until
 * initUI has run.
 */
package com.obvizo.v2.core.twitter.list.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;

public class TwitterListClassicCell extends CommonCell2 {

	private GBTextView mPostContent;
	private GBTextView mDate;
	private GBTextView mAuthor;
	public RoundedImageView mThumbnail;

	public TwitterListClassicCell(Context context) {
		super(context);
		// Inflating after super relies on the base cell's constructor having created the
		// cell_content container.
		ViewGroup vg = (ViewGroup)findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(R.layout.twitter_list_classic_cell, vg, true);
	}

	public TwitterListClassicCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ViewGroup vg = (ViewGroup)findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(R.layout.twitter_list_classic_cell, vg, true);
	}

	public TwitterListClassicCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewGroup vg = (ViewGroup)findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(R.layout.twitter_list_classic_cell, vg, true);
	}

	public void initUI(TwitterListClassicCellUIParams uiParams) {

		super.initUI(uiParams);

		mPostContent = (GBTextView)findViewById(R.id.twitter_post_content);
		mDate = (GBTextView)findViewById(R.id.twitter_date);
		mAuthor = (GBTextView)findViewById(R.id.twitter_author);
		mThumbnail = (RoundedImageView)findViewById(R.id.twitter_thumbnail);

		RelativeLayout mRelativeLayout = (RelativeLayout) findViewById(R.id.content_detail);
		// The minimum height keeps room for the thumbnail plus its margin above and below, e.g. 48
		// + 2*8 = 64 pixels.
		mRelativeLayout.setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen.twitter_photo_thumb_w)
		+ (getResources().getDimensionPixelOffset(R.dimen.twitter_photo_common_margin) * 2));

		// With profile photos off, the thumbnail is resized to the bird-icon size and shows the
		// tinted tweet icon; with photos on, only the corner radius is set and no image is
		// assigned here.
		if(!uiParams.mShowPhoto){
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mThumbnail.getLayoutParams();
			params.height = getContext().getResources().getDimensionPixelSize( R.dimen.twitter_classic_bird_icon_w );
			params.width = getContext().getResources().getDimensionPixelSize( R.dimen.twitter_classic_bird_icon_w );
			mThumbnail.setImageBitmap(uiParams.mTweetIcon);
		}else{
			mThumbnail.setImageRadius(uiParams.mCornerRadius);
		}

		setBackgroundColor(uiParams.mCellBackgroundColor);
		mAuthor.setGBSettingsFont(uiParams.mTitleFont);
		mPostContent.setGBSettingsFont(uiParams.mTitleFont);
		mDate.setGBSettingsFont(uiParams.mSubtitleFont);
		// Only the post text is right-aligned for RTL sections; author and date keep the layout's
		// gravity.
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

	public static class TwitterListClassicCellUIParams extends CommonListCellBaseUIParameters {

		public Bitmap mTweetIcon;
		public boolean mShowPhoto;
		public float mCornerRadius;

		@Override
		public TwitterListClassicCellUIParams generateParameters(String sectionId) {
			
			super.generateParameters(sectionId);
						
			mShowPhoto = Settings.getGbsettingsSectionsShowprofilepic(sectionId);
			mIsRtl = Settings.getGbsettingsSectionsIsrtl(sectionId);
			mCornerRadius = Settings.getGbsettingsSectionsCornerRadius(sectionId);
			// A stored radius of -1 is replaced by 1f, so any other value, including 0, passes
			// through unchanged.
			mCornerRadius = mCornerRadius == -1 ? 1f : mCornerRadius;
			Bitmap tweetIcon = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsTwittericonImageImageUrl(sectionId));
			int tweetIconColor = Settings.getGbsettingsSectionsTwittericonNormalcolor(sectionId);
			// The icon configured for the section is tinted with its normal colour once here, and
			// the same bitmap is then reused for every cell that shares these parameters.
			mTweetIcon = UiUtils.createColoredBitmap(tweetIcon, tweetIconColor);
			return this;
		}

	}

}
