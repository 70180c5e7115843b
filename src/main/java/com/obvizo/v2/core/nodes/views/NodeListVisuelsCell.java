/*
 * Draws one sub-section tile, with a background picture, an effect overlay, and a content block
 * holding an icon and a title. initUI applies the template styling and the show flags. refresh, or
 * a subclass, then binds the values through bind, which places the three layers and sets mHeight.
 * onMeasure forces the cell to mHeight, so bind must run before the cell is laid out for it to
 * take any height.
 */
package com.obvizo.v2.core.nodes.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.SettingsConstants;

/**
 * A sub-section tile: its title and icon over its picture, below a top offset (the navbar over
 * the first tile).
 */
public class NodeListVisuelsCell extends FrameLayout {

    protected final ImageView mBackground;
    private final View mOverlay;
    private final LinearLayout mContent;
    private final ImageView mIcon;
    private final TextView mTitle;
    /**
     * Set by initUI and read by bind, so initUI must come first for the flags to apply.
     */
    private boolean mShowIcon, mShowTitle;
    /**
     * Top offset plus cell height, and 0 until bind runs.
     */
    private int mHeight;

    public NodeListVisuelsCell(Context context) {
        super(context);
        inflate(context, R.layout.node_list_visuels_cell, this);
        mBackground = (ImageView) findViewById(R.id.node_visuels_background);
        mOverlay = findViewById(R.id.node_visuels_overlay);
        mContent = (LinearLayout) findViewById(R.id.node_visuels_content);
        mIcon = (ImageView) findViewById(R.id.node_visuels_icon);
        mTitle = (TextView) findViewById(R.id.node_visuels_title);
    }

    public void initUI(Typeface titleTypeface, int titleSize, SettingsConstants.EffectImage effectImage, boolean showIcon, boolean showTitle,
                       SettingsConstants.VerticalAlign verticalAlign, SettingsConstants.HorizontalAlign horizontalAlign, boolean isRtl) {
        mTitle.setTypeface(titleTypeface);
        // A size of 0 or less keeps the layout's own text size.
        if (titleSize > 0) {
            mTitle.setTextSize(titleSize);
        }
        mShowIcon = showIcon;
        mShowTitle = showTitle;
        UiUtils.generateEffectImageOverlay(effectImage.ordinal(), mOverlay);
        int vertical = verticalAlign == SettingsConstants.VerticalAlign.TOP ? Gravity.TOP
                : verticalAlign == SettingsConstants.VerticalAlign.BOTTOM ? Gravity.BOTTOM : Gravity.CENTER_VERTICAL;
        // LEFT becomes RIGHT in right-to-left sections. Any value other than LEFT centres the
        // content horizontally.
        int horizontal = horizontalAlign == SettingsConstants.HorizontalAlign.LEFT ? (isRtl ? Gravity.RIGHT : Gravity.LEFT) : Gravity.CENTER_HORIZONTAL;
        mContent.setGravity(vertical | horizontal);
    }

    /**
     * The picture fills cellHeight below topOffset; the title and icon sit imageTopOffset lower
     * (a picture drawn under a translucent navbar keeps its text below the bar).
     */
    public void refresh(String title, Integer titleColor, String backgroundImageUrl, Drawable icon, int topOffset, int cellHeight, int imageTopOffset) {
        mBackground.setImageBitmap(DataManager.instance().getSettingsBitmap(backgroundImageUrl));
        bind(title, titleColor, icon, topOffset, cellHeight, imageTopOffset);
    }

    protected void bind(String title, Integer titleColor, Drawable icon, int topOffset, int cellHeight, int imageTopOffset) {
        mTitle.setText(title);
        mTitle.setTextColor(titleColor);
        mTitle.setVisibility(mShowTitle ? VISIBLE : GONE);
        mIcon.setImageDrawable(icon);
        // The icon shows only when allowed and present.
        mIcon.setVisibility(mShowIcon && icon != null ? VISIBLE : GONE);
        // Example: topOffset 150, cellHeight 400, imageTopOffset 50 place the picture and overlay
        // at 150 with height 400, and the content at 200 with height 350. mHeight becomes 550.
        place(mBackground, topOffset, cellHeight);
        place(mOverlay, topOffset, cellHeight);
        place(mContent, topOffset + imageTopOffset, cellHeight - imageTopOffset);
        mHeight = topOffset + cellHeight;
        requestLayout();
    }

    private static void place(View view, int top, int height) {
        // The children were inflated into this FrameLayout, so their params are
        // FrameLayout.LayoutParams.
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        params.topMargin = top;
        params.height = height;
        view.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is always exactly mHeight, whatever the parent offers. The width follows the
        // parent's spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY));
    }
}
