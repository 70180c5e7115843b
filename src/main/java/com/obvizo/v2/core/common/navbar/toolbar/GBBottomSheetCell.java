/*
 * Builds one row of the toolbar's bottom sheet: an icon and a title inflated from a layout, filled
 * from a GBNavbarElement. The static factory picks this class or the profile subclass from the
 * element type. The caller must then call initUI for a normal row or initUICancelButton for the
 * cancel row, since neither the child views nor the element are set before that.
 */
package com.obvizo.v2.core.common.navbar.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;

public class GBBottomSheetCell extends LinearLayout {

    protected RoundedImageView mIconImageView;
    protected GBTextView mTitleTextView;

    /**
     * Set only by initUI; setItemIcon and the profile subclass read it, so it stays null on a
     * cancel row.
     */
    protected GBNavbarElement mNavbarElement;

    public GBBottomSheetCell(Context context) {
        super(context);
        inflateViews();
    }

    public GBBottomSheetCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateViews();
    }

    public GBBottomSheetCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateViews();
    }

    /**
     * Every constructor calls this and subclasses override it, so it runs before any subclass
     * constructor body; the layout is attached directly to this view.
     */
    protected void inflateViews() {
        setOrientation(HORIZONTAL);
        inflate(getContext(), R.layout.bottom_sheet_button, this);
    }

    public void initUI(GBNavbarElement navbarElement) {

        // Child lookups happen here rather than at inflation, so the fields stay null until initUI
        // runs; the profile subclass relies on that.
        mIconImageView = (RoundedImageView) findViewById(R.id.icon);
        mTitleTextView = (GBTextView) findViewById(R.id.title);

        mNavbarElement = navbarElement;
        // Must come after the lookups above, because setItemIcon uses mIconImageView.
        setItemIcon();

        mTitleTextView.setGBSettingsFont(navbarElement.getTitleFont());
        mTitleTextView.setText(navbarElement.getTitle());

        // A colour value of 0 is treated as unset, so the row falls back to a white pressed-state
        // background.
        if (navbarElement.getBackgroundColor() == 0) { // No background color
            setBackground(UiUtils.createButtonBackgroundWithPressedState(Color.WHITE, false));
        } else {
            setBackground(UiUtils.createButtonBackgroundWithPressedState(navbarElement.getBackgroundColor(), false));
        }
    }

    protected void setItemIcon() {

        // Radius 0 gives a square icon, undoing any rounding applied earlier.
        mIconImageView.setImageRadius(0);

        if (mNavbarElement != null) {

            if (mNavbarElement.getIcon() != null) {
                mIconImageView.setImageBitmap(DataManager.instance().getSettingsBitmap(mNavbarElement.getIcon().getImageUrl()));
            }

            // Only icons not marked as coloured get tinted with the element's icon colour; with no
            // icon, no image or tint is applied.
            if (mNavbarElement.getIcon() != null && !mNavbarElement.getIcon().isColored()) {
                mIconImageView.setColorFilter(mNavbarElement.getIconColor());
            }

        }
    }

    /**
     * Looks up the children into locals instead of the fields, so mIconImageView, mTitleTextView
     * and mNavbarElement stay null on this row.
     */
    public void initUICancelButton(GBNavbarElement navbarElement) {

        ImageView icon = (ImageView) findViewById(R.id.icon);
        GBTextView title = (GBTextView) findViewById(R.id.title);

        // Uses the fixed cross drawable and the element's icon colour, ignoring any icon on the
        // element.
        icon.setImageDrawable(getResources().getDrawable(R.drawable.cross));
        icon.setColorFilter(navbarElement.getIconColor());

        title.setGBSettingsFont(navbarElement.getTitleFont());
        // The title comes from Languages rather than from the element.
        title.setText(Languages.getCancel());

        if (navbarElement.getBackgroundColor() == 0) { // No background color
            setBackground(UiUtils.createButtonBackgroundWithPressedState(Color.WHITE, false));
        } else {
            setBackground(UiUtils.createButtonBackgroundWithPressedState(navbarElement.getBackgroundColor(), false));
        }
    }


    /**
     * Generate the appropriates Views to display in the toolbar menu elements.
     *
     * @param context
     * @param gbNavbarElement
     * @return the view corresponding to the GBNavbarElement given.
     * (Doesn't consider if the element is part of the action sheet or not.)
     */
    public static GBBottomSheetCell generateActionView(Context context, GBNavbarElement gbNavbarElement) {

        // A null element or a null type skips the switch and gets the plain cell, the same as the
        // default branch.
        if (gbNavbarElement != null && gbNavbarElement.getType() != null) {
            switch (gbNavbarElement.getType()) {
                case NAVBAR_ELEMENT_LINK:

                    return new GBBottomSheetCell(context);

                case NAVBAR_ELEMENT_PROFILE:

                    return new GBBottomSheetProfileCell(context);
                default:
                    break;
            }
        }

        // default fall back
        return new GBBottomSheetCell(context);

    }

}
