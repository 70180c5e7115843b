/*
 * Builds a list cell with a title, subtitle, summary, icon, author line and call-to-action. Every
 * constructor inflates the same layout into the mContent container from CommonCell2. initUI binds
 * all of these views and colours only the info container with the cell background. It then applies
 * the fonts and right-aligns the texts and author row for right-to-left sections. The nested
 * parameter class extends the base section parameters with an author font and a show-author flag,
 * both read from Settings for the given section id.
 */
package com.obvizo.v2.core.articles.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.ads.GBNativeAd;

/**
 * Article list visuels cell - Custom view
 */
public class ArticleListVisuelsCell extends CommonCell2 {

    protected GBTextView mTitle;
    /**
     * The summary view shares the subtitle font; see initUI.
     */
    protected GBTextView mSubtitle, mSummary;
    private GBTextView mCta;
    private ImageView mIcon;
    private GBNativeAd mAd;

    /**
     * The author views are exposed through getters so callers can fill or hide the author row.
     */
    protected GBTextView mAuthorText;
    protected AuthorDefaultAvatarView mAuthorAvatar;
    protected LinearLayout mAuthorContainer;
    protected ViewGroup mInfosContainer;

    public ArticleListVisuelsCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.article_list_visuels_cell, mContent, true);
    }

    /***
     * Class holding the UI parameters of the cell
     */
    public static class ArticleListVisuelsCellUIParams extends CommonListCellBaseUIParameters {
        /**
         * Filled per section by generateParameters; the shown initUI only uses the author font,
         * not this flag.
         */
        public boolean mShowAuthor;
        public GBSettingsFont mAuthorFont;

        @Override
        public ArticleListVisuelsCellUIParams generateParameters(String pSectionId) {
            // The base parameters must be generated first, because initUI reads border, divider,
            // font and RTL values from them.
            super.generateParameters(pSectionId);
            mAuthorFont = Settings.getGbsettingsSectionsAuthorfont(pSectionId);
            mShowAuthor = Settings.getGbsettingsSectionsShowauthor(pSectionId);
            return this;
        }
    }


    /***
     * Constructor
     * @param context The context for the view
     * @param attrs Attributes from the inflater
     */
    public ArticleListVisuelsCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.article_list_visuels_cell, mContent, true);
    }

    /***
     * Constructor
     * @param context The context for the view
     */
    public ArticleListVisuelsCell(Context context) {
        super(context);
        // Attaches the cell layout under mContent, so every view looked up in initUI is a
        // descendant of that container.
        LayoutInflater.from(context).inflate(R.layout.article_list_visuels_cell, mContent, true);
    }

    /***
     * Initialise Ui elements
     * @param uiParams Object which holds the UI parameters of the view
     */
    public void initUI(ArticleListVisuelsCellUIParams uiParams) {
        // Uses the three-argument base initUI, so neither the section id nor the cell background
        // colour goes to the base class. The background is applied to the info container instead.
        super.initUI(uiParams.mBorderColor, uiParams.mDividerType, uiParams.mDividerColor);

        mTitle = (GBTextView)findViewById(R.id.article_title);
        mSubtitle = (GBTextView)findViewById(R.id.article_subtitle);
        mSummary = (GBTextView)findViewById(R.id.article_summary);
        mIcon = (ImageView)findViewById(R.id.article_icon);
        mAuthorText = (GBTextView) findViewById(R.id.cell_text_infos);
        mAuthorAvatar = (AuthorDefaultAvatarView) findViewById(R.id.cell_author_avatar);
        mAuthorContainer = (LinearLayout) findViewById(R.id.cell_author_container);
        mInfosContainer = (ViewGroup) findViewById(R.id.cell_infos_container);
        mCta = (GBTextView)findViewById(R.id.article_cta);

        // Only the text area behind the title and details gets the configured cell background, not
        // the whole cell or the icon.
        mInfosContainer.setBackgroundColor(uiParams.mCellBackgroundColor);

        mTitle.setGBSettingsFont(uiParams.mTitleFont);
        mSubtitle.setGBSettingsFont(uiParams.mSubtitleFont);
        mSummary.setGBSettingsFont(uiParams.mSubtitleFont);
        // The author text uses its own section font, read in generateParameters.
        mAuthorText.setGBSettingsFont(uiParams.mAuthorFont);
        mAuthorAvatar.setTextSize(17);

        // In right-to-left sections, each text view and the author row align to the right and stay
        // vertically centred. The icon and call-to-action keep their layout alignment.
        if (uiParams.mIsRtl) {
            mTitle.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            mSubtitle.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            mSummary.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            mAuthorContainer.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
    }

    /*** Getters ***/
    public GBTextView getAuthorText() { return mAuthorText; }
    public AuthorDefaultAvatarView getAuthorAvatar() { return mAuthorAvatar; }
    public ViewGroup getAuthorContainer() { return mAuthorContainer; }
    public GBTextView getTitleView() { return mTitle; }
    public GBTextView getSubtitleView() { return mSubtitle; }
    public GBTextView getSummaryView() { return mSummary; }
    public ImageView getIconView() { return mIcon; }
    public GBTextView getCtaView() { return mCta;}
    public GBNativeAd getAd() { return mAd; }

}
