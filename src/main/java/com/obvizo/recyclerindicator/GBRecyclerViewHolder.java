package com.obvizo.recyclerindicator;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holds one cell view. The view is set up (initCell) once for each set of UI parameters, then
 * refilled by every indicator bound to it.
 */
public class GBRecyclerViewHolder<ViewType extends View> extends RecyclerView.ViewHolder {

    /**
     * Replaced on every bind; null before the first one.
     */
    GBRecyclerViewIndicator mCurrentIndicator;
    // getUIParamsId() of the parameters the view was set up with, null before the first initCell.
    String mInitUIParamsId;

    public GBRecyclerViewHolder(ViewType view) {
        super(view);
    }

    /**
     * The cast is unchecked, so a view of another type fails only where the caller uses the
     * result.
     */
    @SuppressWarnings("unchecked")
    public ViewType getView() {
        return (ViewType) itemView;
    }

    /**
     * The indicator last bound to this holder.
     */
    public GBRecyclerViewIndicator getCurrentRecyclerViewIndicator() {
        return mCurrentIndicator;
    }
}
