package com.obvizo.v2.core.data.models;

import com.obvizo.v2.core.data.models.content.GBItem;

import java.util.List;

/**
 * A search API answer: the result items so far for the keywords, the URL of their next page (null
 * on the last one), and whether the request is over.
 */
public class GBSearchResponseData {

    private final String mSearchKeywords;
    private final List<GBItem> mListItems;
    private final String mNextPage;
    private final boolean mRequestFinished;

    /**
     * The list is kept as given, not copied, so later changes to it show through getListItems().
     */
    public GBSearchResponseData(String searchKeywords, List<GBItem> listItems, String nextPage, boolean requestFinished) {
        mSearchKeywords = searchKeywords;
        mListItems = listItems;
        mNextPage = nextPage;
        mRequestFinished = requestFinished;
    }

    public boolean isRequestFinished() {
        return mRequestFinished;
    }

    public boolean isEmptyResult() {
        // A null list counts as empty, so this can be called before testing getListItems() for
        // null.
        return mListItems == null || mListItems.isEmpty();
    }

    public String getSearchKeywords() {
        return mSearchKeywords;
    }

    public List<GBItem> getListItems() {
        return mListItems;
    }

    public String getNextPage() {
        return mNextPage;
    }
}
