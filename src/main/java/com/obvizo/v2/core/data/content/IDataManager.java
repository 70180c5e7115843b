package com.obvizo.v2.core.data.content;

import java.util.List;

/**
 * What the app's content requests answer with.
 */
public interface IDataManager {

    interface ItemsListener {
        void itemsRetrieved(ItemsContainer container);

        void itemsNotRetrieved();
    }

    /** A page of items, the URL of the next page (null on the last one) and the feed's infos. */
    class ItemsContainer {
        public boolean isLoadMore;
        public String nextPage;
        /**
         * Raw list: readers cast it to the element type they expect, as GBLinksManager casts it to
         * List<GBItem>.
         */
        public List items;
        public Object infos;
    }

    interface ImageListener {
        void imageRetrieved(String itemId, String absoluteFilePath);
    }
}
