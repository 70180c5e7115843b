/*
 * Builds a slideshow-style list cell whose constructors all inflate the same layout into the
 * mContent container inherited from CommonCell2. initUI must run before the views are used: it
 * applies the base border, divider and background styling, binds the child views and right-aligns
 * the text for right-to-left sections. It also picks the left or right thumbnail and sizes it,
 * then sets the fonts. The getters only return the fields that initUI fills, so they return null
 * if called before it.
 */
package com.obvizo.v2.core.articles.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Article list slideshow cell - Custom view
 */
public class ArticleListSlideshowCell2 extends CommonCell2 {

    protected GBTextView mTitle;
    protected GBTextView mSubtitle;
    /**
     * Points at either the left or the right icon view, chosen in initUI from the thumb position;
     * the other icon view is never touched here.
     */
    public ImageView mIcon;
    private GBTextView mCta;


    public ArticleListSlideshowCell2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attaches the cell layout under mContent, so every view looked up later in initUI is a
        // descendant of that container.
        LayoutInflater.from(context).inflate(R.layout.article_list_slideshow_cell_2, mContent, true);
    }

    /***
     * Class holding the UI parameters of the cell
     */
    public static class ArticleListClassicCellUIParams extends CommonListCellBaseUIParameters {
        @Override
        public ArticleListClassicCellUIParams generateParameters(String sectionId) {
            // Adds nothing to the base parameters and returns this with the subclass type, so the
            // result can be passed straight to initUI.
            super.generateParameters(sectionId);
            return this;
        }
    }


    /***
     * Constructor
     * @param context The context for the view
     * @param attrs Attributes from the inflater
     */
    public ArticleListSlideshowCell2(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.article_list_slideshow_cell_2, mContent, true);
    }

    /***
     * Constructor
     * @param context The context for the view
     */
    public ArticleListSlideshowCell2(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.article_list_slideshow_cell_2, mContent, true);
    }

    /***
     * Initialise Ui elements
     * @param uiParams Object which holds the UI parameters of the view
     */
    public void initUI(ArticleListClassicCellUIParams uiParams) {
        // Uses the five-argument base initUI, which also receives the section id and cell
        // background colour.
        super.initUI(uiParams.mBorderColor, uiParams.mDividerType, uiParams.mDividerColor, uiParams.mSectionId, uiParams.mCellBackgroundColor);
        addCommonPadding();

        //Retrieves components
        mTitle = (GBTextView) findViewById(R.id.article_title);
        mSubtitle = (GBTextView)findViewById(R.id.article_infos);
        if (uiParams.mIsRtl){
            mTitle.setGravity(Gravity.RIGHT);
            mSubtitle.setGravity(Gravity.RIGHT);
        }

        // Only LEFT selects the left icon; every other thumb position falls through to the right
        // icon.
        mIcon = (uiParams.mThumbPosition == SettingsConstants.ThumbPosition.LEFT) ? (ImageView) findViewById(R.id.article_icon_left) : (ImageView) findViewById(R.id.article_icon_right);
        mCta = (GBTextView) findViewById(R.id.article_cta);

        //Changes the icon parameters with the thumb type (square / rectangle ratio)
        ViewGroup.LayoutParams params = mIcon.getLayoutParams();
        // When thumbnails are hidden, the icon's visibility is left as the layout defines it and
        // only the content container is adjusted.
        if (uiParams.mShowThumb) {

            mIcon.setVisibility(View.VISIBLE);
            // A thumb format other than SQUARE or WIDE keeps the layout's own icon size, which is
            // then written back unchanged.
            switch (uiParams.mThumbFormat) {
                case SQUARE:
                    //Sets the icon size for a square thumbnail
                    params.width = getResources().getDimensionPixelSize(R.dimen.article_slideshow_icon_square_w);
                    params.height = getResources().getDimensionPixelSize(R.dimen.article_slideshow_icon_square_h);
                    break;

                case WIDE:
                    //Sets the icon size for a wide thumbnail
                    params.width = getResources().getDimensionPixelSize(R.dimen.article_slideshow_icon_rectangle_w);
                    params.height = getResources().getDimensionPixelSize(R.dimen.article_slideshow_icon_rectangle_h);
                    break;
            }
            mIcon.setLayoutParams(params);

        } else {
            // Gives cells without a thumbnail the same minimum height as a square thumbnail, with
            // the text centred vertically in that height.
            mContent.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.article_slideshow_icon_square_h));
            mContent.setGravity(Gravity.CENTER_VERTICAL);
        }

        // The title and subtitle fonts come from the section settings held in uiParams.
        mTitle.setGBSettingsFont(uiParams.mTitleFont);
        mSubtitle.setGBSettingsFont(uiParams.mSubtitleFont);
    }

    /*** Getters ***/
    public GBTextView getTitleView() { return mTitle; }
    public GBTextView getSubtitleView() { return mSubtitle; }
    public ImageView getIconView() { return mIcon; }
    public GBTextView getCtaView() { return mCta;}
}
