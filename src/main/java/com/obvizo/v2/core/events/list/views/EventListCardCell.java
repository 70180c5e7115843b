/*
 * Builds an event card from the event_list_card_cell layout, looks up its child views once in the
 * constructor and exposes them so an adapter can fill them. initUI must run before showBorders,
 * because it stores the UI parameters whose margins showBorders reads; initUI also applies the
 * section's colours and fonts. EventsListCellUIParameters gathers those values from the section's
 * settings and converts the margins to pixels.
 */
package com.obvizo.v2.core.events.list.views;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBButton;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * An event as a card: the date bullet on its left, then the picture, title, place, hours and the
 * buy-ticket button.
 */
public class EventListCardCell extends LinearLayout {

    private final LinearLayout mDateContainer;
    private final ImageView mAllDayIcon;
    private final ImageView mImage;
    private final GBTextView mTitle;
    private final GBTextView mSubtitle;
    private final View mSubtitleContainer;
    private final GBTextView mInfos;
    private final GBButton mActionButton;
    private final View mDivider;
    private EventsListCellUIParameters mUIParameters;

    public EventListCardCell(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Inflating with this as the root attaches the layout's views to this card, which is why
        // the findViewById calls below find them.
        inflate(context, R.layout.event_list_card_cell, this);
        mDateContainer = (LinearLayout) findViewById(R.id.event_date_container);
        mAllDayIcon = (ImageView) findViewById(R.id.event_allday_icon);
        mImage = (ImageView) findViewById(R.id.event_image);
        mTitle = (GBTextView) findViewById(R.id.event_title);
        mSubtitle = (GBTextView) findViewById(R.id.event_subtitle);
        mSubtitleContainer = findViewById(R.id.event_subtitle_container);
        mInfos = (GBTextView) findViewById(R.id.event_infos);
        mActionButton = (GBButton) findViewById(R.id.event_action_button);
        mDivider = findViewById(R.id.event_divider);
    }

    public void initUI(EventsListCellUIParameters uiParameters) {
        mUIParameters = uiParameters;
        // The card itself takes the border colour while the inner event_card view takes the cell
        // colour, so the padding that showBorders sets shows up as a coloured border.
        setBackgroundColor(uiParameters.mBorderColor);
        findViewById(R.id.event_card).setBackgroundColor(uiParameters.mCellBackgroundColor);
        mDateContainer.setBackgroundColor(uiParameters.mDateBackgroundColor);
        mTitle.setGBSettingsFont(uiParameters.mTitleFont);
        mSubtitle.setGBSettingsFont(uiParameters.mSubtitleFont);
        // The infos line uses the same font as the subtitle.
        mInfos.setGBSettingsFont(uiParameters.mSubtitleFont);
        // The button takes the date colour together with the cell background colour.
        mActionButton.styleButton(uiParameters.mDateColor, null, uiParameters.mCellBackgroundColor);
        mDivider.setBackgroundColor(uiParameters.mDividerColor);
    }

    public void toggleDateContainer(boolean show) {
        // INVISIBLE instead of GONE keeps the date column's space, so cards with a hidden date
        // stay aligned with cards that show one.
        mDateContainer.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    public ViewGroup getDateContainer() {
        return mDateContainer;
    }

    public ImageView getAllDayIcon() {
        return mAllDayIcon;
    }

    public void showAllDayIcon() {
        mAllDayIcon.setVisibility(VISIBLE);
    }

    public void hideAllDayIcon() {
        // GONE frees the icon's space in the layout.
        mAllDayIcon.setVisibility(GONE);
    }

    public ImageView getImageV() {
        return mImage;
    }

    public TextView getTitleV() {
        return mTitle;
    }

    public TextView getSubtitleV() {
        return mSubtitle;
    }

    public View getSubtitleContainerV() {
        return mSubtitleContainer;
    }

    public TextView getInfosV() {
        return mInfos;
    }

    public Button getActionButtonV() {
        return mActionButton;
    }

    public void setOnActionButtonClickListener(OnClickListener listener) {
        mActionButton.setOnClickListener(listener);
    }

    /** A shown border is the section's margin on that side, in the border colour. */
    public void showBorders(boolean left, boolean top, boolean right, boolean bottom) {
        // Each side that is not shown gets 0 padding: for example, left and bottom shown with
        // margins of 8 and 16 px give padding (8, 0, 0, 16). mUIParameters is set only by initUI.
        setPadding(left ? mUIParameters.mMarginLeft : 0, top ? mUIParameters.mMarginTop : 0,
                right ? mUIParameters.mMarginRight : 0, bottom ? mUIParameters.mMarginBottom : 0);
    }

    public void showDivider(boolean show) {
        // GONE, so a hidden divider takes no height.
        mDivider.setVisibility(show ? VISIBLE : GONE);
    }

    public static class EventsListCellUIParameters extends CommonListCellBaseUIParameters {

        public SettingsConstants.BulletDisplayType mBulletDisplay;
        public int mDateColor;
        public int mDateBackgroundColor;
        public int mMarginLeft;
        public int mMarginTop;
        public int mMarginRight;
        public int mMarginBottom;

        @Override
        public EventsListCellUIParameters generateParameters(String sectionId) {
            // The base class fills the shared fields (fonts, border, cell and divider colours)
            // first; this adds only the event-specific ones and returns itself so the call can be
            // chained.
            super.generateParameters(sectionId);
            mBulletDisplay = Settings.getGbsettingsSectionsBulletDisplay(sectionId);
            // Both colours come from the section's cell/ keys, and the date colour also styles the
            // action button in initUI.
            mDateColor = Settings.sectionColor(sectionId, "cell/datecolor");
            mDateBackgroundColor = Settings.sectionColor(sectionId, "cell/datebackgroundcolor");
            // The margins are converted with UiUtils.convertDpToPixel before they are stored,
            // because showBorders passes them straight to setPadding, which takes pixels.
            mMarginLeft = UiUtils.convertDpToPixel(Settings.sectionInt(sectionId, "cell/marginleft"));
            mMarginTop = UiUtils.convertDpToPixel(Settings.sectionInt(sectionId, "cell/margintop"));
            mMarginRight = UiUtils.convertDpToPixel(Settings.sectionInt(sectionId, "cell/marginright"));
            mMarginBottom = UiUtils.convertDpToPixel(Settings.sectionInt(sectionId, "cell/marginbottom"));
            return this;
        }
    }
}
