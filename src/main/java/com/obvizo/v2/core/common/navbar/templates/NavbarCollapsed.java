package com.obvizo.v2.core.common.navbar.templates;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The bar of a medium, big or huge section when it is shown collapsed: the classic bar, which
 * CommonNavbar gives the small height.
 */
public class NavbarCollapsed extends NavbarClassic {

    /**
     * getTemplate is inherited, so this bar reports 0, the classic template.
     */
    public NavbarCollapsed(Context context) {
        super(context);
    }

    public NavbarCollapsed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
