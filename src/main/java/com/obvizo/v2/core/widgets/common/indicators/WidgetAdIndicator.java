/*
 * Places a ready-made ad view inside a plain FrameLayout cell and centres it horizontally. The
 * item carries the view itself, so the same ad view moves to whichever recycled cell shows its
 * row.
 */
package com.obvizo.v2.core.widgets.common.indicators;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;

/**
 * A home ad widget (home banner or home rectangle): the ad's view, centred in its row.
 */
public class WidgetAdIndicator extends WidgetBaseIndicator {

    public WidgetAdIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    /**
     * An empty frame, because the ad view itself is only attached in refreshCell.
     */
    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new FrameLayout(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder viewHolder, CommonListCellBaseUIParameters uiParameters) {
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int columnPosition) {
        FrameLayout cell = (FrameLayout) viewHolder.itemView;
        View ad = getObjectData().mAdView;
        // A view can have only one parent. An ad still held by another recycled cell is detached
        // first, otherwise addView would throw.
        if (ad.getParent() != cell) {
            if (ad.getParent() != null) {
                ((ViewGroup) ad.getParent()).removeView(ad);
            }
            // Clears any other ad that this recycled cell showed before.
            cell.removeAllViews();
            // FrameLayout converts the ad's layout params to FrameLayout.LayoutParams when it adds
            // the view, which is what makes the cast on the next line valid.
            cell.addView(ad);
            ((FrameLayout.LayoutParams) ad.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
        }
    }

    @Override
    public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
        // Plain parameters with no widget settings, since an ad cell has no title, fonts or
        // borders.
        return new CommonListCellBaseUIParameters();
    }

    @Override
    public GBWidgetAd getObjectData() {
        return (GBWidgetAd) super.getObjectData();
    }

    public static class GBWidgetAd extends GBWidgetItem {
        /**
         * The one view shown for this item. It is moved between cells, never copied.
         */
        final View mAdView;

        public GBWidgetAd(View adView, String widgetId) {
            super(widgetId, 0, 1, 1);
            mAdView = adView;
        }
    }
}
