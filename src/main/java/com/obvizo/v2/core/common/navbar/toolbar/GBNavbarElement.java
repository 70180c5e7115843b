/*
 * Parses one toolbar element's settings node once, in the constructor, into final fields that the
 * getters return unchanged. ElementType says where the element is shown, the toolbar or the action
 * sheet, and comes from the caller, while NavbarElementType comes from the node's own "type"
 * field.
 */
package com.obvizo.v2.core.common.navbar.toolbar;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.links.GBLinkNavigation;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.data.Settings;

/**
 * One element of a section's navigation toolbar, from its settings node:
 * {"type": "link"|"profile", "title", "icon", "iconcolor", "titlefont", "backgroundcolor", "link"}.
 */
public class GBNavbarElement {

    public enum ElementType { NAVBAR, ACTION_SHEET }

    public enum NavbarElementType { NAVBAR_ELEMENT_LINK, NAVBAR_ELEMENT_PROFILE, NAVBAR_ELEMENT_OTHER, NAVBAR_ELEMENT_CANCEL }

    private final NavbarElementType mType;
    private final ElementType mElementType;
    private final String mTitle;
    private final GBSettingsImage mIcon;
    private final int mIconColor;
    private final GBSettingsFont mTitleFont;
    private final int mBackgroundColor;
    private final GBLinkNavigation mLinkNavigation;

    public GBNavbarElement(JsonNode node, String sectionId, ElementType elementType) {
        mElementType = elementType;
        // The type text is upper-cased and prefixed, so "link" becomes NAVBAR_ELEMENT_LINK; a text
        // that matches no constant makes valueOf throw IllegalArgumentException, and a node with
        // no type gives null.
        mType = node.has("type") ? NavbarElementType.valueOf("NAVBAR_ELEMENT_" + node.path("type").asText().toUpperCase()) : null;
        // A missing title gives the empty string rather than null.
        mTitle = node.path("title").asText("");
        mIcon = node.has("icon") ? new GBSettingsImage(node.path("icon")) : null;
        mIconColor = Settings.color(node.path("iconcolor"));
        // Unlike the icon and the link, which stay null when absent, the title font is always
        // built, even from a missing node.
        mTitleFont = new GBSettingsFont(node.path("titlefont"));
        mBackgroundColor = Settings.color(node.path("backgroundcolor"));
        mLinkNavigation = node.has("link") ? new GBLinkNavigation(node.path("link")) : null;
    }

    public NavbarElementType getType() {
        return mType;
    }

    public ElementType getElementType() {
        return mElementType;
    }

    public GBLinkNavigation getLinkNavigation() {
        return mLinkNavigation;
    }

    public GBSettingsImage getIcon() {
        return mIcon;
    }

    public int getIconColor() {
        return mIconColor;
    }

    public GBSettingsFont getTitleFont() {
        return mTitleFont;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }
}
