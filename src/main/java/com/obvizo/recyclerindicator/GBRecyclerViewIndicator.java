package com.obvizo.recyclerindicator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * One row of a GBBaseRecyclerAdapter: an object and the way to draw it. All the indicators of a
 * class share one view type, so a cell view made by one of them is reused for the others.
 */
public abstract class GBRecyclerViewIndicator<ViewType extends View, ObjectDataType, UIParametersType extends BaseUIParameters> {

    private ObjectDataType mObjectData;

    public GBRecyclerViewIndicator() {
    }

    public GBRecyclerViewIndicator(ObjectDataType objectData) {
        mObjectData = objectData;
    }

    /**
     * Makes a new cell view. Only called when no view of this class can be reused.
     */
    public abstract ViewType getViewCell(Context context, ViewGroup parent);

    /**
     * Sets up a new view (or a reused one that was set up with other UI parameters).
     */
    public abstract void initCell(GBRecyclerViewHolder<ViewType> viewHolder, UIParametersType uiParameters);

    /**
     * Fills the view with this indicator's object. columnPosition is the column of the cell in a
     * grid, 0 otherwise.
     */
    public abstract void refreshCell(GBRecyclerViewHolder<ViewType> viewHolder, GBBaseRecyclerAdapter adapter,
                                     UIParametersType uiParameters, int position, int columnPosition);

    /**
     * Called at most once per getUIParamsId() in an adapter. The result is then shared by every
     * indicator with that key, whatever its section.
     */
    public abstract UIParametersType getUIParameters(String sectionId);

    public ObjectDataType getObjectData() {
        return mObjectData;
    }

    /**
     * Share of the list's width the cell takes; in a grid it gives the columns it spans, e.g. 0.5f
     * is one column of two. 1 is the whole row.
     */
    public float getViewWidth() {
        // 1f fills a whole row in a grid, and widths are clamped there to between one column and
        // all of them.
        return 1f;
    }

    /**
     * Key of this indicator's UI parameters in the adapter: indicators with the same key share
     * one set. A number made from the class name by default.
     */
    public String getUIParamsId() {
        // The same class always gives the same key. Overriding this lets different classes share
        // one set of parameters, or lets one class use several sets.
        return String.valueOf(getClass().getName().hashCode());
    }
}
