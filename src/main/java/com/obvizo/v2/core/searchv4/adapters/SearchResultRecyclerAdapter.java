package com.obvizo.v2.core.searchv4.adapters;

import android.app.Activity;
import android.support.v4.media.session.MediaControllerCompat;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.articles.list.indicators.ArticleListVisuelsIndicator;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.events.list.indicator.EventListCardIndicator;
import com.obvizo.v2.core.searchv4.data.SearchType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Result items as rows by their type: an event as a card, its date bullet on the first event of
 * each date group; any other item as an article cell. Rows and items share their positions. (No
 * result is a sound, so the media controller is not used.)
 */
public class SearchResultRecyclerAdapter extends GBBaseRecyclerAdapter<GBItem> {

    private final String mSectionId;
    private final List<GBItem> mItems = new ArrayList<>();

    public SearchResultRecyclerAdapter(Activity activity, String sectionId, SearchType searchType, MediaControllerCompat mediaController) {
        super(activity, sectionId);
        mSectionId = sectionId;
    }

    @Override
    public int getGBColumnsCount() {
        return 1;
    }

    @Override
    public GBRecyclerLayoutManagerType getLayoutManagerType() {
        return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
    }

    @Override
    public void addListData(List<GBItem> items, boolean cleanListBefore) {
        // mItems is cleared on the same flag as the rows, so both keep the same positions.
        if (cleanListBefore) {
            mItems.clear();
        }
        mItems.addAll(items);
        // The date groups are built only from the events of the items passed in this call.
        List<GBEvent> events = new ArrayList<>();
        for (GBItem item : items) {
            if (item instanceof GBEvent) {
                events.add((GBEvent) item);
            }
        }
        HashMap<String, EventListCardIndicator.GroupInfo> groups = Utils.createEventsGroupInfo(mSectionId, events);
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
        for (GBItem item : items) {
            // An item that is neither an event nor an article is wrapped in a new GBArticle over
            // its data, so the article cell can show it.
            indicators.add(item instanceof GBEvent ? new EventListCardIndicator((GBEvent) item, groups.get(item.getId()), false)
                    : new ArticleListVisuelsIndicator(item instanceof GBArticle ? (GBArticle) item : new GBArticle(item.getData())));
        }
        addGBListIndicators(indicators, cleanListBefore);
    }

    public List<GBItem> getListResultItems() {
        // This is the adapter's own list, not a copy: later pages appear in it, and a change made
        // here also changes the adapter's list.
        return mItems;
    }
}
