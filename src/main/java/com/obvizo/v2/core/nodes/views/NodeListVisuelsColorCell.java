/*
 * Shows a tile over a flat colour instead of a picture. Its height defaults to the visual cell
 * dimension and can be overridden before refresh, which binds with the stored height and no image
 * top offset.
 */
package com.obvizo.v2.core.nodes.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.data.SettingsConstants;

/**
 * A sub-section tile over its colour, at the visual cell height unless another is set.
 */
public class NodeListVisuelsColorCell extends NodeListVisuelsCell {

    private int mCellHeight;

    public NodeListVisuelsColorCell(Context context) {
        super(context);
        // Used unless setCustomCellHeight is called before refresh.
        mCellHeight = getResources().getDimensionPixelSize(R.dimen.node_visual_cell_height);
    }

    public void initUI(Typeface titleTypeface, int titleSize, boolean showIcon, boolean showTitle,
                       SettingsConstants.VerticalAlign verticalAlign, SettingsConstants.HorizontalAlign horizontalAlign, boolean isRtl) {
        // A colour tile has no picture, so it gets no image effect.
        initUI(titleTypeface, titleSize, SettingsConstants.EffectImage.NONE, showIcon, showTitle, verticalAlign, horizontalAlign, isRtl);
    }

    public void setCustomCellHeight(int cellHeight) {
        mCellHeight = cellHeight;
    }

    public void refresh(String title, Integer titleColor, Integer backgroundColor, Float backgroundOpacity, Drawable icon, int topOffset) {
        // The colour and opacity are combined by addOpacity into a single colour drawn as the
        // background.
        mBackground.setImageDrawable(new ColorDrawable(UiUtils.addOpacity(backgroundColor, backgroundOpacity)));
        bind(title, titleColor, icon, topOffset, mCellHeight, 0);
    }
}
