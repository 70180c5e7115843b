/*
 * Shows a section's home as one vertical list of widgets under the navbar. onCreateView builds the
 * recycler view and its adapter, then reads the section's widget ids in order and calls loadWidget
 * for each. loadWidget turns a widget into list items in one of four ways: a single newsletter
 * item, an ad delivered through a callback, photos fetched asynchronously from the widget's own
 * section, or navigation links read from settings. Every path ends in show, which marks which
 * items sit under the navbar and appends them to the shared adapter. Taps reach onItemClick, which
 * only opens navigation links.
 */
package com.obvizo.v2.core.widgets.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBPhoto;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.adapters.WidgetsRecyclerAdapter;
import com.obvizo.v2.core.widgets.common.indicators.WidgetAdIndicator;
import com.obvizo.v2.core.widgets.content.photos.data.GBWidgetPhoto;
import com.obvizo.v2.core.widgets.navigation.data.GBWidgetLinkNavigation;
import com.obvizo.v2.core.widgets.navigation.data.GBWidgetListNavigation;
import com.obvizo.v2.data.SettingsConstants.WidgetType;
import com.obvizo.v2.data.ads.AdsBannerManager;
import com.obvizo.v2.data.ads.AdsManagerListener;
import com.obvizo.v2.data.ads.GBNativeAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A home section of widgets (its "widgets" settings) under its navbar: newsletter, photos from the
 * feed of the widget's section, navigation links (a tap opens the link), home ads.
 */
public class WidgetsHomeFragment extends SimpleNavbarFragment implements GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener {

    /**
     * Created in onCreateView, together with mAdapter. Both must exist before any widget loads,
     * because show writes into mAdapter, including from the ad and data callbacks.
     */
    private GBRecyclerView mRecyclerView;
    private WidgetsRecyclerAdapter mAdapter;

    /**
     * A public no-argument constructor that Android uses when it recreates the fragment.
     */
    public WidgetsHomeFragment() {
    }

    public WidgetsHomeFragment(String sectionId) {
        super(sectionId, -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The recycler view is built in code and fills the content view. Its adapter is wired
        // before the widgets load, so items added by show have somewhere to go.
        mRecyclerView = new GBRecyclerView(getActivity());
        getContentView().addView(mRecyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mAdapter = new WidgetsRecyclerAdapter(getActivity(), mSectionId);
        mAdapter.setOnClickRecyclerAdapterViewListener(this);
        mRecyclerView.setGBAdapter(mAdapter);
        attachNavbarToScroll(mRecyclerView);

        List<String> widgetIds = WidgetsSettings.getGbsettingsSectionsWidgets(mSectionId);
        // Only the first widget decides whether the list starts under the navbar. An empty widget
        // list gives false.
        boolean underNavbar = !widgetIds.isEmpty() && WidgetsSettings.getGbsettingsWidgetsUndernavbar(widgetIds.get(0));
        // Under the navbar the list has no top padding, so the first widget draws behind the bar.
        // Otherwise the padding of mUnderNavbarHeight pushes the list below the bar.
        mRecyclerView.setPadding(0, underNavbar ? 0 : mUnderNavbarHeight, 0, 0);
        // Lets rows scroll up into the padded area instead of being cut off at its edge.
        mRecyclerView.setClipToPadding(false);
        for (int i = 0; i < widgetIds.size(); i++) {
            // Only index 0 can receive true, so no later widget is ever treated as under the
            // navbar.
            loadWidget(widgetIds.get(i), i == 0 && underNavbar);
        }
        return view;
    }

    public GBRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    private void loadWidget(final String widgetId, final boolean underNavbar) {
        final WidgetType type = WidgetsSettings.getGbsettingsWidgetsType(widgetId);
        // A widget whose type is not set is skipped and adds nothing to the list.
        if (type == null) {
            return;
        }
        // The column count is worked out once per widget type and stored in every item of that
        // widget.
        final int columns = WidgetsRecyclerAdapter.getColumnsCount(type);
        switch (type) {
            case NEWSLETTER:
                // A newsletter is a single item: index 0 of a count of 1, in 1 column.
                show(type, Collections.singletonList(new GBWidgetItem(widgetId, 0, 1, 1)), underNavbar);
                break;
            case HOME_BANNER:
            case HOME_RECTANGLE:
                // Only an ad delivered as a View becomes a list item, and always with underNavbar
                // false. A native ad or a failure adds nothing. The placement key passed in is
                // "homeBanner" or "homeRectangle", depending on the type.
                new AdsBannerManager(getActivity(), new AdsManagerListener() {
                    @Override
                    public void onAdExists(View adView) {
                        show(type, Collections.<GBWidgetItem>singletonList(new WidgetAdIndicator.GBWidgetAd(adView, widgetId)), false);
                    }

                    @Override
                    public void onAdExists(GBNativeAd ad) {
                    }

                    @Override
                    public void onAdFailed() {
                    }
                }, type == WidgetType.HOME_BANNER ? "homeBanner" : "homeRectangle");
                break;
            case PHOTO_BANNER:
            case PHOTO_HIGHLIGHT_GRID:
            case PHOTO_HIGHLIGHT_UNEGRID:
                // Photos come from the section named in the widget's own settings and reach the
                // list only inside the callback. Items that are not photos are dropped before
                // indexing, so 5 items holding 3 photos become indexes 0 to 2 with a count of 3. A
                // failed fetch adds nothing.
                DataManager.instance().getItems(new IDataManager.ItemsListener() {
                    @Override
                    public void itemsRetrieved(IDataManager.ItemsContainer container) {
                        List<GBPhoto> photos = new ArrayList<>();
                        for (Object item : container.items) {
                            if (item instanceof GBPhoto) {
                                photos.add((GBPhoto) item);
                            }
                        }
                        List<GBWidgetItem> items = new ArrayList<>();
                        for (int i = 0; i < photos.size(); i++) {
                            items.add(new GBWidgetPhoto(photos.get(i), widgetId, i, photos.size(), columns));
                        }
                        show(type, items, underNavbar);
                    }

                    @Override
                    public void itemsNotRetrieved() {
                    }
                }, WidgetsSettings.getGbsettingsWidgetsSectionid(widgetId), -1, true);
                break;
            default:
                // Each JSON link is wrapped first as a link and then as a list item, keeping its
                // position in the array as its index and the array size as its count.
                JsonNode links = WidgetsSettings.getGbsettingsWidgetsLinks(widgetId);
                List<GBWidgetItem> items = new ArrayList<>();
                for (int i = 0; i < links.size(); i++) {
                    items.add(new GBWidgetListNavigation(new GBWidgetLinkNavigation(links.get(i)), widgetId, i, links.size(), columns));
                }
                show(type, items, underNavbar);
        }
    }

    /** Under the navbar: a horizontal widget's items, else those of its first row. */
    private void show(WidgetType type, List<GBWidgetItem> items, boolean underNavbar) {
        for (GBWidgetItem item : items) {
            // The flag is computed per item, so in a widget that is not horizontal only the items
            // whose showBorderTop is true get it.
            item.setUnderNavbar(underNavbar && (WidgetsRecyclerAdapter.isHorizontal(type) || item.showBorderTop()));
        }
        mAdapter.addListData(items, true);
    }

    @Override
    public void onItemClick(View view, GBRecyclerViewIndicator viewIndicator, int listIndicatorPosition) {
        // Only navigation items react to a tap. A tap on any other item does nothing here.
        if (viewIndicator.getObjectData() instanceof GBWidgetListNavigation) {
            ((GBWidgetListNavigation) viewIndicator.getObjectData()).getClickListener().onClick(view);
        }
    }
}
