package com.obvizo.v2.core.forms.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.obvizo.v2.core.common.utils.ui.UiUtils;

/**
 * Builds the parts of form fields.
 */
public class FormFactory {

    /** A field's box: its background colour in a 1 dp border, rounded or square. */
    public static Drawable createFieldBackground(Context context, int backgroundColor, int borderColor, boolean isRounded) {
        // Only forwards to UiUtils; this method passes no border width or corner radius, so those
        // are set there.
        return UiUtils.createRoundedBackground(context, backgroundColor, borderColor, isRounded);
    }
}
