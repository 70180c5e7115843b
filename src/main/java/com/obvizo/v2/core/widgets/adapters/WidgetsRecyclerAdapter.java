/*
 * Builds the flat list of indicators for one home section, keeping one slot per widget id in the
 * section's settings order. Items arrive one widget at a time through addListData. They are turned
 * into indicators of the widget's type, stored in that widget's slot, and all the slots are then
 * flattened and handed to the base adapter again. Horizontal widgets are wrapped so that all their
 * items occupy a single row of the two-column grid. The click listener must be set before data
 * arrives, because horizontal rows copy it when they are built.
 */
package com.obvizo.v2.core.widgets.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.indicators.WidgetAdIndicator;
import com.obvizo.v2.core.widgets.common.indicators.WidgetHorizontalListIndicator;
import com.obvizo.v2.core.widgets.content.newsletter.indicators.GBWidgetNewsletterIndicator;
import com.obvizo.v2.core.widgets.content.photos.indicators.GBWidgetPhotoBannerVisualIndicator;
import com.obvizo.v2.core.widgets.content.photos.indicators.GBWidgetPhotoHighlightGridIndicator;
import com.obvizo.v2.core.widgets.navigation.indicators.GBWidgetBannerNavigationCarouselIndicator;
import com.obvizo.v2.core.widgets.navigation.indicators.GBWidgetListNavigationGridIndicator;
import com.obvizo.v2.core.widgets.navigation.indicators.GBWidgetListNavigationVisualIconIndicator;
import com.obvizo.v2.core.widgets.navigation.indicators.GBWidgetListNavigationVisualIndicator;
import com.obvizo.v2.data.SettingsConstants.WidgetType;

import java.util.ArrayList;
import java.util.List;

/**
 * The widgets of a home section, in the order of its settings, on a grid of two columns: each
 * widget's items become the indicators of its kind; a horizontal widget is one row of them.
 */
public class WidgetsRecyclerAdapter extends GBBaseRecyclerAdapter<GBWidgetItem> {

    /**
     * Kept for building horizontal rows, which need a context of their own.
     */
    private final Context mContext;
    private final String mSectionId;
    private final List<String> mWidgetIds;
    /**
     * One list per entry of mWidgetIds, at the same index. Because of this, widgets that load in
     * any order still appear in settings order.
     */
    private final List<List<GBRecyclerViewIndicator>> mWidgetsIndicators = new ArrayList<>();
    private OnClickRecyclerAdapterViewListener mListener;

    public WidgetsRecyclerAdapter(Context context, String sectionId) {
        super(context, sectionId);
        mContext = context;
        mSectionId = sectionId;
        mWidgetIds = WidgetsSettings.getGbsettingsSectionsWidgets(sectionId);
        // Fills every slot up front so that addListData can index a slot before that widget has
        // any data.
        for (String ignored : mWidgetIds) {
            mWidgetsIndicators.add(new ArrayList<GBRecyclerViewIndicator>());
        }
    }

    public static int getColumnsCount(WidgetType type) {
        // Two for the grid types, one for every other type. For example, NAVIGATION_GRID gives 2,
        // so two of its items share one row.
        return type == WidgetType.PHOTO_HIGHLIGHT_GRID || type == WidgetType.NAVIGATION_GRID ? 2 : 1;
    }

    public static boolean isHorizontal(WidgetType type) {
        // These types show their items in one row that scrolls sideways rather than stacked in the
        // grid.
        return type == WidgetType.PHOTO_BANNER || type == WidgetType.NAVIGATION_BIG_CARROUSSEL || type == WidgetType.NAVIGATION_SMALL_CARROUSSEL;
    }

    @Override
    public int getGBColumnsCount() {
        // The grid always has two columns, whatever widgets the section holds.
        return 2;
    }

    @Override
    public GBRecyclerLayoutManagerType getLayoutManagerType() {
        return GBRecyclerLayoutManagerType.GRID_LAYOUT;
    }

    @Override
    public void setOnClickRecyclerAdapterViewListener(OnClickRecyclerAdapterViewListener listener) {
        super.setOnClickRecyclerAdapterViewListener(listener);
        // Kept so that each horizontal row's inner adapter reports clicks to the same listener.
        mListener = listener;
    }

    /** The items of one widget: they take (or, cleanListBefore false, add to) the widget's place in the list. */
    @Override
    public void addListData(List<GBWidgetItem> listData, boolean cleanListBefore) {
        // An empty batch carries no widget id, so there is nothing to place and the list is left
        // unchanged.
        if (listData.isEmpty()) {
            return;
        }
        // Every item in a batch is taken to belong to the first item's widget.
        String widgetId = listData.get(0).getWidgetId();
        WidgetType type = WidgetsSettings.getGbsettingsWidgetsType(widgetId);
        // The widget id must be one of the section's ids. Otherwise indexOf returns -1 and get
        // throws. When an id appears twice in the settings, indexOf finds the first slot each
        // time, so the later slot stays empty.
        List<GBRecyclerViewIndicator> indicators = mWidgetsIndicators.get(mWidgetIds.indexOf(widgetId));
        if (cleanListBefore) {
            indicators.clear();
        }
        List<GBRecyclerViewIndicator> created = new ArrayList<>();
        for (GBWidgetItem item : listData) {
            created.add(createIndicator(type, item));
        }
        if (isHorizontal(type)) {
            // The whole batch becomes one indicator. With cleanListBefore false, a later batch
            // adds a second row instead of extending the first.
            indicators.add(new WidgetHorizontalListIndicator(mContext, mSectionId, created, mListener));
        } else {
            indicators.addAll(created);
        }
        // Rebuilds the complete list from every slot in order and replaces the adapter's content
        // with it. For example, with slots [A1, A2], [], [C1], the adapter shows A1, A2, C1.
        List<GBRecyclerViewIndicator> all = new ArrayList<>();
        for (List<GBRecyclerViewIndicator> widget : mWidgetsIndicators) {
            all.addAll(widget);
        }
        addGBListIndicators(all, true);
    }

    private static GBRecyclerViewIndicator createIndicator(WidgetType type, GBWidgetItem item) {
        // A null type, which the type getter allows, makes this switch throw NullPointerException.
        switch (type) {
            case NEWSLETTER:
                return new GBWidgetNewsletterIndicator(item);
            case PHOTO_BANNER:
                return new GBWidgetPhotoBannerVisualIndicator(item);
            case PHOTO_HIGHLIGHT_GRID:
                return new GBWidgetPhotoHighlightGridIndicator(item, GBWidgetPhotoHighlightGridIndicator.PhotoHighlightGridType.GRID_CELL);
            case PHOTO_HIGHLIGHT_UNEGRID:
                return new GBWidgetPhotoHighlightGridIndicator(item, GBWidgetPhotoHighlightGridIndicator.PhotoHighlightGridType.UNEGRID_CELL);
            case NAVIGATION_BIG_CARROUSSEL:
                return new GBWidgetBannerNavigationCarouselIndicator(item, GBWidgetBannerNavigationCarouselIndicator.TypeView.BIG_CARROUSSEL);
            case NAVIGATION_SMALL_CARROUSSEL:
                return new GBWidgetBannerNavigationCarouselIndicator(item, GBWidgetBannerNavigationCarouselIndicator.TypeView.SMALL_CARROUSSEL);
            case NAVIGATION_GRID:
                return new GBWidgetListNavigationGridIndicator(item);
            case NAVIGATION_VISUAL:
                return new GBWidgetListNavigationVisualIndicator(item);
            case NAVIGATION_VISUAL_ICON:
                return new GBWidgetListNavigationVisualIconIndicator(item);
            default:
                // Every type not listed above gets the ad indicator.
                return new WidgetAdIndicator(item);
        }
    }
}
