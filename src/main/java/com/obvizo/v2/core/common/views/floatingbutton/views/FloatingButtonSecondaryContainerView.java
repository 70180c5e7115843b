/*
 * Wraps one FloatingButtonView in a frame, with the common padding as its margin on every side, so
 * stacked menu buttons are spaced apart. Its parameter class only carries a FloatingButtonView
 * parameter set, which initUI passes straight to the button.
 */
package com.obvizo.v2.core.common.views.floatingbutton.views;

import android.content.Context;
import android.widget.FrameLayout;

import com.obvizo.inopol.R;

/**
 * A button of a floating menu, above the main button.
 */
public class FloatingButtonSecondaryContainerView extends FrameLayout {

    public static class FloatingButtonSecondaryUIParameters {
        public FloatingButtonView.FloatingButtonUIParameters mFloatingButtonUIParams;

        public FloatingButtonSecondaryUIParameters(FloatingButtonView.FloatingButtonUIParameters floatingButtonUIParams) {
            mFloatingButtonUIParams = floatingButtonUIParams;
        }
    }

    private final FloatingButtonView mButton;

    public FloatingButtonSecondaryContainerView(Context context) {
        super(context);
        mButton = new FloatingButtonView(context);
        int margin = getResources().getDimensionPixelSize(R.dimen.common_padding);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Because every side gets the same margin, two stacked buttons sit two margins apart.
        params.setMargins(margin, margin, margin, margin);
        addView(mButton, params);
    }

    public void initUI(FloatingButtonSecondaryUIParameters uiParameters) {
        mButton.initUI(uiParameters.mFloatingButtonUIParams);
    }

    /**
     * The button itself is exposed so the menu can set its click listener on the button rather
     * than on this frame.
     */
    public FloatingButtonView getButton() {
        return mButton;
    }
}
