/*
 * Builds one full-screen-width page of a video slideshow. The constructors inflate the page layout
 * into the cell's content group, and initUI then styles that page from a parameters object made by
 * the nested generateParameters for a section id. initUI must run after construction: it sizes the
 * content to the screen width, applies the fonts and the image overlay effect, places the title
 * block either centered or at the bottom start, and reveals one badge chosen by video item type.
 * Callers then fill the image and texts through the getters.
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
import android.widget.LinearLayout;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class VideoListSlideshowCell1Page extends CommonCell2 {

	private ImageView mSlideshowImage;
	private FrameLayout mOverlayEffectView;
	private GBTextView mTitleTextView;
	private GBTextView mSubtitleTextView;
	private LinearLayout mInfosContainer;
	private GBTextView mDuration;

	public VideoListSlideshowCell1Page(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateView();
	}
	
	public VideoListSlideshowCell1Page(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateView();
	}
	
	public VideoListSlideshowCell1Page(Context context) {
		super(context);
		inflateView();
	}
	
	/**
	 * Inflates into the cell_content group from the parent layout, attaching at once, then caches
	 * the child views. The duration view is not cached here, so getDuration returns null until
	 * initUI runs with the DURATION item.
	 */
	private void inflateView() {
		ViewGroup vg = (ViewGroup)findViewById(R.id.cell_content);
		LayoutInflater.from(getContext()).inflate(R.layout.video_list_slideshow_page, vg, true);
		mSlideshowImage = findViewById(R.id.slideshow_image);
		mOverlayEffectView = findViewById(R.id.cell_overlay_effect);
		mTitleTextView = findViewById(R.id.cell_title);
		mSubtitleTextView = findViewById(R.id.cell_subtitle);
		mInfosContainer = findViewById(R.id.cell_infos_container);
	}
	
	public void initUI(VideoListSlideshowCell1PageUIParameters uiParameters) {
		super.initUI(uiParameters);

		// Following lines are used to display cell image with the width of one page.
		ViewGroup.LayoutParams lpParams = mContent.getLayoutParams();
		lpParams.width = UiUtils.getScreenWidth(getContext());
		mContent.setLayoutParams(lpParams);
		// End of width specification.

		mTitleTextView.setGBSettingsFont(uiParameters.mUneTitleFont);
		mSubtitleTextView.setGBSettingsFont(uiParameters.mUneSubtitleFont);

		UiUtils.generateEffectImageOverlay(uiParameters.mEffectImage.getIntImageEffect(), mOverlayEffectView);

		// Centered mode adds a top padding equal to the navbar height only when the navbar is
		// transparent and the section has at most one subsection. For example, a transparent
		// navbar with two subsections keeps paddingTop at 0. Bottom padding is reset to 0 in every
		// centered case.
		if (uiParameters.mCenterTitleAndInfos) {
			int paddingTop = 0;
			if (NavbarUtils.isNavbarTransparent(uiParameters.mSectionId) && Settings.getGbsettingsSectionsSubsectionsCount(uiParameters.mSectionId) <= 1) {
				paddingTop = NavbarUtils.getNavbarHeight(uiParameters.mSectionId);
			}
			mInfosContainer.setPadding(mInfosContainer.getPaddingLeft(), paddingTop, mInfosContainer.getPaddingRight(), 0);
			mTitleTextView.setGravity(Gravity.CENTER);
			mSubtitleTextView.setGravity(Gravity.CENTER);
			mInfosContainer.setGravity(Gravity.CENTER);
		} else {
			// Bottom-start mode keeps the current left, top and right paddings and sets the bottom
			// padding from a dimension resource.
			mTitleTextView.setGravity(Gravity.START | Gravity.BOTTOM);
			mSubtitleTextView.setGravity(Gravity.START | Gravity.BOTTOM);
			mInfosContainer.setGravity(Gravity.START | Gravity.BOTTOM);

			mInfosContainer.setPadding(mInfosContainer.getPaddingLeft(), mInfosContainer.getPaddingTop(), mInfosContainer.getPaddingRight(), getResources().getDimensionPixelSize(R.dimen.video_slideshow_content_padding_big));
		}

		// Shows exactly one badge: the camera icon, the right-aligned duration text, or the play
		// icon for any other item type.
		switch (uiParameters.mVideoItem) {
			case CAMERA:
				findViewById(R.id.icon_camera).setVisibility(View.VISIBLE);
				break;
			case DURATION:
				mDuration = findViewById(R.id.duration);
				mDuration.setGravity(Gravity.RIGHT);
				break;
			default:
				findViewById(R.id.icon_play).setVisibility(View.VISIBLE);
				break;
		}
    }	
	
	public GBTextView getTitleTextView(){
		return mTitleTextView;
	}
	
	public GBTextView getSubtitleTextView(){
		return mSubtitleTextView;
	}
	
	public ImageView getSlideshowImage(){
		return mSlideshowImage;
	}

	public GBTextView getDuration() {
		return mDuration;
	}
	
	/***************************
	 * UI Parameters for VideoListSlideshowCell1Page
	 ***************************/

	public static class VideoListSlideshowCell1PageUIParameters extends CommonListCellBaseUIParameters {
		public GBSettingsFont mUneTitleFont;
		public GBSettingsFont mUneSubtitleFont;
		public int mUneOverlayColor;
		public SettingsConstants.EffectImage mEffectImage;
		public SettingsConstants.VideoItem mVideoItem;
		public boolean mCenterTitleAndInfos;

		@Override
		public VideoListSlideshowCell1PageUIParameters generateParameters(String sectionId) {
			// The base class fills its shared fields first. The method returns this so that
			// creating and generating the parameters can be chained.
			super.generateParameters(sectionId);
			mUneTitleFont = Settings.getGbsettingsSectionsUnefont(sectionId);
			mUneSubtitleFont = Settings.getGbsettingsSectionsUneSubtitlefont(sectionId);
			mCenterTitleAndInfos = Settings.getGbsettingsSectionCenterTitleAndInfos(sectionId);

			// The section opacity and background color are merged into one overlay color by
			// UiUtils.addOpacity.
			float opacity = Settings.getGbsettingsSectionsUneopacity(sectionId);
			int color = Settings.getGbsettingsSectionsUnebackgroundcolor(sectionId);
			mUneOverlayColor = UiUtils.addOpacity(color, opacity);
			
			mEffectImage = Settings.getGbsettingsSectionsEffectImage(sectionId);
			mVideoItem = Settings.getGbsettingsSectionsVideoitem(sectionId);
			
			return this;
		}
	}
}
