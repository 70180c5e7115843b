/*
 * Clips the drawing to a rounded rectangle over the whole view before ImageView draws the image.
 * The corner radius is recomputed from the current size on every draw, so it follows size changes.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView clipped to rounded corners: the radius is a share of half the smaller side, so 0
 * draws square corners and 1 a full circle.
 */
public class RoundedImageView extends ImageView {

    private float mImageRadius;
    private final Path mClipPath = new Path();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageRadius(float imageRadius) {
        mImageRadius = imageRadius;
        invalidate();
    }

    public float getImageRadius() {
        return mImageRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A share of 0 or less skips clipping, so the plain ImageView drawing is used.
        if (mImageRadius > 0) {
            // Example: a share of 0.5 on a 100x60 view gives 0.5 * 60 / 2 = 15 px corners, and a
            // share of 1 on a square view gives a circle.
            float radius = mImageRadius * Math.min(getWidth(), getHeight()) / 2f;
            mClipPath.reset();
            mClipPath.addRoundRect(0, 0, getWidth(), getHeight(), radius, radius, Path.Direction.CW);
            // The clip must be set before super.onDraw, because it only affects what is drawn
            // after it on this canvas.
            canvas.clipPath(mClipPath);
        }
        super.onDraw(canvas);
    }
}
