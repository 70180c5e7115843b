package com.obvizo.v2.core.data.stats;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.data.models.content.GBItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's statistics: the page views, events and viewed items of the session, logged and kept
 * in order (the analytics backend they would go to can't be had here).
 */
public class StatsManager {

    private static final String TAG = StatsManager.class.getSimpleName();
    private static StatsManager sInstance;

    /** "ArticleDetail", "Section/Refreshed/Magazine", "item:{sectionId}:{itemId}"... in call order. */
    public final List<String> tracked = new ArrayList<>();

    public static synchronized StatsManager getInstance() {
        if (sInstance == null) {
            sInstance = new StatsManager();
        }
        return sInstance;
    }

    public void trackPageView(String page) {
        track(page);
    }

    public void trackEvent(String category, String action, String label) {
        track(category + "/" + action + "/" + label);
    }

    /** Counts a view of the item in the section, once per item. */
    public void checkListAndAddItemForStats(GBItem item, String thumbnailUrl, String sectionId) {
        String key = "item:" + sectionId + ":" + item.getId();
        if (!tracked.contains(key)) {
            track(key);
        }
    }

    private void track(String entry) {
        GBLog.d(TAG, entry);
        tracked.add(entry);
    }
}
