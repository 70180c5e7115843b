/*
 * Stores each section's history as a JSON array string, keyed by the section id, in the private
 * "recent_searches" preferences. putSearch reads the list, puts the keyword at its front, trims it
 * and writes the whole array back. Each read parses the stored text afresh, so every caller gets
 * its own list to change.
 */
package com.obvizo.v2.core.searchv4.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvizo.v2.GBApplication;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The past searches of each section, newest first, each keyword once, kept in the preferences.
 */
public class RecentSearchManager {

    /**
     * When a put pushes the list past this count, the oldest entries at the end are dropped.
     */
    private static final int MAX_SEARCHES = 10;
    private static RecentSearchManager sInstance;

    /**
     * A lazy singleton; synchronized so that two threads cannot each create an instance.
     */
    public static synchronized RecentSearchManager getInstance() {
        if (sInstance == null) {
            sInstance = new RecentSearchManager();
        }
        return sInstance;
    }

    private SharedPreferences preferences() {
        return GBApplication.getAppContext().getSharedPreferences("recent_searches", Context.MODE_PRIVATE);
    }

    /** The keyword becomes the newest search of the section. */
    public void putSearch(String sectionId, String keyword) {
        List<String> searches = getListRecentSearchs(sectionId);
        // Removing the keyword first keeps it only once: searching "a", "b", "a" stores ["a",
        // "b"]. The match is by equals, so it is case-sensitive.
        searches.remove(keyword);
        searches.add(0, keyword);
        // With ten stored and a new keyword added, the size reaches eleven and the last (oldest)
        // entry is removed.
        while (searches.size() > MAX_SEARCHES) {
            searches.remove(searches.size() - 1);
        }
        // apply updates the in-memory preferences at once and writes to disk in the background.
        preferences().edit().putString(sectionId, new JSONArray(searches).toString()).apply();
    }

    public List<String> getListRecentSearchs(String sectionId) {
        List<String> searches = new ArrayList<>();
        try {
            // A section that has never been searched reads as "[]", which gives an empty list.
            JSONArray stored = new JSONArray(preferences().getString(sectionId, "[]"));
            for (int i = 0; i < stored.length(); i++) {
                searches.add(stored.getString(i));
            }
        } catch (JSONException e) {
            // Stored text that does not parse gives an empty history, not the entries read before
            // the error.
            searches.clear();
        }
        return searches;
    }
}
