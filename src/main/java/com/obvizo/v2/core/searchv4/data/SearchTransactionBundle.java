/*
 * Keeps one bundle per keyword in a static map that lives as long as the process. One screen
 * stores a search's results with setItems, and another gets them back with
 * instance(keyword).getItems().
 */
package com.obvizo.v2.core.searchv4.data;

import com.obvizo.v2.core.data.models.content.GBItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands the result items of a search to its detail screen, in memory, by keyword.
 */
public class SearchTransactionBundle {

    /**
     * Holds one entry per distinct keyword; HashMap also accepts null as a key.
     */
    private static final Map<String, SearchTransactionBundle> sBundles = new HashMap<>();
    private List<GBItem> mItems = new ArrayList<>();

    public static synchronized SearchTransactionBundle instance(String keyword) {
        SearchTransactionBundle bundle = sBundles.get(keyword);
        if (bundle == null) {
            bundle = new SearchTransactionBundle();
            sBundles.put(keyword, bundle);
        }
        return bundle;
    }

    public void setItems(List<GBItem> items) {
        // Copies the list, so later changes to the caller's list do not reach the bundle. getItems
        // returns the stored list itself.
        mItems = new ArrayList<>(items);
    }

    public List<GBItem> getItems() {
        return mItems;
    }
}
