/*
 * Builds the card for one photo-banner item. It inflates the card layout into the inherited
 * content container, pins that container to a fixed pixel width read from resources, and applies
 * the title and subtitle fonts from the widget's UI parameters. The caller then fills the image
 * and both texts through the getters.
 */
package com.obvizo.v2.core.widgets.content.photos.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

/**
 * A card of a photo banner: the photo over its title and infos, a fixed width (its indicator makes
 * a lone card as wide as the screen).
 */
public class WPhotoBannerVisualCell extends WidgetCommonCell {

    private ImageView viewImage;
    private GBTextView viewTextTitle;
    private GBTextView viewTextSubtitle;

    public WPhotoBannerVisualCell(Context context) {
        super(context);
        // Inflates with attach set to true, so the layout's views become children of mContent and
        // can be found by id.
        LayoutInflater.from(context).inflate(R.layout.widget_photo_banner_visual_cell, mContent, true);
        // Overrides only the width on mContent's existing layout params, so mContent must already
        // have params when this runs. Every banner card gets the same width whatever its content.
        mContent.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_item_width);
    }

    @Override
    protected void findViews() {
        viewImage = (ImageView) findViewById(R.id.widget_photo_image);
        viewTextTitle = (GBTextView) findViewById(R.id.widget_photo_title);
        viewTextSubtitle = (GBTextView) findViewById(R.id.widget_photo_infos);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters uiParameters) {
        // The base parameters are applied first, then the two fonts are set on top of them.
        super.initUI(uiParameters);
        viewTextTitle.setGBSettingsFont(uiParameters.mTitleFont);
        viewTextSubtitle.setGBSettingsFont(uiParameters.mSubtitleFont);
    }

    public ImageView getViewImage() {
        return viewImage;
    }

    public GBTextView getViewTextTitle() {
        return viewTextTitle;
    }

    public GBTextView getViewTextSubtitle() {
        return viewTextSubtitle;
    }
}
