package com.obvizo.v2.core.contact.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

/**
 * A contact link as a row of a list.
 */
public class ContactClassicCell extends ContactBaseCell {

    public ContactClassicCell(Context context) {
        super(context);
    }

    /** The row's colour inside a border of the given colour, its width a dimension resource. */
    public void setBackgroundColor(int color, int borderColor, int borderWidthResId) {
        // A new drawable on each call, so cells never share one.
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        // The width resource is read in pixels, so the border scales with density.
        background.setStroke(getResources().getDimensionPixelSize(borderWidthResId), borderColor);
        mContent.setBackground(background);
    }
}
