/*
 * A toolbar button: an image button with a numeric badge pinned to its top-right corner. initUI
 * must run before use. It stores the item type, tints the icon from the section's navbar button
 * colour, styles the badge in that colour, and routes clicks to the listener with this item, whose
 * getType tells which button it was.
 */
package com.obvizo.v2.core.common.views.toolbars;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.NumericBadge;

/**
 * A button of a detail toolbar: its settings icon in the navbar's button colour (half opacity
 * unless selected), with a count badge; a tap tells the toolbar's listener its type.
 */
public class CommonToolbarItem extends FrameLayout {

    public enum ItemType { FAVORITE, FONT_MINUS, FONT_PLUS, SHARE, COMMENT, ADD }

    public ImageButton mImageButton;
    private NumericBadge mBadge;
    private ItemType mType;

    public CommonToolbarItem(Context context) {
        super(context);
        mImageButton = new ImageButton(context);
        mImageButton.setBackground(null);
        int size = getResources().getDimensionPixelSize(R.dimen.toolbar_item_size);
        addView(mImageButton, new LayoutParams(size, size));
        mBadge = new NumericBadge(context);
        addView(mBadge, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
    }

    public void initUI(String sectionId, Bitmap icon, final AbstractToolbar.CommonToolbarListener listener, final ItemType type) {
        mType = type;
        int color = NavbarSettings.getGbsettingsSectionsNavbarButtoniconcolor(sectionId);
        // mutate gives the wrapped drawable its own state, so the tint does not carry over to
        // other drawables that share it.
        Drawable drawable = DrawableCompat.wrap(new BitmapDrawable(getResources(), icon)).mutate();
        // The state list is matched in order: a selected button gets the full colour, and every
        // other state falls to the empty set, which holds the colour passed through addOpacity
        // with 0.5.
        DrawableCompat.setTintList(drawable, new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{color, UiUtils.addOpacity(color, 0.5f)}));
        mImageButton.setImageDrawable(drawable);
        mBadge.initButtonUI(NumericBadge.NumToolbarType.BADGE, color);
        mImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the item itself, not the image button, so it can read
                // getType.
                listener.onToolbarItemClick(CommonToolbarItem.this);
            }
        });
    }

    public ItemType getType() {
        return mType;
    }

    /** The count on the badge; 0 hides it. */
    public void setNumber(int number) {
        mBadge.setNumber(number);
    }
}
