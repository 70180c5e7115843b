package com.obvizo.recyclerindicator;

import android.support.v7.widget.LinearLayoutManager;

/**
 * How an adapter lays out its list. The orientation is a LinearLayoutManager one: 0 horizontal,
 * 1 vertical (the default).
 */
public class GBBaseAdapterConfigs {

    private final int mLayoutManagerOrientation;

    private GBBaseAdapterConfigs(Builder builder) {
        mLayoutManagerOrientation = builder.mLayoutManagerOrientation;
    }

    public int getLayoutManagerOrientation() {
        return mLayoutManagerOrientation;
    }

    public static class Builder {

        private int mLayoutManagerOrientation = LinearLayoutManager.VERTICAL;

        /**
         * Takes a LinearLayoutManager orientation and never checks it. GBBaseRecyclerAdapter
         * passes it to the layout manager and also uses it to decide how tall its cells are.
         */
        public Builder setLayoutManagerOrientation(int orientation) {
            mLayoutManagerOrientation = orientation;
            return this;
        }

        public GBBaseAdapterConfigs build() {
            return new GBBaseAdapterConfigs(this);
        }
    }
}
