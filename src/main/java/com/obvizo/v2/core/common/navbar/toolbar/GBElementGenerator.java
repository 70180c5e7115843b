package com.obvizo.v2.core.common.navbar.toolbar;

import com.obvizo.v2.data.Settings;

/**
 * The toolbar's own elements, the overflow button and the sheet's cancel row, from the section's
 * "navbar/other" and "navbar/cancel" settings.
 */
public class GBElementGenerator {

    /**
     * The settings node is passed as it is; NAVBAR marks a toolbar button, and the node's own
     * "type" key, if any, sets the element's type.
     */
    public static GBNavbarElement generateNavbarOtherElement(String sectionId) {
        return new GBNavbarElement(Settings.sectionAt(sectionId, "navbar/other"), sectionId, GBNavbarElement.ElementType.NAVBAR);
    }

    /**
     * ACTION_SHEET marks this as a row of the sheet rather than a toolbar button.
     */
    public static GBNavbarElement generateActionSheetCancelElement(String sectionId) {
        return new GBNavbarElement(Settings.sectionAt(sectionId, "navbar/cancel"), sectionId, GBNavbarElement.ElementType.ACTION_SHEET);
    }
}
