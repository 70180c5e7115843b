/*
 * Shows a widget's title in its settings font, with the common padding above and below and none at
 * the sides.
 */
package com.obvizo.v2.core.widgets.common.header.views;

import android.content.Context;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;

/**
 * A widget's header: its title.
 */
public class WHeaderCell extends GBTextView {

    public WHeaderCell(Context context, String title, GBSettingsFont font) {
        super(context);
        int padding = getResources().getDimensionPixelSize(R.dimen.common_padding);
        setPadding(0, padding, 0, padding);
        setText(title);
        setGBSettingsFont(font);
    }
}
