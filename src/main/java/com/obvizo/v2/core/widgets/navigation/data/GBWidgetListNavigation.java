/*
 * Wraps one navigation link as a positioned widget item and turns a tap on it into opening that
 * link through the link controller, using the tapped view's context.
 */
package com.obvizo.v2.core.widgets.navigation.data;

import android.view.View;

import com.obvizo.v2.core.data.links.GBLinkNavigationController;
import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * A link of a navigation widget; a tap opens it.
 */
public class GBWidgetListNavigation extends GBWidgetItem {

    private final GBWidgetLinkNavigation mGbLinkNavigation;

    public GBWidgetListNavigation(GBWidgetLinkNavigation link, String widgetId, int index, int count, int columnsCount) {
        super(widgetId, index, count, columnsCount);
        mGbLinkNavigation = link;
    }

    public GBWidgetLinkNavigation getGbLinkNavigation() {
        return mGbLinkNavigation;
    }

    /**
     * A new listener is built on each call. WidgetsHomeFragment.onItemClick invokes it at once
     * with the tapped view.
     */
    public View.OnClickListener getClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GBLinkNavigationController.openLinkNavigation(v.getContext(), mGbLinkNavigation, false);
            }
        };
    }
}
