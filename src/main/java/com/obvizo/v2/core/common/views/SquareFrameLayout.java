package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout as high as it is wide while its square size is enabled (the default).
 */
public class SquareFrameLayout extends FrameLayout {

    private boolean mSquareSizeEnabled = true;

    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSquareSizeEnabled(boolean enabled) {
        mSquareSizeEnabled = enabled;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed as the height spec too, so both sides resolve from the same
        // constraint. The children are measured against that square as well.
        super.onMeasure(widthMeasureSpec, mSquareSizeEnabled ? widthMeasureSpec : heightMeasureSpec);
    }
}
