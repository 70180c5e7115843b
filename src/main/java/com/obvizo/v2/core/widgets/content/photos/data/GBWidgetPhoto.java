/*
 * Pairs one feed photo with its place in a photo widget: the widget id, its index, the item count
 * and the column count, all handed to the shared widget-item base.
 */
package com.obvizo.v2.core.widgets.content.photos.data;

import com.obvizo.v2.core.data.models.content.GBPhoto;
import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * A photo of a photo widget.
 */
public class GBWidgetPhoto extends GBWidgetItem {

    private final GBPhoto mGbPhoto;

    public GBWidgetPhoto(GBPhoto photo, String widgetId, int index, int count, int columnsCount) {
        super(widgetId, index, count, columnsCount);
        mGbPhoto = photo;
    }

    public GBPhoto getGbPhoto() {
        return mGbPhoto;
    }
}
