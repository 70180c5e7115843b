/*
 * Draws a spaced visual video card with an image, title, subtitle, a badge and an author block.
 * The constructors inflate the card layout into the cell_content group. initUI must run before the
 * getters return views: it resolves the children, applies colors, fonts and alignment, picks the
 * badge by video item type and clears the custom padding. generateParameters collects the
 * per-section settings, including the spacing handed to the base cell.
 */
package com.obvizo.v2.core.videos.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonSpacedCell;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class VideoListVisuelsCell extends CommonSpacedCell{

	private GBTextView mTitle;
	private GBTextView mSubtitle;
	protected ViewGroup mInfosContainer;
    public ImageView mIcon;
    private GBTextView mDuration;
    private GBTextView mAuthorText;
	private AuthorDefaultAvatarView mAuthorAvatar;
	private LinearLayout mAuthorContainer;

	public VideoListVisuelsCell(Context context) {
		super(context);
		ViewGroup vg = (ViewGroup)findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(R.layout.video_cell_visuels, vg, true);
	}

	public VideoListVisuelsCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ViewGroup vg = (ViewGroup)findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(R.layout.video_cell_visuels, vg, true);
	}

	public VideoListVisuelsCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewGroup vg = (ViewGroup)findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(R.layout.video_cell_visuels, vg, true);
	}

	public void initUI(VideoListVisuelsUIParameters uiParameters) {
        // The base spacing is mCellSpace, which is the section's bottom margin, so the gap between
        // cards follows the settings.
        super.initUI(uiParameters, uiParameters.mCellSpace);

        mTitle = findViewById(R.id.video_title);
		mSubtitle = findViewById(R.id.video_subtitle);
		mDuration = findViewById(R.id.duration);
		mInfosContainer = findViewById(R.id.cell_infos_container);
		mAuthorAvatar = findViewById(R.id.cell_author_avatar);
		mAuthorText = findViewById(R.id.cell_author_text);
		mAuthorContainer = findViewById(R.id.cell_author_container);
		mIcon = findViewById(R.id.video_icon);

		// Only the info area takes the cell background color.
		mInfosContainer.setBackgroundColor(uiParameters.mCellBackgroundColor);
        mTitle.setGBSettingsFont(uiParameters.mTitleFont);
        // In right-to-left mode only the title is realigned to the right; the subtitle keeps its
        // layout gravity.
        if (uiParameters.mIsRtl) {
        	mTitle.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
		mSubtitle.setGBSettingsFont(uiParameters.mSubtitleFont);

		// The icon area is made visible whatever badge is chosen below.
		View rlIcon = findViewById(R.id.rl_icon);
		rlIcon.setVisibility(View.VISIBLE);

		// PLAY hides the duration and then falls through to default, so both PLAY and any other
		// type show the play icon. CAMERA shows only the camera icon and DURATION only the
		// duration text, without touching other views.
		switch (uiParameters.mVideoItem) {
			case CAMERA:
				findViewById(R.id.icon_camera).setVisibility(View.VISIBLE);
				break;
			case DURATION:
				mDuration.setVisibility(View.VISIBLE);
				break;
			case PLAY:
				mDuration.setVisibility(View.GONE);
			default:
				findViewById(R.id.icon_play).setVisibility(View.VISIBLE);
				break;
		}

        mAuthorText.setGBSettingsFont(uiParameters.mAuthorFont);
        mAuthorAvatar.setTextSize(17);

        // Runs after the base setup and sets the cell's custom padding to zero on all four sides.
        setCustomPadding(0, 0, 0, 0);
    }

	public GBTextView getTitle() {
		return mTitle;
	}

	public ImageView getIcon() {
		return mIcon;
	}

	public GBTextView getDuration() {
		return mDuration;
	}

	public GBTextView getSubtitle() {
		return mSubtitle;
	}

	public GBTextView getAuthorText() {
		return mAuthorText;
	}

	public AuthorDefaultAvatarView getAuthorAvatar() {
		return mAuthorAvatar;
	}

	public LinearLayout getAuthorContainer() {
		return mAuthorContainer;
	}

	/***************************
	 * UI Parameters for VideoListVisuelsCell
	 ***************************/

	public static class VideoListVisuelsUIParameters extends CommonListCellBaseUIParameters {
		public int mCellSpace;
        public SettingsConstants.VideoItem mVideoItem;
        public int mMarginLeft;
		public int mMarginRight;
		public GBSettingsFont mAuthorFont;
		public boolean mShowAuthor;

		@Override
		public VideoListVisuelsUIParameters generateParameters(String sectionId) {
			// All three margins are read with the same flag. The bottom margin becomes mCellSpace,
			// while the author font and the show-author flag are stored for the code that fills
			// the author block.
			super.generateParameters(sectionId);
			//UI Parameters got from settings
			mCellSpace = Settings.getGbsettingsSectionsMarginBottom(sectionId, true);
            mVideoItem = Settings.getGbsettingsSectionsVideoitem(sectionId);
            mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(sectionId, true);
			mMarginRight = Settings.getGbsettingsSectionsMarginRight(sectionId, true);
			mAuthorFont = Settings.getGbsettingsSectionsAuthorfont(sectionId);
			mShowAuthor = Settings.getGbsettingsSectionsShowauthor(sectionId);
			return this;
		}
	}
}
