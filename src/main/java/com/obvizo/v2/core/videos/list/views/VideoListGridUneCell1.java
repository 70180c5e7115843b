/*
 * Builds a grid video cell whose layout is inflated into the spaced-cell content area and set up
 * by initUI. initUI applies the section's fonts, right alignment for RTL and a minimum height.
 * When thumbnails are on, it also sizes a 16:9 thumbnail frame from the screen width and shows one
 * badge chosen by the video-item setting. The nested parameters class reads these settings for a
 * section id and is handed to initUI, so the getters return null until initUI has run. A
 * text-lines limiter that watches the cell is built on the first initUI only.
 */
package com.obvizo.v2.core.videos.list.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.inopol.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.TextLinesLimiterHandler;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonSpacedCell;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class VideoListGridUneCell1 extends CommonSpacedCell {

    /**
     * Null until the first initUI and never rebuilt afterwards, so its rules reflect the
     * parameters of that first call.
     */
    private TextLinesLimiterHandler mTextLinesLimiterHandler;
    private GBTextView mTitle;
    private GBTextView mSubtitle;
    /**
     * rlIcon and mIcon are looked up only when mShowThumb is true, so both stay null for cells
     * without thumbnails.
     */
    private View rlIcon;
    public ImageView mIcon;
    /**
     * Assigned only when thumbnails are shown and the video item is DURATION, and null in every
     * other case.
     */
    private GBTextView mDuration;
    private String mSectionId;

    /**
     * Each constructor inflates the same layout into mContent, the content container inherited
     * from CommonSpacedCell. Child views are looked up later, in initUI.
     */
    public VideoListGridUneCell1(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.video_cell_gridune_1, mContent, true);
    }

    public VideoListGridUneCell1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.video_cell_gridune_1, mContent, true);
    }

    public VideoListGridUneCell1(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.video_cell_gridune_1, mContent, true);
    }

    public void initUI(final VideoListGridUneCell1UIParameters uiParameters){

        // Passes 0 as the second argument, where the second grid cell passes the section's left
        // margin.
        super.initUI(uiParameters, 0);

        mSectionId = uiParameters.mSectionId;

        // The content's minimum height is 1.7 times this dimension with a thumbnail and the
        // dimension itself without one. A 200 px dimension gives 340 or 200.
        int bigHeightCell = getResources().getDimensionPixelSize(R.dimen.video_grid_thumbnail_height);
        mContent.setMinimumHeight(uiParameters.mShowThumb ? (int)(1.7f * bigHeightCell) : bigHeightCell);

        mTitle = (GBTextView) findViewById(R.id.article_title);
        mSubtitle = (GBTextView) findViewById(R.id.article_subtitle);

        mTitle.setGBSettingsFont(uiParameters.mUneTitleFont);
        mSubtitle.setGBSettingsFont(uiParameters.mUneSubtitleFont);

        if (uiParameters.mIsRtl) {
            mTitle.setGravity(Gravity.RIGHT);
            mSubtitle.setGravity(Gravity.RIGHT);
        }

        // On the first call the limiter block below replaces this with VISIBLE or GONE. On later
        // calls the limiter already exists, so this VISIBLE or INVISIBLE value is the one that
        // stays.
        mSubtitle.setVisibility(uiParameters.mShowInfos ? View.VISIBLE : View.INVISIBLE);

        if (uiParameters.mShowThumb) {

            rlIcon = findViewById(R.id.rl_icon);

            Resources resources = GBApplication.getAppResources();

            // Screen width minus (common padding + left margin) and (common padding + right
            // margin): 1080 - 26 - 26 = 1028.
            int newWidth = (resources.getDisplayMetrics().widthPixels
                                    - (resources.getDimensionPixelSize(R.dimen.common_padding) + uiParameters.mMarginLeft))
                            - (resources.getDimensionPixelSize(R.dimen.common_padding) + uiParameters.mMarginRight);

            // 16:9 frame. A width of 1028 gives 578.25, which the int cast below makes 578.
            float newHeight = newWidth * (9f / 16f);
            // The new params are RelativeLayout params, so the frame's parent in the inflated
            // layout has to be a RelativeLayout. The computed size replaces whatever size the
            // layout declared.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(newWidth, (int) newHeight);
            rlIcon.setLayoutParams(lp);
            rlIcon.setVisibility(View.VISIBLE);

            mIcon = (ImageView) findViewById(R.id.article_icon);

            // Exactly one badge is shown. DURATION reveals the duration text and keeps it in
            // mDuration, CAMERA reveals the camera icon, and any other value reveals the play
            // icon.
            switch (uiParameters.mVideoItem) {

                default:
                    findViewById(R.id.icon_play).setVisibility(View.VISIBLE);
                    break;
                case DURATION:
                    mDuration = (GBTextView) findViewById(R.id.duration);
                    mDuration.setVisibility(View.VISIBLE);
                    break;
                case CAMERA:
                    findViewById(R.id.icon_camera).setVisibility(View.VISIBLE);
                    break;
            }
        }

        // The title rule is always added with a three-line maximum. The subtitle rule is added
        // only if infos were on at the first call, so a cell reused with a different mShowInfos
        // keeps its original rules.
        if (mTextLinesLimiterHandler == null) {

            TextLinesLimiterHandler.TextLinesLimiterBuilder textLinesLimiterBuilder = new TextLinesLimiterHandler.TextLinesLimiterBuilder();
            textLinesLimiterBuilder.setObservedView(this);
            textLinesLimiterBuilder.addRule(mTitle, 0, 2);
            textLinesLimiterBuilder.setMaxLines(3);

            if (uiParameters.mShowInfos) {
                mSubtitle.setVisibility(VISIBLE);
                textLinesLimiterBuilder.addRule(mSubtitle, 1, 2);
            } else {
                mSubtitle.setVisibility(GONE);
            }

            mTextLinesLimiterHandler = textLinesLimiterBuilder.build();
        }
    }

    /**
     * Overloads View.setPadding with a fixed pattern: twice the internal grid margin on the left,
     * top and right, and once on the bottom. An 8 px margin gives 16, 16, 16, 8.
     */
    public void setPadding() {

        final int borderDimension = getResources().getDimensionPixelSize(R.dimen.article_grid_internal_margin);
        setPadding(2 * borderDimension, 2 * borderDimension, 2 * borderDimension, borderDimension);
    }

    public View getRlIcon() {
        return rlIcon;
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
     * Per-section settings for this cell, filled by generateParameters and then passed to initUI.
     */
    public static class VideoListGridUneCell1UIParameters extends CommonListCellBaseUIParameters{

        public int mMarginLeft;

        public int mMarginRight;

        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;
        public SettingsConstants.VideoItem mVideoItem;

        @Override
        public VideoListGridUneCell1UIParameters generateParameters(String sectionId) {

            // The base parameters are read first, then this cell's title and subtitle fonts, the
            // video-item mode and the left and right margins for the same section. Returning this
            // lets the call feed initUI directly.
            super.generateParameters(sectionId);

            mUneTitleFont = Settings.getGbsettingsSectionsUnefont(sectionId);
            mUneSubtitleFont = Settings.getGbsettingsSectionsUneSubtitlefont(sectionId);
            mVideoItem = Settings.getGbsettingsSectionsVideoitem(sectionId);
            mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(sectionId, true);
            mMarginRight = Settings.getGbsettingsSectionsMarginRight(sectionId, true);
            return this;
        }
    }
}
