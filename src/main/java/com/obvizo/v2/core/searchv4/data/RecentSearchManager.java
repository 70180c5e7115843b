package com.obvizo.v2.core.searchv4.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvizo.v2.GBApplication;

/**
 * The searches made in each section, the latest first, kept in the app's preferences.
 */
public class RecentSearchManager {

    private static final int MAX = 10;
    private static RecentSearchManager sInstance;

    public static synchronized RecentSearchManager getInstance() {
        if (sInstance == null) {
            sInstance = new RecentSearchManager();
        }
        return sInstance;
    }

    /** Keeps the search (an empty one is not kept), at most MAX a section, one line each. */
    public void putSearch(String sectionId, String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return;
        }
        SharedPreferences preferences = GBApplication.getAppContext().getSharedPreferences("recentsearches", Context.MODE_PRIVATE);
        StringBuilder searches = new StringBuilder(keyword.trim());
        int kept = 1;
        for (String previous : preferences.getString(sectionId, "").split("\n")) {
            if (kept < MAX && !previous.isEmpty() && !previous.equals(keyword.trim())) {
                searches.append('\n').append(previous);
                kept++;
            }
        }
        preferences.edit().putString(sectionId, searches.toString()).apply();
    }
}
