/*
 * Builds a full-width video cell in one of two minimal layouts fixed at construction. PICTURE mode
 * inflates a layout with a background image and an effect overlay, and every other mode inflates
 * the color layout. initUI applies the section's border and divider, fonts, author visibility and
 * content alignment, and picks one badge by the video-item setting. The alignment also decides
 * whether the author block stacks vertically or sits in a row. The nested parameters class reads
 * the minimal-mode settings of a section, and the view getters return null until initUI has run.
 */
package com.obvizo.v2.core.videos.list.views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.inopol.R;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class VideoListMinimalCell extends CommonCell2 {

    /* la difference avec les articles :
    * le resume n'est pas affiché ici.
    * */
    public GBTextView mTitle;
    public GBTextView mSubtitle;
    /**
     * Set only when the video item is DURATION.
     */
    private GBTextView mDuration;
    /**
     * In color mode mIcon and mOverlay are never looked up and stay null.
     */
    public ImageView mIcon;
    public LinearLayout mAuthorContainer;
    public AuthorDefaultAvatarView mAuthorAvatarView;
    public GBTextView mAuthor;
    public LinearLayout mInfosContainer;
    public View mOverlay;
    private String mSectionId;

    /**
     * mShowThumb, mShowInfos and mCesureOffset are copied from the parameters in initUI.
     * mShowSummary is never assigned in this class, so it stays false unless a subclass sets it.
     */
    protected boolean mShowInfos;
    protected boolean mShowThumb;
    protected boolean mShowSummary;
    protected int mCesureOffset;

    /**
     * Fixed at construction. It decides both the inflated layout and whether initUI looks for the
     * overlay and background image.
     */
    private CommonConstants.MinimalMode mMinimalMode;

    public VideoListMinimalCell(Context context, CommonConstants.MinimalMode minimalMode) {
        super(context);
        inflateCell(context, minimalMode);
    }

    /**
     * Defaults to COLOR mode, so a cell built this way has no background image or overlay.
     */
    public VideoListMinimalCell(Context context) {
        super(context);
        inflateCell(context, CommonConstants.MinimalMode.COLOR);
    }

    /**
     * Both constructors go through here, and the chosen layout is inflated into the inherited
     * mContent.
     */
    private void inflateCell(Context context, CommonConstants.MinimalMode minimalMode) {

        mMinimalMode = minimalMode;

        int minimalCellResource;

        if (mMinimalMode == CommonConstants.MinimalMode.PICTURE) {

            minimalCellResource = R.layout.video_list_minimal_cell;

        } else {

            minimalCellResource = R.layout.video_list_minimal_colormode_cell;

        }

        LayoutInflater.from(context).inflate(minimalCellResource, mContent, true);

        // With FOCUS_AFTER_DESCENDANTS a focusable child gets focus first. The cell itself takes
        // focus only when no descendant wants it.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
    }


    public void initUI(final VideoListMinimalCellUIParams uiParams) {

        super.initUI(uiParams.mBorderColor, uiParams.mDividerType, uiParams.mDividerColor);

        // Forces the content to the full screen width. The cast requires mContent's layout params
        // to be FrameLayout params.
        FrameLayout.LayoutParams lpFrameContainerParams = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        lpFrameContainerParams.width = UiUtils.getScreenWidth(getContext());
        mContent.setLayoutParams(lpFrameContainerParams);

        invalidate();

        mSectionId = uiParams.mSectionId;

        mTitle = findViewById(R.id.minimal_title);
        mSubtitle = findViewById(R.id.minimal_subtitle);
        mAuthorContainer = findViewById(R.id.author_container);

        mAuthorAvatarView = findViewById(R.id.minimal_author_avatar);
        mAuthor = findViewById(R.id.minimal_author);

        if (mMinimalMode == CommonConstants.MinimalMode.PICTURE) {

            mOverlay = findViewById(R.id.minimal_overlay);
            mIcon = findViewById(R.id.minimal_background);

            // The effect is read with the cell's section id, which is why mSectionId has to be
            // assigned before this block.
            UiUtils.generateEffectImageOverlay(Settings.getGbsettingsSectionsMinimalEffectimage(mSectionId), mOverlay);
            mOverlay.setVisibility(View.VISIBLE);
        }

        if (uiParams.mIsRtl) {
            mTitle.setGravity(Gravity.RIGHT);
            mSubtitle.setGravity(Gravity.RIGHT);
        }

        mShowThumb = uiParams.mShowThumb;
        mShowInfos = uiParams.mShowInfos;
        mCesureOffset = uiParams.mCesureOffset;

        mTitle.setGBSettingsFont(uiParams.mTitleFont);
        mSubtitle.setGBSettingsFont(uiParams.mSubtitleFont);
        mAuthor.setGBSettingsFont(uiParams.mAuthorFont);

        if (uiParams.mShowAuthor) {
            mAuthorContainer.setVisibility(View.VISIBLE);
        } else {
            mAuthorContainer.setVisibility(View.GONE);
        }


        mInfosContainer = findViewById(R.id.minimal_infos_container);

        // The infos container gets the whole alignment, horizontal and vertical. Title and
        // subtitle get only its horizontal part, which replaces any gravity set on them earlier.
        mInfosContainer.setGravity(uiParams.mContentAlignGravity);

        mTitle.setGravity(uiParams.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK);
        mSubtitle.setGravity(uiParams.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK);

        // Centered content stacks the author block vertically with common padding as the author's
        // top margin. Any other alignment lays it out in a row with common padding as the left
        // margin. Gravity.CENTER masks to CENTER_HORIZONTAL here, so it takes the stacked branch.
        if ((uiParams.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
            mAuthorContainer.setOrientation(LinearLayout.VERTICAL);
            mAuthorContainer.setGravity(Gravity.CENTER_HORIZONTAL);

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mAuthor.getLayoutParams();
            lp.topMargin = getResources().getDimensionPixelSize(R.dimen.common_padding);
            mAuthor.setLayoutParams(lp);

        } else {
            mAuthorContainer.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mAuthor.getLayoutParams();
            lp.leftMargin = getResources().getDimensionPixelSize(R.dimen.common_padding);
            mAuthor.setLayoutParams(lp);
        }

        // BOTTOM combined with CENTER_HORIZONTAL qualifies, while Gravity.CENTER does not, because
        // its vertical part is CENTER_VERTICAL. The other three paddings are read back so that
        // they are kept.
        if ((uiParams.mContentAlignGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
            // bottom-aligned content gets a bigger bottom padding

            mInfosContainer.setPadding(mInfosContainer.getPaddingLeft(),
                    mInfosContainer.getPaddingTop(),
                    mInfosContainer.getPaddingRight(),
                    getResources().getDimensionPixelSize(R.dimen.video_minimal_cell_big_padding));
        }

        // The subtitle becomes GONE only when both flags are false; otherwise it is made visible.
        if (!mShowInfos && !mShowSummary) {
            mSubtitle.setVisibility(View.GONE);
        } else {
            mSubtitle.setVisibility(View.VISIBLE);
        }

        // Any value other than DURATION or CAMERA shows the play icon, and CAMERA shows the camera
        // icon. DURATION only stores the duration text and right-aligns it; its visibility is not
        // changed here.
        switch (uiParams.mVideoItem) {
            default:
                findViewById(R.id.icon_play).setVisibility(View.VISIBLE);
                break;
            case DURATION:
                mDuration = (GBTextView) findViewById(R.id.duration);
                mDuration.setGravity(Gravity.RIGHT);
                break;
            case CAMERA:
                findViewById(R.id.icon_camera).setVisibility(View.VISIBLE);
                break;
        }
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

    /**
     * Minimal-mode settings for one section, filled by generateParameters and passed to initUI.
     */
    public static class VideoListMinimalCellUIParams extends CommonListCellBaseUIParameters {

        public GBSettingsFont mAuthorFont;
        public boolean mShowAuthor;
        public boolean mShowUppercase;
        public SettingsConstants.MinimalArticlesParams[] mMinimalParams;
        public int mEffectImage;
        public int mContentAlignGravity;
        public SettingsConstants.VideoItem mVideoItem;

        @Override
        public VideoListMinimalCellUIParams generateParameters(String sectionId) {

            // The base values are filled first, so the minimal-specific infos flag, title and
            // subtitle fonts and the summary flag assigned below replace whatever the base set.
            super.generateParameters(sectionId);

            mShowUppercase = Settings.getGbsettingsSectionsMinimalShowuppercase(sectionId);

            // The array length comes from the section's count, and each element is fetched by its
            // index. A count of 0 gives an empty array.
            int minimalVideoparamsCount = Settings.getGbsettingsSectionsMinimalArticleparamsCount(sectionId);
            mMinimalParams = new SettingsConstants.MinimalArticlesParams[minimalVideoparamsCount];

            for (int i=0; i<minimalVideoparamsCount; i++) {
                mMinimalParams[i] = Settings.getGbsettingsSectionsMinimalArticleparamsClass(mSectionId, i);
            }

            mAuthorFont = Settings.getGbsettingsSectionsMinimalAuthorfont(sectionId);
            mShowInfos = Settings.getGbsettingsSectionsMinimalShowinfos(sectionId);
            mShowAuthor = Settings.getGbsettingsSectionsShowauthor(sectionId);
            mEffectImage = Settings.getGbsettingsSectionsMinimalEffectimage(mSectionId);
            mContentAlignGravity = Settings.getGbsettingsSectionMinimalContentAlignGravity(mSectionId, Gravity.CENTER_HORIZONTAL);
            mShowSummary = false;
            mTitleFont = Settings.getGbsettingsSectionsMinimalTitlefont(sectionId);
            mSubtitleFont = Settings.getGbsettingsSectionsMinimalSubtitlefont(sectionId);
            mVideoItem = Settings.getGbsettingsSectionsVideoitem(sectionId);

            return this;
        }
    }
}
