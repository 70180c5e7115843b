package com.obvizo.v2.core.widgets.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;

/**
 * A widget's cell that can sit under the section's navbar: its indicator sets it in one mode or the
 * other on each refresh.
 */
public abstract class WidgetUnderNavbarCommonCell extends WidgetCommonCell {

    protected String mSectionId;

    public WidgetUnderNavbarCommonCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WidgetUnderNavbarCommonCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WidgetUnderNavbarCommonCell(Context context) {
        super(context);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters uiParameters) {
        super.initUI(uiParameters);
        // setupUnderNavbar needs this, so it must come after initUI.
        mSectionId = uiParameters.mSectionId;
    }

    public abstract void initUnderNavbarMode();

    public abstract void initStandardMode();

    /** The view is baseHeight high, plus the collapsed navbar's height under the navbar. */
    protected void setupUnderNavbar(View view, int baseHeight, boolean underNavbar) {
        // Example: a base of 200 px with a 56 px collapsed navbar gives 256 px. The view must
        // already have layout params.
        view.getLayoutParams().height = baseHeight + (underNavbar ? NavbarUtils.getCollapsedNavbarHeight(mSectionId) : 0);
        // Setting the params again requests a layout, which changing the height field alone does
        // not.
        view.setLayoutParams(view.getLayoutParams());
    }
}
