package com.obvizo.v2.core.common.views.toolbars;

import android.content.Context;

/**
 * A button of a toolbar that sits in the navbar.
 */
public class UpToolbarItem extends CommonToolbarItem {

    /**
     * Built exactly as a CommonToolbarItem.
     */
    public UpToolbarItem(Context context) {
        super(context);
    }
}
