package com.obvizo.v2.core.users.login;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.obvizo.v2.core.common.utils.ui.UiUtils;

/**
 * Looks of the login forms' fields.
 */
public class LoginUtils {

    /** A field's background: its colour inside a one-dp border, with rounded corners or not. */
    public static Drawable createButtonBackground(Context context, int backgroundColor, int borderColor, boolean isRounded) {
        return UiUtils.createRoundedBackground(context, backgroundColor, borderColor, isRounded);
    }

    /** Shakes the field with a red border, then gives it back its border colour. */
    public static void animateFieldError(final EditText field, final int backgroundColor, final int borderColor, final boolean isRounded) {
        // The red border replaces the background at once; the caller's border colour returns only
        // when the shake ends, so both colours must be passed in.
        field.setBackground(createButtonBackground(field.getContext(), backgroundColor, Color.RED, isRounded));
        TranslateAnimation shake = new TranslateAnimation(0, UiUtils.convertDpToPixel(8, field.getContext()), 0, 0);
        shake.setDuration(400);
        // Three sine cycles over 400 ms swing the field up to 8 dp either side, and it ends where
        // it started.
        shake.setInterpolator(new CycleInterpolator(3));
        shake.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The background is built again from the caller's colours, not from the one before
                // the shake.
                field.setBackground(createButtonBackground(field.getContext(), backgroundColor, borderColor, isRounded));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        field.startAnimation(shake);
    }
}
