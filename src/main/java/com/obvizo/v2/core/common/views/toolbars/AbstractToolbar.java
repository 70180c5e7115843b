package com.obvizo.v2.core.common.views.toolbars;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of buttons that a detail screen puts in its navbar.
 */
public abstract class AbstractToolbar extends LinearLayout {

    /** The screen the toolbar acts for: told which button was tapped (its getType()). */
    public interface CommonToolbarListener {
        void onToolbarItemClick(CommonToolbarItem item);
    }

    protected CommonToolbarListener mListener;
    /**
     * Starts empty; the items of the toolbar.
     */
    protected List<CommonToolbarItem> itemsList = new ArrayList<>();

    public AbstractToolbar(Context context) {
        super(context);
        // Every constructor sets the orientation, so the buttons form a row however the toolbar is
        // built.
        setOrientation(HORIZONTAL);
    }

    public AbstractToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public AbstractToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
    }
}
