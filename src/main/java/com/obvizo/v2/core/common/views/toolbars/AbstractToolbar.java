package com.obvizo.v2.core.common.views.toolbars;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * A row of buttons that a detail screen puts in its navbar.
 */
public abstract class AbstractToolbar extends LinearLayout {

    public AbstractToolbar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }
}
