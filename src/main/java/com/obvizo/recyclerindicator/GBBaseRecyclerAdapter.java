/*
 * Keeps an ordered list of GBRecyclerViewIndicator objects and serves it to a RecyclerView. Each
 * indicator class gets its own view type, and the indicator both makes and fills its cell. UI
 * parameters are built once per getUIParamsId() and shared. createLayoutManager runs when
 * GBRecyclerView is given the adapter; it picks a linear or grid manager and, for a grid, installs
 * the span lookup that onBindViewHolder later reads for column positions. Subclasses turn their
 * data into indicators in addListData and pass them to addGBListIndicators, which appends or
 * replaces them and notifies the view.
 */
package com.obvizo.recyclerindicator;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter of a list of GBRecyclerViewIndicator. Subclasses turn their data into indicators in
 * addListData and say how the list is laid out; GBRecyclerView builds its layout manager from that
 * and from the configs.
 */
public abstract class GBBaseRecyclerAdapter<T> extends RecyclerView.Adapter<GBRecyclerViewHolder> {

    public enum GBRecyclerLayoutManagerType {
        LINEAR_LAYOUT,
        GRID_LAYOUT
    }

    public interface OnClickRecyclerAdapterViewListener {
        void onItemClick(View view, GBRecyclerViewIndicator viewIndicator, int listIndicatorPosition);
    }

    private final Context mContext;
    private final GBBaseAdapterConfigs mConfigs;
    private final String mSectionId;

    private final List<GBRecyclerViewIndicator> mListIndicators = new ArrayList<>();
    // One view type per indicator class, with the last indicator seen of it to make its views.
    private final Map<Class<?>, Integer> mViewTypes = new HashMap<>();
    /**
     * Maps a view type to the last indicator of that type seen in getItemViewType;
     * onCreateViewHolder asks that indicator for a new view.
     */
    private final SparseArray<GBRecyclerViewIndicator> mViewTypeIndicators = new SparseArray<>();
    /**
     * Parameters cached by getUIParamsId(), filled lazily in onBindViewHolder and never cleared.
     */
    private final Map<String, BaseUIParameters> mUIParameters = new HashMap<>();

    private OnClickRecyclerAdapterViewListener mOnClickListener;
    // Set for a grid: gives the cells' spans and columns.
    private GridLayoutManager.SpanSizeLookup mSpanSizeLookup;

    public GBBaseRecyclerAdapter(Context context, GBBaseAdapterConfigs configs, String sectionId) {
        mContext = context;
        mConfigs = configs;
        mSectionId = sectionId;
    }

    /**
     * A vertical list.
     */
    public GBBaseRecyclerAdapter(Context context, String sectionId) {
        this(context, new GBBaseAdapterConfigs.Builder().build(), sectionId);
    }

    public abstract int getGBColumnsCount();

    public abstract void addListData(List<T> listData, boolean cleanListBefore);

    public abstract GBRecyclerLayoutManagerType getLayoutManagerType();

    /**
     * Appends the indicators, or replaces the list with them when cleanBefore is true.
     */
    public void addGBListIndicators(List<GBRecyclerViewIndicator> listIndicators, boolean cleanBefore) {
        // The old size is taken before any clear and, when appending, is the first inserted
        // position: 3 existing plus 2 new gives notifyItemRangeInserted(3, 2). A null list only
        // clears (cleanBefore) or inserts a range of 0.
        int start = mListIndicators.size();
        if (cleanBefore) {
            mListIndicators.clear();
        }
        if (listIndicators != null) {
            mListIndicators.addAll(listIndicators);
        }
        if (cleanBefore) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(start, mListIndicators.size() - start);
        }
    }

    public void setOnClickRecyclerAdapterViewListener(OnClickRecyclerAdapterViewListener listener) {
        mOnClickListener = listener;
    }

    public int getGBItemsCount() {
        return mListIndicators.size();
    }

    /**
     * Position in the list of indicators of an adapter position, -1 when there is none (e.g.
     * RecyclerView.NO_POSITION).
     */
    public int getGBListIndicatorPosition(int adapterPosition) {
        // Adapter positions and indicator positions are the same, so this only turns out-of-range
        // values into -1.
        return adapterPosition >= 0 && adapterPosition < mListIndicators.size() ? adapterPosition : -1;
    }

    RecyclerView.LayoutManager createLayoutManager() {
        int orientation = mConfigs.getLayoutManagerOrientation();
        if (getLayoutManagerType() == GBRecyclerLayoutManagerType.GRID_LAYOUT) {
            // At least 1 column, so a zero or negative count still gives a working grid.
            final int columns = Math.max(1, getGBColumnsCount());
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, columns, orientation, false);
            mSpanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // A cell spans its width share times the columns, rounded and kept in
                    // 1..columns: with 3 columns, 0.5f gives round(1.5) = 2, 1f gives 3 and 0
                    // gives 1.
                    int span = Math.round(mListIndicators.get(position).getViewWidth() * columns);
                    return Math.min(columns, Math.max(1, span));
                }
            };
            gridLayoutManager.setSpanSizeLookup(mSpanSizeLookup);
            return gridLayoutManager;
        }
        // Cleared for a linear list so that onBindViewHolder reports column 0.
        mSpanSizeLookup = null;
        return new LinearLayoutManager(mContext, orientation, false);
    }

    @Override
    public int getItemCount() {
        return mListIndicators.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Ids are given in order of first sighting: the first class seen gets 0, the next new
        // class gets 1, and so on.
        GBRecyclerViewIndicator indicator = mListIndicators.get(position);
        Integer viewType = mViewTypes.get(indicator.getClass());
        if (viewType == null) {
            viewType = mViewTypes.size();
            mViewTypes.put(indicator.getClass(), viewType);
        }
        // RecyclerView asks for a position's view type before it creates a holder for that
        // position, so the indicator stored here is the one onCreateViewHolder uses.
        mViewTypeIndicators.put(viewType, indicator);
        return viewType;
    }

    @Override
    public GBRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mViewTypeIndicators.get(viewType).getViewCell(mContext, parent);
        // Layout params the indicator set are kept; only a view without any gets the defaults
        // below.
        if (view.getLayoutParams() == null) {
            // A cell is as wide as the list (a page in a horizontal list), as high as its content.
            boolean vertical = mConfigs.getLayoutManagerOrientation() == LinearLayoutManager.VERTICAL;
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    vertical ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT));
        }
        final GBRecyclerViewHolder holder = new GBRecyclerViewHolder<>(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so a cell shifted by later inserts reports
                // its current item; a holder without a position gives -1 and is ignored.
                int position = getGBListIndicatorPosition(holder.getAdapterPosition());
                if (mOnClickListener != null && position >= 0) {
                    mOnClickListener.onItemClick(v, mListIndicators.get(position), position);
                }
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(GBRecyclerViewHolder holder, int position) {
        GBRecyclerViewIndicator indicator = mListIndicators.get(position);
        String uiParamsId = indicator.getUIParamsId();
        // The first indicator bound with a given id builds the parameters for this adapter's
        // section, and later indicators with the same id reuse them.
        BaseUIParameters uiParameters = mUIParameters.get(uiParamsId);
        if (uiParameters == null) {
            uiParameters = indicator.getUIParameters(mSectionId);
            mUIParameters.put(uiParamsId, uiParameters);
        }
        // initCell runs only when the holder's view was never set up (null) or was set up with
        // another id; a reused view with the same parameters goes straight to refreshCell.
        if (!uiParamsId.equals(holder.mInitUIParamsId)) {
            indicator.initCell(holder, uiParameters);
            holder.mInitUIParamsId = uiParamsId;
        }
        holder.mCurrentIndicator = indicator;
        // In a 2-column grid with a full-width item at 0 and half-width items at 1 and 2, position
        // 2 gets column 1.
        int columnPosition = mSpanSizeLookup == null ? 0 : mSpanSizeLookup.getSpanIndex(position, Math.max(1, getGBColumnsCount()));
        indicator.refreshCell(holder, this, uiParameters, position, columnPosition);
    }
}
