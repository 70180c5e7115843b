/*
 * Provides the frame that every widget cell shares: an outer padded frame holding mContent, which
 * subclasses fill with their layout. Borders and dividers are flags set by the indicators through
 * showBorders and the two divider setters. Each setter redraws, and dispatchDraw strokes the lines
 * over the children in the border colour. initUI must run after the subclass has inflated its
 * layout, because it looks up the views and then sets the line colour.
 */
package com.obvizo.v2.core.widgets.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;

/**
 * A widget's cell: the subclass inflates its layout into mContent, which sits in the widget content
 * (the cell's padding around it); the cell draws its borders and dividers in the border colour.
 */
public abstract class WidgetCommonCell extends FrameLayout {

    /**
     * Subclasses inflate their layouts here.
     */
    protected ViewGroup mContent;
    /**
     * Holds mContent. Its padding is the widget padding set through setWidgetPadding.
     */
    private FrameLayout mWidgetContent;
    // left, top, right, bottom
    private final boolean[] mBorders = new boolean[4];
    private boolean mRightDivider;
    private boolean mBottomDivider;
    private final Paint mLinePaint = new Paint();

    public WidgetCommonCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public WidgetCommonCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WidgetCommonCell(Context context) {
        super(context);
        init();
    }

    private void init() {
        mWidgetContent = new FrameLayout(getContext());
        mContent = new FrameLayout(getContext());
        mWidgetContent.addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mWidgetContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Lines are 1dp thick, converted to pixels for the screen density.
        mLinePaint.setStrokeWidth(UiUtils.convertDpToPixel(1, getContext()));
        // ViewGroups skip drawing themselves by default. Clearing that flag makes the cell draw
        // like a plain view.
        setWillNotDraw(false);
    }

    /** Looks up the views of the subclass's layout (inflated by then). */
    protected abstract void findViews();

    public void initUI(WidgetCommonBaseUIParameters uiParameters) {
        // Looks up the subclass's views first, then takes the line colour from the widget's border
        // colour.
        findViews();
        mLinePaint.setColor(uiParameters.mBorderColor);
    }

    public ViewGroup getContent() {
        return mContent;
    }

    public View getWidgetContent() {
        return mWidgetContent;
    }

    public void setWidgetPadding(int left, int top, int right, int bottom) {
        mWidgetContent.setPadding(left, top, right, bottom);
    }

    public void showBorders(boolean left, boolean top, boolean right, boolean bottom) {
        mBorders[0] = left;
        mBorders[1] = top;
        mBorders[2] = right;
        mBorders[3] = bottom;
        // Requests a redraw so the new flags show at once.
        invalidate();
    }

    public void showRightDivider(boolean show) {
        mRightDivider = show;
        invalidate();
    }

    public void showBottomDivider(boolean show) {
        mBottomDivider = show;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first, so the lines lie on top of the content.
        super.dispatchDraw(canvas);
        // A stroke is centred on its line, so each line is moved in by half the stroke to keep it
        // inside the cell. For example, a 3px stroke on a 100px-wide cell puts the left line at
        // 1.5, covering pixels 0 to 3, and the right line at 98.5.
        float w = getWidth(), h = getHeight(), half = mLinePaint.getStrokeWidth() / 2;
        if (mBorders[0]) canvas.drawLine(half, 0, half, h, mLinePaint);
        if (mBorders[1]) canvas.drawLine(0, half, w, half, mLinePaint);
        // The right border and the right divider are the same line, so either flag draws it, and
        // only once.
        if (mBorders[2] || mRightDivider) canvas.drawLine(w - half, 0, w - half, h, mLinePaint);
        if (mBorders[3] || mBottomDivider) canvas.drawLine(0, h - half, w, h - half, mLinePaint);
    }
}
