/*
 * Draws a horizontally centred row of mCount dots, one diameter apart, with the dot at mSelected
 * in the on colour. Subclasses drive it through setDesign and setDots, which only store the values
 * and call invalidate, so onDraw reads the latest state. setDotsSize requests a new layout because
 * onMeasure derives the height from the dot size.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.obvizo.v2.core.common.utils.ui.UiUtils;

/**
 * A centred row of dots, one per page, the current one in the "on" colour. The subclasses follow
 * a pager (ViewPagerIndicatorDots) or a paged RecyclerView (RecyclerPagerIndicatorDots).
 */
public class PagerBaseIndicatorDots extends View {

    public enum IndicatorDotDesignType {
        /** Every dot full, in the on or off colour. */
        DESIGN_FULL_DOT,
        /** The current dot full, the others empty rings. */
        DESIGN_EMPTY_RING_FULL_DOT
    }

    public static final IndicatorDotDesignType DEFAULT_DESIGN_TYPE = IndicatorDotDesignType.DESIGN_FULL_DOT;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private IndicatorDotDesignType mDesignType = DEFAULT_DESIGN_TYPE;
    private int mOnColor;
    private int mOffColor;
    /**
     * Dot diameter in pixels, 8dp by default. onMeasure asks for twice this plus vertical padding
     * as the height, and onDraw steps twice this between dot centres.
     */
    private int mDotsSize = UiUtils.convertDpToPixel(8, getContext());
    private int mCount;
    private int mSelected;

    public PagerBaseIndicatorDots(Context context) {
        super(context);
    }

    public PagerBaseIndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDotsSize(int dotsSizePx) {
        mDotsSize = dotsSizePx;
        requestLayout();
    }

    public void setBackgroundColor(int color, float opacity) {
        setBackgroundColor(UiUtils.addOpacity(color, opacity));
    }

    protected void setDesign(IndicatorDotDesignType designType, int onColor, int offColor) {
        mDesignType = designType;
        mOnColor = onColor;
        mOffColor = offColor;
        invalidate();
    }

    protected void setDots(int count, int selected) {
        mCount = count;
        mSelected = selected;
        invalidate();
    }

    public int getDotsCount() {
        return mCount;
    }

    /** The index of the current page's dot. */
    public int getSelectedDot() {
        return mSelected;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width comes from the parent's spec as usual. The height asks for two diameters plus
        // padding, which resolveSize may shrink under a stricter parent spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(mDotsSize * 2 + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = mDotsSize / 2f;
        // The row spans (2 * count - 1) diameters: count dots with a one-diameter gap between
        // each. Example: a 200 px width and 3 dots of 8 px give a 40 px row, so the centres fall
        // at (200 - 40) / 2 + 4 = 84, then 100 and 116.
        float x = (getWidth() - (mCount * 2 - 1) * mDotsSize) / 2f + radius;
        for (int i = 0; i < mCount; i++, x += 2 * mDotsSize) {
            boolean on = i == mSelected;
            // Only unselected dots become rings, and only in the ring design; the selected dot is
            // always filled.
            boolean ring = !on && mDesignType == IndicatorDotDesignType.DESIGN_EMPTY_RING_FULL_DOT;
            mPaint.setColor(on ? mOnColor : mOffColor);
            mPaint.setStyle(ring ? Paint.Style.STROKE : Paint.Style.FILL);
            // A ring's stroke is a fifth of the diameter, at least 1 px. The next line reduces its
            // radius by half the stroke, so the ring's outer edge lines up with a filled dot's
            // edge.
            mPaint.setStrokeWidth(ring ? Math.max(1, mDotsSize / 5f) : 0);
            canvas.drawCircle(x, getHeight() / 2f, ring ? radius - mPaint.getStrokeWidth() / 2 : radius, mPaint);
        }
    }
}
