/*
 * Starts the section screen that a navigation element points to, through
 * NavigationAndDetailsFactory. It adds FLAG_ACTIVITY_CLEAR_TOP when the caller is a root browsing
 * screen. A link without a section id goes to GBLinksManager and, if that refuses it, to the
 * in-app browser.
 */
package com.obvizo.v2.core.data.links;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.data.Settings;

/**
 * Opens the sections that the navigation elements lead to.
 */
public class GBLinkNavigationController {

    /** From a root screen the first section replaces the screens above it. */
    public static void openLinkFirstSection(Context context, boolean isInRootBrowsingActivity) {
        // Relies on Settings having at least one section id; List.get(0) on an empty list throws.
        Intent intent = NavigationAndDetailsFactory.getNavigationIntent(context, Settings.getSectionIds().get(0));
        if (isInRootBrowsingActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    public static void openLinkNavigation(Context context, GBLinkNavigation link, boolean isInRootBrowsingActivity) {
        // A section id takes precedence, and the URL is ignored when both are set.
        if (link.getSectionid() != null) {
            Intent intent = NavigationAndDetailsFactory.getNavigationIntent(context, link.getSectionid());
            if (isInRootBrowsingActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            context.startActivity(intent);
        } else if (!GBLinksManager.instance().processInternalLink(link.getUrl(),
                GBLinkContextBundle.createSectionContext(context, link.getUrl(), null))) {
            // Reached only for links that are not app links; the cast requires the caller to pass
            // an Activity on this path.
            IntentUtils.startCustomBrowser((Activity) context, link.getUrl(), null);
        }
    }
}
