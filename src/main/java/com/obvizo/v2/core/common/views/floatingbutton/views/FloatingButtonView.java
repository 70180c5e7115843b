/*
 * Styles an ImageView as a round floating button from a parameter set. It sets a minimum size,
 * centres and tints the icon, and gives it an oval background, using the gradient when one is
 * given and enabled and the plain colour otherwise.
 */
package com.obvizo.v2.core.common.views.floatingbutton.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;

/**
 * A round floating button: its icon, in its icon colour, on its background colour or gradient.
 */
public class FloatingButtonView extends ImageView {

    public static class FloatingButtonUIParameters {
        public int mUniqueId;
        public int mIconColor;
        public int mBackgroundColor;
        public Drawable mIcon;
        /**
         * The four-argument constructor leaves this null, in which case initUI uses the plain
         * background colour.
         */
        public GBSettingsGradient mBackgroundGradient;

        public FloatingButtonUIParameters(int uniqueId, int iconColor, int backgroundColor, Drawable icon) {
            mUniqueId = uniqueId;
            mIconColor = iconColor;
            mBackgroundColor = backgroundColor;
            mIcon = icon;
        }

        /** The colours in the other order: background first. */
        public FloatingButtonUIParameters(int uniqueId, int backgroundColor, int iconColor, Drawable icon, GBSettingsGradient backgroundGradient) {
            // Passes the colours on in the first constructor's order, icon colour first, so both
            // constructors end with the same fields.
            this(uniqueId, iconColor, backgroundColor, icon);
            mBackgroundGradient = backgroundGradient;
        }
    }

    public FloatingButtonView(Context context) {
        super(context);
    }

    public void initUI(FloatingButtonUIParameters uiParameters) {
        int size = getResources().getDimensionPixelSize(R.dimen.floating_button_size);
        // These are only minimums: a larger icon or layout size can still make the button bigger.
        setMinimumWidth(size);
        setMinimumHeight(size);
        // CENTER draws the icon at its own size, without scaling.
        setScaleType(ScaleType.CENTER);
        setImageDrawable(uiParameters.mIcon);
        // SRC_IN keeps the icon's shape and alpha but paints it entirely in the icon colour.
        setColorFilter(uiParameters.mIconColor, PorterDuff.Mode.SRC_IN);
        boolean gradient = uiParameters.mBackgroundGradient != null && uiParameters.mBackgroundGradient.isEnabled();
        setBackground(gradient ? UiUtils.generateOvalGradientBackground(uiParameters.mBackgroundGradient)
                : UiUtils.createOvalBackground(uiParameters.mBackgroundColor));
    }
}
