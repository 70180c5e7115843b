/*
 * A list cell that shows a horizontally paging carousel of items with dot page indicators and
 * reports taps by list position. The constructors inflate the slideshow layout into the base
 * cell's content container and look up the recycler and indicator views. initUI must run before
 * addIndicators, because it builds the adapter, attaches it and the dots to the recycler, and
 * registers the cell as the adapter's click listener. Clicks then go from the adapter to
 * onItemClick, which passes the position to the optional OnSlideshowClickListener.
 * CommonSlideshowCellUIParameters carries the section's pager colors, and the off color gets the
 * section's configured opacity.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obvizo.inopol.R;
import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.data.Settings;

import java.util.List;

public class CommonListSlideshowCell extends CommonCell2 implements GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener
{

    private GBRecyclerView mRecyclerView;
    private RecyclerPagerIndicatorDots mRecyclerPagerIndicatorDots;
    /**
     * Null until initUI creates it, so addIndicators called before initUI would throw a
     * NullPointerException.
     */
    private CommonSlideshowRecyclerAdapter mCommonSlideshowRecyclerAdapter;

    /**
     * May stay null; onItemClick checks it before forwarding a tap.
     */
    private OnSlideshowClickListener mOnSlideshowClickListener;

    /**
     * Receives the index of the tapped item in the adapter's indicator list.
     */
    public static interface OnSlideshowClickListener
    {
        public void onClickItem(int position);
    }

    public CommonListSlideshowCell(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        inflateView();
    }

    public CommonListSlideshowCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        inflateView();
    }

    public CommonListSlideshowCell(Context context)
    {
        super(context);
        inflateView();
    }

    private void inflateView()
    {
        // The base cell must already hold a view with id cell_content. The slideshow layout is
        // attached inside it (attachToRoot is true), which lets the two lookups below find the
        // layout's children.
        ViewGroup contentView = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(getContext()).inflate(R.layout.common_list_slideshow_cell, contentView, true);


        mRecyclerView = (GBRecyclerView) findViewById(R.id.cell_recyclerview);

        mRecyclerPagerIndicatorDots = (RecyclerPagerIndicatorDots) findViewById(R.id.cell_pager_indicator);
    }

    public void initUI(OnSlideshowClickListener onSlideshowClickListener, CommonSlideshowCellUIParameters uiParameters)
    {
        super.initUI(uiParameters);

        mOnSlideshowClickListener = onSlideshowClickListener;

        mRecyclerView.setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT);
        // The adapter is laid out horizontally and tied to the section id from the parameters, so
        // the parameters should already have been generated for that section.
        mCommonSlideshowRecyclerAdapter = new CommonSlideshowRecyclerAdapter(getContext(),
                                                                             new GBBaseAdapterConfigs.Builder()
                                                                .setLayoutManagerOrientation(LinearLayout.HORIZONTAL)
                                                                .build(),
                                                                uiParameters.mSectionId);
        mRecyclerView.setGBAdapter(mCommonSlideshowRecyclerAdapter);

        // The dot size is given as 10 dp and converted to pixels for this context's screen.
        mRecyclerPagerIndicatorDots.setDotsSize(UiUtils.convertDpToPixel(10, getContext()));
        // Binds the dots to the recycler view so they follow its pages, drawn with the on and off
        // colors from the parameters.
        mRecyclerPagerIndicatorDots.setRecyclerView(mRecyclerView, PagerBaseIndicatorDots.IndicatorDotDesignType
                .DESIGN_EMPTY_RING_FULL_DOT, uiParameters.pageOnColor, uiParameters.pageOffColor);

        // The listener is registered only after the adapter exists. Until then no taps can reach
        // onItemClick.
        mCommonSlideshowRecyclerAdapter.setOnClickRecyclerAdapterViewListener(this);
    }

    public void addIndicators(List<GBRecyclerViewIndicator> listIndicators)
    {
        // The true flag is the adapter's clean-list-before option, so each call replaces the
        // current slides instead of appending to them.
        mCommonSlideshowRecyclerAdapter.addGBListIndicators(listIndicators, true);
    }

    @Override
    public void onItemClick(View view, GBRecyclerViewIndicator viewIndicator, int listIndicatorPosition)
    {
        // The indicator object and view are dropped; listeners only get the position.
        if (mOnSlideshowClickListener != null)
            mOnSlideshowClickListener.onClickItem(listIndicatorPosition);
    }

    /**
     * A single-column, linear-layout adapter. addListData delegates to addGBListIndicators, so
     * both entry points fill the same list.
     */
    public static class CommonSlideshowRecyclerAdapter extends GBBaseRecyclerAdapter<GBRecyclerViewIndicator>
    {

        @Override
        public int getGBColumnsCount()
        {
            return 1;
        }

        @Override
        public void addListData(List<GBRecyclerViewIndicator> listData, boolean cleanListBefore)
        {
            addGBListIndicators(listData, cleanListBefore);
        }

        @Override
        public GBRecyclerLayoutManagerType getLayoutManagerType()
        {
            return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
        }

        public CommonSlideshowRecyclerAdapter(Context activity, GBBaseAdapterConfigs adapterConfigs, String sectionId)
        {
            super(activity, adapterConfigs, sectionId);
        }
    }

    /**
     * generateParameters fills the base fields and then these two colors for one section, and
     * returns this so calls can be chained.
     */
    public static class CommonSlideshowCellUIParameters extends CommonListCellBaseUIParameters
    {
        public int pageOnColor;
        public int pageOffColor;

        @Override
        public CommonSlideshowCellUIParameters generateParameters(String sectionId)
        {
            super.generateParameters(sectionId);
            pageOnColor = Settings.getGbsettingsSectionsPagercolor(sectionId);
            pageOffColor = Settings.getGbsettingsSectionsPageroffcolor(sectionId);
            // Overwrites the raw off color with the same color carrying the section's pager
            // opacity, so inactive dots are drawn semi-transparent.
            pageOffColor = UiUtils.addOpacity(pageOffColor, Settings.getGbsettingsSectionsPageropacity(sectionId));
            return this;
        }
    }
}
