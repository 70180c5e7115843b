/*
 * Styles one sorting tab in the material look: a selected tab gets its text and a bottom strip in
 * the selected colour, an unselected one the plain text colour and a transparent strip.
 */
package com.obvizo.v2.core.common.views.sorting;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.TextView;

import com.obvizo.v2.core.common.utils.ui.UiUtils;

/** Material tabs: the selected one in the selected colour, underlined. */
public class SortingTabMaterial extends SortingTab {

    public SortingTabMaterial(Context context) {
        super(context);
    }

    @Override
    protected void styleTab(TextView tab, boolean selected) {
        LayerDrawable underline = new LayerDrawable(new Drawable[]{new ColorDrawable(selected ? mSelectedColor : Color.TRANSPARENT)});
        // The colour layer's top is pushed down by 41dp, so only the area below that offset is
        // painted: on a 48dp-tall tab a 7dp strip shows along the bottom.
        underline.setLayerInset(0, 0, UiUtils.convertDpToPixel(41, getContext()), 0, 0);
        tab.setBackground(underline);
        tab.setTextColor(selected ? mSelectedColor : mTextColor);
    }
}
