package com.obvizo.v2.core.widgets.navigation.views;

import android.content.Context;

/**
 * The icon cell as a list row: its indicator turns the square size off and gives the row its height.
 */
public class WListNavigationVisualIconCell extends WListNavigationGridIconCell {

    public WListNavigationVisualIconCell(Context context) {
        super(context);
    }

    public static class WNavigationVisualIconUIParameters extends WNavigationGridIconUIParameters {
        @Override
        public WNavigationVisualIconUIParameters generateWidgetParameters(String sectionId, String widgetId) {
            super.generateWidgetParameters(sectionId, widgetId);
            return this;
        }
    }
}
