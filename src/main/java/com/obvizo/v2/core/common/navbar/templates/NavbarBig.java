package com.obvizo.v2.core.common.navbar.templates;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The huge template at the big height (38% of the screen).
 */
public class NavbarBig extends NavbarHuge {

    public NavbarBig(Context context) {
        super(context);
    }

    public NavbarBig(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getTemplate() {
        // 2 is "big" on the navbar/template scale (0 classic, 1 medium, 2 big, 3 huge).
        return 2;
    }
}
