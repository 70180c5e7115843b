/*
 * Builds a highlight cell from a layout inflated into the base cell's content frame. The layout's
 * views are only looked up when initUI runs, so all the getters return null until then. The UI
 * parameters class adds content alignment and the avatar flag to the common widget settings.
 * Indicators read both values to arrange the cell's views.
 */
package com.obvizo.v2.core.widgets.common.views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.SquareImageView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * A highlight cell: a thumbnail over an author avatar (above or beside the texts), a title and an
 * infos line.
 */
public class WCommonAvatarHighglightGridCell extends WidgetCommonCell {

    private SquareImageView viewImageBackground;
    private AuthorDefaultAvatarView viewImageAvatar;
    private AuthorDefaultAvatarView viewImageAvatarAbove;
    private LinearLayout viewLinearContainer;
    private GBTextView viewTextTitle;
    private GBTextView infosTextView;

    public WCommonAvatarHighglightGridCell(Context context) {
        super(context);
        // Inflates into mContent and attaches the result there, so the layout sits inside the
        // frame that the base cell pads and outlines.
        LayoutInflater.from(context).inflate(R.layout.widget_common_highlight_grid_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        // These lookups expect the ids of the layout inflated in the constructor. A missing id
        // leaves its field null, and a view of another type makes the cast throw.
        viewImageBackground = (SquareImageView) findViewById(R.id.widget_photo_image);
        viewImageAvatar = (AuthorDefaultAvatarView) findViewById(R.id.widget_highlight_avatar);
        viewImageAvatarAbove = (AuthorDefaultAvatarView) findViewById(R.id.widget_highlight_avatar_above);
        viewLinearContainer = (LinearLayout) findViewById(R.id.widget_highlight_container);
        viewTextTitle = (GBTextView) findViewById(R.id.widget_photo_title);
        infosTextView = (GBTextView) findViewById(R.id.widget_photo_infos);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters uiParameters) {
        // The base method runs findViews first, so the text views are set before the fonts are
        // applied to them.
        super.initUI(uiParameters);
        // The title takes the title font and the infos line takes the subtitle font.
        viewTextTitle.setGBSettingsFont(uiParameters.mTitleFont);
        infosTextView.setGBSettingsFont(uiParameters.mSubtitleFont);
    }

    public SquareImageView getViewImageBackground() {
        return viewImageBackground;
    }

    public AuthorDefaultAvatarView getViewImageAvatar() {
        return viewImageAvatar;
    }

    public AuthorDefaultAvatarView getViewImageAvatarAbove() {
        return viewImageAvatarAbove;
    }

    public LinearLayout getViewLinearContainer() {
        return viewLinearContainer;
    }

    public TextView getViewTextTitle() {
        return viewTextTitle;
    }

    public TextView getInfosTextView() {
        return infosTextView;
    }

    public static class WCommonAvatarHighlightGridUIParameters extends WidgetCommonBaseUIParameters {
        public int mContentAlignGravity;
        public boolean mEnableAuthorAvatar;

        @Override
        public WCommonAvatarHighlightGridUIParameters generateWidgetParameters(String sectionId, String widgetId) {
            super.generateWidgetParameters(sectionId, widgetId);
            // CENTER becomes CENTER_HORIZONTAL combined with TOP. Any other alignment, including
            // the LEFT default, becomes LEFT combined with TOP.
            mContentAlignGravity = (WidgetsSettings.getGbsettingsWidgetsContentalign(widgetId) == SettingsConstants.HorizontalAlign.CENTER
                    ? Gravity.CENTER_HORIZONTAL : Gravity.LEFT) | Gravity.TOP;
            // Off unless the widget's settings turn the author avatar on.
            mEnableAuthorAvatar = WidgetsSettings.getGbsettingsWidgetsEnableauthoravatar(widgetId);
            return this;
        }
    }
}
