package com.obvizo.v2.core.data.links;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.data.Settings;

import java.util.List;

/**
 * Reads the app's own links, "inopol://section/{sectionId}[/item/{itemId}]", and opens what they name.
 */
public class GBLinksManager {

    /**
     * The deep-link form "{scheme}section/{id}…", read alongside the internal "section=" form.
     */
    private static final String SECTION_LINK = CommonConstants.DEEP_LINKING_CUSTOM_SCHEME + "section/";
    /** The app's internal links, as pushes and geopushes write them: "obvizo://section={id}[&item={id}]", "obvizo://root". */
    private static final String INTERNAL_SECTION_LINK = "obvizo://section=";
    private static final String INTERNAL_ROOT_LINK = "obvizo://root";
    private static GBLinksManager sInstance;

    public static synchronized GBLinksManager instance() {
        if (sInstance == null) {
            sInstance = new GBLinksManager();
        }
        return sInstance;
    }

    public static String getAppBaseURL() {
        return Settings.getBaseUrl();
    }

    /** The section that an app link names, or null for any other link. */
    public String getSectionIdFromUrl(String url) {
        if (url == null || !(url.startsWith(SECTION_LINK) || url.startsWith(INTERNAL_SECTION_LINK))) {
            return null;
        }
        String sectionId = url.substring(url.startsWith(SECTION_LINK) ? SECTION_LINK.length() : INTERNAL_SECTION_LINK.length()).split("[/?&]")[0];
        return Settings.hasSection(sectionId) ? sectionId : null;
    }

    /**
     * Opens an app link in the app; false when the link is not one. A link that names an item
     * ("…/section/{id}/item/{itemId}", "…section={id}&item={itemId}") opens that item of the
     * section's feed, or the section when the feed has no such item.
     */
    public boolean processInternalLink(String url, GBLinkContextBundle contextBundle) {
        final String sectionId = getSectionIdFromUrl(url);
        // The root link is the only app link without a section. It opens the navigation intent
        // with a null section id.
        if (sectionId == null && !INTERNAL_ROOT_LINK.equals(url)) {
            return false;
        }
        final Context context = contextBundle.getContext();
        final Intent intent = NavigationAndDetailsFactory.getNavigationIntent(context, sectionId);
        // Matches "item" after "/" or "&" and before "/" or "=". The id runs up to the next "/",
        // "?" or "&".
        final String itemId = sectionId == null ? null : Utils.findParamInUrl(url, "[/&]item[/=]([^/?&]+)", null);
        if (itemId == null) {
            context.startActivity(intent);
            return true;
        }
        // The feed is fetched asynchronously: true is returned at once, and the activity starts
        // later from a callback.
        DataManager.instance().getItems(new IDataManager.ItemsListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void itemsRetrieved(IDataManager.ItemsContainer container) {
                Intent detail = NavigationAndDetailsFactory.createDetailActivityIntentToDisplayItem(context, sectionId, (List<GBItem>) container.items, itemId);
                // A null detail intent means the item isn't in the fetched feed.
                context.startActivity(detail != null ? detail : intent);
            }

            @Override
            public void itemsNotRetrieved() {
                context.startActivity(intent);
            }
        }, sectionId, -1, false);
        return true;
    }

    /** An app link opens in the app, any other link in the in-app browser. */
    public void goToCustomOrExternalWeb(Activity activity, String url, String sectionId) {
        if (!processInternalLink(url, GBLinkContextBundle.createSectionContext(activity, url, sectionId))) {
            IntentUtils.startCustomBrowser(activity, url, sectionId);
        }
    }

    /**
     * A contact link: an app or web link as goToCustomOrExternalWeb opens it; any other (tel:,
     * mailto:, sms:, geo:…) in the app that the system has for it.
     */
    public void manageContactLink(Activity activity, String link) {
        if (link == null || link.isEmpty()) {
            return;
        }
        // Any link starting with "http" takes the web path, and so does a link naming a known
        // section.
        if (link.startsWith("http") || getSectionIdFromUrl(link) != null) {
            goToCustomOrExternalWeb(activity, link, null);
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            GBLog.w("GBLinksManager", "No app for " + link);
        }
    }

    /** Runs the link of a click-to section. */
    public void manageClickToCallLink(Activity activity, String targetSectionId) {
        manageContactLink(activity, Settings.getGbsettingsSectionsLink(targetSectionId));
    }

    /** The kind of screen that an app link names first: "loyalty" for "obvizo://loyalty?item=5"; null for other links. */
    public String getSectionTypeUrl(String url) {
        // A null URL or one without "://" gives null.
        int start = url == null ? -1 : url.indexOf("://");
        if (start < 0) {
            return null;
        }
        String type = url.substring(start + 3).split("[/?&=]")[0];
        return type.isEmpty() ? null : type;
    }
}
