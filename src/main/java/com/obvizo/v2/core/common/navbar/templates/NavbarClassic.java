package com.obvizo.v2.core.common.navbar.templates;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The plain template: the huge template's title, logo, buttons, background and border at the
 * small height. Its baseline and action button stay hidden unless the section sets them.
 */
public class NavbarClassic extends NavbarHuge {

    public NavbarClassic(Context context) {
        super(context);
    }

    public NavbarClassic(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getTemplate() {
        // 0 is "classic" on the navbar/template scale (0 classic, 1 medium, 2 big, 3 huge).
        return 0;
    }
}
