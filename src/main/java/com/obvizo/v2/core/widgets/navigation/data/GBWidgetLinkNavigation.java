package com.obvizo.v2.core.widgets.navigation.data;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.links.GBLinkNavigation;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;

/**
 * A link of a navigation widget: {"title", "description", "cellbackgroundimage": {"url"},
 * "buttonenabled", "buttontitle", "icon": {"image": {"url", "colored"}}, "link": {"sectionid"} or {"url"}}.
 */
public class GBWidgetLinkNavigation extends GBLinkNavigation {

    private final JsonNode mNode;

    public GBWidgetLinkNavigation(JsonNode node) {
        // path never returns null, so a link without "link" still builds, over a missing node.
        super(node.path("link"));
        mNode = node;
    }

    public String getTitle() {
        // This is null when there is no title, while getButtonTitle gives "" instead.
        return mNode.path("title").asText(null);
    }

    public String getDescription() {
        return mNode.path("description").asText(null);
    }

    /** Null when the link has none. */
    public GBSettingsImage getCellBackgroundImage() {
        return mNode.has("cellbackgroundimage") ? new GBSettingsImage(mNode.path("cellbackgroundimage")) : null;
    }

    public boolean isButtonEnabled() {
        // This is false when the key is absent.
        return mNode.path("buttonenabled").asBoolean(false);
    }

    public String getButtonTitle() {
        return mNode.path("buttontitle").asText("");
    }

    public Icon getIcon() {
        // A link without "icon" gets an Icon over a missing node, and its getImage is then null.
        return new Icon(mNode.path("icon"));
    }

    public static class Icon {
        private final JsonNode mNode;

        Icon(JsonNode node) {
            mNode = node;
        }

        /** Null when the icon has no image. */
        public GBSettingsImage getImage() {
            return mNode.has("image") ? new GBSettingsImage(mNode.path("image")) : null;
        }
    }
}
