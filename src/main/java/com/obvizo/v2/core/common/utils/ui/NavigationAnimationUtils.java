package com.obvizo.v2.core.common.utils.ui;

import android.app.Activity;

import com.obvizo.inopol.R;

/**
 * The transitions between screens: a vertical screen slides up over the one below, a lateral
 * one comes in from the side.
 */
public class NavigationAnimationUtils {

    public enum NavigationAnimationType {
        VERTICAL,
        LATERAL
    }

    /** The transition of a closing screen. */
    public static void overrideBackAnimation(Activity activity, NavigationAnimationType type) {
        if (type == NavigationAnimationType.VERTICAL) {
            // The screen below stays still (0) while the closing one slides down.
            activity.overridePendingTransition(0, R.anim.swipe_out_top_to_bottom);
        } else {
            // The previous screen comes in from the left and the closing one leaves to the right.
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    /** The transition of an opening screen. */
    public static void overrideForwardAnimation(Activity activity, NavigationAnimationType type) {
        if (type == NavigationAnimationType.VERTICAL) {
            activity.overridePendingTransition(R.anim.swipe_in_bottom_to_top, 0);
        } else {
            activity.overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
        }
    }
}
