/*
 * Builds navbar views and computes navbar heights from the template number that NavbarSettings
 * resolves for a section. generateNavbar maps the template to a concrete CommonNavbar subclass,
 * initialises it and optionally attaches it. The height helpers map the same template numbers to
 * pixel sizes, taken either from a dimension resource or as a fraction of the screen height.
 * CommonNavbar.initUI calls back into the height methods, so the template numbering in both
 * switches must stay in step.
 */
package com.obvizo.v2.core.common.navbar.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.obvizo.inopol.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.navbar.templates.NavbarBig;
import com.obvizo.v2.core.common.navbar.templates.NavbarClassic;
import com.obvizo.v2.core.common.navbar.templates.NavbarCollapsed;
import com.obvizo.v2.core.common.navbar.templates.NavbarHuge;
import com.obvizo.v2.core.common.navbar.templates.NavbarMedium;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;

public class NavbarUtils {
    /**
     * Fractions of the full screen height used for templates 2 and 3. With a 2000 px screen they
     * give 760 px and 1540 px after the int cast truncates.
     */
    private static float NAVBAR_BIG_PERCENTAGE = 0.38f;
    private static float NAVBAR_HUGE_PERCENTAGE = 0.77f;

    /**
     * Templates 1 to 3 become NavbarCollapsed when isCollapsed is true, and otherwise
     * NavbarMedium, NavbarBig or NavbarHuge. Every other value, including 0, becomes NavbarClassic
     * whatever isCollapsed says, so navbar is never null when initUI runs.
     */
    public static CommonNavbar generateNavbar(Context c, String sectionId, int subsectionIndex, boolean isCollapsed, boolean showNavigationToolbar, ViewGroup customViewContainer) {
        CommonNavbar navbar = null;

        int navbarTemplate = NavbarSettings.getGbsettingsSectionsNavbarTemplateWithRules(sectionId);
        switch (navbarTemplate) {
            case 1:
                if (isCollapsed) {
                    navbar = new NavbarCollapsed(c);
                } else {
                    navbar = new NavbarMedium(c);
                }
                break;

            case 2:
                if (isCollapsed) {
                    navbar = new NavbarCollapsed(c);
                } else {
                    navbar = new NavbarBig(c);
                }
                break;

            case 3:
                if (isCollapsed) {
                    navbar = new NavbarCollapsed(c);
                } else {
                    navbar = new NavbarHuge(c);
                }
                break;
            default:
                navbar = new NavbarClassic(c);
                break;
        }

        // initUI runs before the view is attached, so the navbar is fully set up before the
        // container holds it. A null container leaves attaching to the caller.
        navbar.initUI(sectionId, subsectionIndex, showNavigationToolbar);
        if(customViewContainer != null) {
            customViewContainer.addView(navbar);
        }
        return navbar;
    }

    public static int getNavbarHeight(String sectionId) {
        return getNavbarHeight(NavbarSettings.getGbsettingsSectionsNavbarTemplateWithRules(sectionId));
    }

    /**
     * Template 1 and unknown values use fixed dimension resources. Templates 2 and 3 scale with
     * the current screen height from UiUtils, so their result depends on the application context's
     * screen at call time.
     */
    public static int getNavbarHeight(int navbarTemplate) {
        Context context = GBApplication.getAppContext();
        int height;
        switch (navbarTemplate) {
            case 1:
                height = context.getResources().getDimensionPixelSize(R.dimen.navbar_template_medium_height);
                break;

            case 2:
                height = (int) (UiUtils.getScreenHeight(context) * NAVBAR_BIG_PERCENTAGE);
                break;

            case 3:
                height = (int) (UiUtils.getScreenHeight(context) * NAVBAR_HUGE_PERCENTAGE);
                break;
            default:
                height = context.getResources().getDimensionPixelSize(R.dimen.navbar_template_small_height);
                break;
        }
        return height;
    }

    /**
     * Returns the small-template dimension for every template, so a collapsed navbar has the same
     * height as a classic one whatever template is passed.
     */
    public static int getCollapsedNavbarHeight(int navbarTemplate) {
        Context context = GBApplication.getAppContext();
        return context.getResources().getDimensionPixelSize(R.dimen.navbar_template_small_height);
    }

    public static int getCollapsedNavbarHeight(String sectionId) {
        return getCollapsedNavbarHeight(NavbarSettings.getGbsettingsSectionsNavbarTemplateWithRules(sectionId));
    }

    /**
     * Returns true if the Navbar uses the default template and is transparent (either case 1 or 2) :
     * 1/ Navbar effect is 2
     * 2/ Navbar color AND background image are undefined
     *
     * @param   sectionId the section ID for which we want to know
     * @return  true if the Navbar is transparent, false otherwise
     */
    public static boolean isNavbarTransparent(String sectionId){
        int navbarEffect = NavbarSettings.getGbsettingsSectionsNavbarEffect(sectionId);
        int navbarBgColor = NavbarSettings.getGbsettingsSectionsNavbarBackgroundcolor(sectionId);
        String navbarBgImage = NavbarSettings.getGbsettingsSectionsNavbarEffectbackgroundimageImageUrl(sectionId);

        if( (NavbarSettings.getGbsettingsSectionsNavbarTemplateWithRules(sectionId) ==  0) &&
                ((navbarEffect == 2) ||
                        (navbarBgColor == Color.TRANSPARENT && !Utils.isStringNonNull(navbarBgImage))))
            return true;
        else
            return false;
    }

}
