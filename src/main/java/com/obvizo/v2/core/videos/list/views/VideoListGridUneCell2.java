/*
 * Builds a grid video cell that inflates its own layout and is styled by initUI. initUI sets the
 * section fonts, a background color, RTL alignment and a minimum height. When thumbnails are on,
 * it reveals the layout's thumbnail frame at its declared size and shows one badge picked by the
 * video-item setting. initUI passes the section's left margin to the parent initUI and builds a
 * four-line text limiter on its first call. setPaddingByPosition uses the item's position, column
 * and the item count to give outer grid edges double padding.
 */
package com.obvizo.v2.core.videos.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.TextLinesLimiterHandler;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonSpacedCell;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class VideoListGridUneCell2 extends CommonSpacedCell {

    /**
     * Null until the first initUI; exposed through getTextLinesLimiterHandler and never rebuilt.
     */
    private TextLinesLimiterHandler mTextLinesLimiterHandler;
    private GBTextView mTitle;
    private GBTextView mSubtitle;
    /**
     * rlIcon and mIcon are looked up only when thumbnails are shown. mDuration is set only when,
     * in addition, the video item is DURATION.
     */
    private View rlIcon;
    public ImageView mIcon;
    private GBTextView mDuration;

    public VideoListGridUneCell2(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.video_cell_gridune_2, mContent, true);
    }

    public VideoListGridUneCell2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.video_cell_gridune_2, mContent, true);
    }

    public VideoListGridUneCell2(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.video_cell_gridune_2, mContent, true);
    }

    public void initUI(final VideoListGridUneCell2UIParameters uiParameters){

        // Unlike the first grid cell, the section's left margin is handed to the parent initUI
        // instead of 0.
        super.initUI(uiParameters, uiParameters.mMarginLeft);

        // The content's minimum height is 1.7 times the thumbnail-height dimension with a
        // thumbnail and the plain dimension without one. For example, 200 px gives 340 or 200.
        int bigHeightCell = getResources().getDimensionPixelSize(R.dimen.video_grid_thumbnail_height);
        mContent.setMinimumHeight(uiParameters.mShowThumb ? (int)(1.7f * bigHeightCell) : bigHeightCell);

        mTitle = findViewById(R.id.video_title);
        mSubtitle = findViewById(R.id.video_infos);

        // mTitleFont and mSubtitleFont come from the base parameters, since the nested class
        // declares no font fields of its own.
        mTitle.setGBSettingsFont(uiParameters.mTitleFont);
        mSubtitle.setGBSettingsFont(uiParameters.mSubtitleFont);
        mSubtitle.setVisibility(uiParameters.mShowInfos ? View.VISIBLE : View.INVISIBLE);

        if(uiParameters.mIsRtl){
            mTitle.setGravity(Gravity.RIGHT);
            mSubtitle.setGravity(Gravity.RIGHT);
        }

        mContent.setBackgroundColor(uiParameters.mCellBackgroundColor);

        if (uiParameters.mShowThumb) {
            rlIcon = findViewById(R.id.rl_icon);
            // Only visibility changes here; the frame keeps the width and height declared in the
            // layout.
            rlIcon.setVisibility(VISIBLE);

            mIcon = (ImageView) findViewById(R.id.article_icon);

            // One badge only: DURATION reveals and keeps the duration text, CAMERA reveals the
            // camera icon, and any other value reveals the play icon.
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

        // Built on the first call only, with a four-line maximum and a title rule. If infos are
        // off at that time the subtitle becomes GONE and gets no rule, and later calls keep the
        // VISIBLE or INVISIBLE value set above.
        if (mTextLinesLimiterHandler == null) {

            TextLinesLimiterHandler.TextLinesLimiterBuilder textLinesLimiterBuilder = new TextLinesLimiterHandler.TextLinesLimiterBuilder();
            textLinesLimiterBuilder.setObservedView(this);
            textLinesLimiterBuilder.setMaxLines(4);

            textLinesLimiterBuilder.addRule(mTitle, 0, 3);

            if (uiParameters.mShowInfos) {
                mSubtitle.setVisibility(VISIBLE);
                textLinesLimiterBuilder.addRule(mSubtitle, 1, 3);
            } else {
                mSubtitle.setVisibility(GONE);
            }

            mTextLinesLimiterHandler = textLinesLimiterBuilder.build();
        }
    }

    /**
     * Column 0 gets double left padding and column 1 double right padding. Any other value gets
     * single padding on both sides, and the top is always single.
     */
    public void setPaddingByPosition(final int position, final int numColumn, int countItems){

        final int borderDimension = getResources().getDimensionPixelSize(R.dimen.article_grid_internal_margin);

        // The bit test checks parity: an even count gives count - 1 and an odd count gives count -
        // 2. With 6 items only position 5 gets double bottom padding; with 7 items positions 5 and
        // 6 do. A count of 0 or 1 gives -1, so every position gets it.
        final int lastPosition = (countItems & 0x0000001) == 0 ? countItems - 1 : countItems - 2;

        setPadding(numColumn == 0 ? 2 * borderDimension : borderDimension, borderDimension,
                numColumn == 1 ? 2 * borderDimension : borderDimension, position >= lastPosition ? 2 * borderDimension : borderDimension);
    }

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

    public View getRlIcon() {
        return rlIcon;
    }

    /**
     * Per-section settings read by generateParameters; fonts and flags come from the base class,
     * and this class adds the video item and margins.
     */
    public static class VideoListGridUneCell2UIParameters extends CommonListCellBaseUIParameters {

        public int mMarginLeft;
        public int mMarginRight;

        public SettingsConstants.VideoItem mVideoItem;

        @Override
        public VideoListGridUneCell2UIParameters generateParameters(String sectionId) {
            // The base fields are filled first, then the video-item mode and both margins for the
            // same section. The method returns this for chaining.
            super.generateParameters(sectionId);

            mVideoItem = Settings.getGbsettingsSectionsVideoitem(sectionId);
            mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(sectionId, true);
            mMarginRight = Settings.getGbsettingsSectionsMarginRight(sectionId, true);

            return this;
        }
    }
}
