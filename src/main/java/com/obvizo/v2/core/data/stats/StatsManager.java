package com.obvizo.v2.core.data.stats;

import android.app.Activity;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.data.models.content.GBItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's statistics: the page views, events and viewed items of the session, and whether the
 * app is tracking (from the first screen started to the last one stopped). The analytics service
 * behind them can't be had here, so the hits stay in the app's log and in getHits().
 */
public class StatsManager {

    private static final String TAG = StatsManager.class.getSimpleName();
    private static StatsManager sInstance;

    /**
     * Grows for the life of the process.
     */
    private final List<String> mHits = new ArrayList<>();
    /**
     * Only startTracking and stopTracking set it; hits are recorded whether it is on or not.
     */
    private boolean mTracking;

    public static synchronized StatsManager getInstance() {
        if (sInstance == null) {
            sInstance = new StatsManager();
        }
        return sInstance;
    }

    public boolean getIfStatManagerIsTracking() {
        return mTracking;
    }

    public void startTracking() {
        mTracking = true;
    }

    public void stopTracking() {
        mTracking = false;
    }

    public void startTrackingExternStats(Activity activity) {
        GBLog.d(TAG, "extern stats start: " + activity.getClass().getSimpleName());
    }

    public void stopTrackingExternStats(Activity activity) {
        GBLog.d(TAG, "extern stats stop: " + activity.getClass().getSimpleName());
    }

    public void trackPageView(String page) {
        hit(page);
    }

    public void trackEvent(String category, String action, String label) {
        // Null parts are written as "null": "Section/Refreshed/null".
        hit(category + "/" + action + "/" + label);
    }

    /** Counts a view of the item in the section, once per item. */
    public void checkListAndAddItemForStats(GBItem item, String thumbnailUrl, String sectionId) {
        // A null item id gives "item:{sectionId}:null", so all id-less items of a section count
        // once. The check scans every hit so far.
        String key = "item:" + sectionId + ":" + item.getId();
        if (!mHits.contains(key)) {
            hit(key);
        }
    }

    /** "ArticleDetail", "Section/Refreshed/Magazine", "item:{sectionId}:{itemId}"... in call order. */
    public List<String> getHits() {
        // The live list, not a copy: it sees later hits, and changes to it change the record.
        return mHits;
    }

    private void hit(String hit) {
        GBLog.d(TAG, hit);
        mHits.add(hit);
    }
}
