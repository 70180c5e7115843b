/*
 * Turns a contact cell into a centred button with equal margins on every side, styled by the
 * app-wide button style from Settings.
 */
package com.obvizo.v2.core.contact.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * A contact link as a button in the app's button style.
 */
public class ContactButtonCell extends ContactBaseCell {

    public ContactButtonCell(Context context) {
        super(context);
        ((LinearLayout) mContent).setGravity(Gravity.CENTER);
        // The cast below needs mContent's parent to be a LinearLayout.
        int margin = getResources().getDimensionPixelSize(R.dimen.contact_button_margin);
        ((LayoutParams) mContent.getLayoutParams()).setMargins(margin, margin, margin, margin);
    }

    /** As GBButton.styleButton: light styles take the background colour for the text. */
    public void setStyledBackground(int backgroundColor, GBSettingsGradient gradient, int textColor) {
        SettingsConstants.ButtonStyle style = Settings.getGbsettingsButtonstyle();
        mContent.setBackground(UiUtils.createStyledBackground(getContext(), backgroundColor, gradient, true, style));
        // Light styles colour the text with the background colour: on SQUARE_LIGHT with a red
        // background, the title is red. A background of 0, and every other style, falls back to
        // textColor.
        boolean light = style == SettingsConstants.ButtonStyle.SQUARE_LIGHT || style == SettingsConstants.ButtonStyle.ROUNDED_LIGHT
                || style == SettingsConstants.ButtonStyle.SQUARE_ROUNDED_LIGHT;
        setTextColor(light && backgroundColor != 0 ? backgroundColor : textColor);
    }
}
