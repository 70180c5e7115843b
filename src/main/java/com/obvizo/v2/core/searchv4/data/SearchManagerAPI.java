/*
 * Builds the first search URL from section, type and keyword, and for each later page reuses the
 * next-page URL the last answer carried. Both kinds of request go through one DataManager call.
 * Its callback puts the earlier items and the new page into a fresh list, so every answer holds
 * all results loaded so far. The isLoadMore flag tells the listener which kind of request it is
 * answering.
 */
package com.obvizo.v2.core.searchv4.data;

import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.GBSearchResponseData;
import com.obvizo.v2.core.data.models.content.GBItem;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The backend's search: GET {baseurl}/apiv3/search?sectionId=..&type=..&keywords=.. answers a page
 * of items and the URL of the next one. Each request gets one final answer. A next page's answer
 * holds the items of the pages before it too; a failed request answers those it had, and no next page.
 */
public class SearchManagerAPI {

    public interface OnSearchAPIResponse {
        /**
         * isLoadMore is true for answers to executeLoadMoreRequest and false for a new search.
         */
        void onAPIResponse(GBSearchResponseData gbSearchResponseData, boolean isLoadMore);
    }

    private static SearchManagerAPI sInstance;

    public static synchronized SearchManagerAPI getInstance() {
        if (sInstance == null) {
            sInstance = new SearchManagerAPI();
        }
        return sInstance;
    }

    public void executeSearchRequest(String sectionId, String searchType, String keyword, OnSearchAPIResponse listener, boolean useCache) {
        // Each part is URL-encoded as UTF-8, so the keyword "café & co" is sent as
        // "caf%C3%A9+%26+co". An empty previous list means the answer holds only the first page.
        String url = GBLinksManager.getAppBaseURL() + "/apiv3/search?sectionId=" + encode(sectionId) + "&type=" + encode(searchType)
                + "&keywords=" + encode(keyword);
        request(url, keyword, new ArrayList<GBItem>(), listener, false);
    }

    public void executeLoadMoreRequest(GBSearchResponseData lastResponse, OnSearchAPIResponse listener) {
        // The URL, keyword and earlier items all come from the last answer, so the merged answer
        // continues the same search.
        request(lastResponse.getNextPage(), lastResponse.getSearchKeywords(), lastResponse.getListItems(), listener, true);
    }

    private void request(String url, final String keyword, final List<GBItem> previousItems, final OnSearchAPIResponse listener,
                         final boolean isLoadMore) {
        DataManager.instance().getItems(new IDataManager.ItemsListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void itemsRetrieved(IDataManager.ItemsContainer container) {
                // Copying keeps the last answer's list unchanged: 20 earlier items plus 20 new
                // ones give a new list of 40.
                List<GBItem> items = new ArrayList<>(previousItems);
                items.addAll(container.items);
                // The container's nextPage becomes the URL that executeLoadMoreRequest will use
                // next.
                listener.onAPIResponse(new GBSearchResponseData(keyword, items, container.nextPage, true), isLoadMore);
            }

            @Override
            public void itemsNotRetrieved() {
                listener.onAPIResponse(new GBSearchResponseData(keyword, new ArrayList<>(previousItems), null, true), isLoadMore);
            }
        }, url, null, -1, null, false, isLoadMore, true, true, false);
    }

    private static String encode(String value) {
        try {
            // A null value is sent as an empty parameter. Every Java platform must support UTF-8,
            // so the catch is not expected to run.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
