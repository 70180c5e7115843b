package com.obvizo.v2.core.users.search.views;

import android.content.Context;

/**
 * The filter of a profile field of a type that can't be searched: no view, no value.
 */
public class GBSearchEmpty extends GBSearch {

    public GBSearchEmpty(Context context) {
        super(context);
    }

    @Override
    public String getFieldDataAsSimpleString() {
        // Always "", so this filter never adds a value to the search.
        return "";
    }

    @Override
    public void recoverLastSelection() {
    }
}
