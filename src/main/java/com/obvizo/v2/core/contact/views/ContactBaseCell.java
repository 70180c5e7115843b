/*
 * A vertical cell inflated from the contact layout, holding an icon, a title and two divider
 * views. Setters style the title and icon, and setDividers shows the top line, the bottom line or
 * both in one colour. Subclasses style mContent, the inner content view.
 */
package com.obvizo.v2.core.contact.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.inopol.R;

/**
 * One link of a contact section: its icon and title, with divider lines above and/or below.
 */
public class ContactBaseCell extends LinearLayout {

    public enum DividerPosition { TOP, BOTTOM, BOTH }

    protected final View mContent;
    private final ImageView mIcon;
    private final TextView mTitle;
    private final View mDividerTop;
    private final View mDividerBottom;

    public ContactBaseCell(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.contact_cell, this);
        mContent = findViewById(R.id.contact_cell_content);
        mIcon = (ImageView) findViewById(R.id.contact_cell_icon);
        mTitle = (TextView) findViewById(R.id.contact_cell_title);
        mDividerTop = findViewById(R.id.contact_cell_divider_top);
        mDividerBottom = findViewById(R.id.contact_cell_divider_bottom);
    }

    public void setDividers(DividerPosition position, int color) {
        // Both lines are coloured even when hidden, so a later call with another position already
        // shows the right colour.
        mDividerTop.setBackgroundColor(color);
        mDividerBottom.setBackgroundColor(color);
        // Each line is hidden only for the opposite position: TOP shows the top line only, BOTTOM
        // the bottom one only, BOTH shows both.
        mDividerTop.setVisibility(position != DividerPosition.BOTTOM ? VISIBLE : GONE);
        mDividerBottom.setVisibility(position != DividerPosition.TOP ? VISIBLE : GONE);
    }

    public void setIcon(Drawable icon) {
        mIcon.setImageDrawable(icon);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setTypeface(Typeface typeface) {
        mTitle.setTypeface(typeface);
    }

    public void setTextColor(int color) {
        mTitle.setTextColor(color);
    }

    /** In sp. */
    public void setTextSize(int size) {
        mTitle.setTextSize(size);
    }
}
