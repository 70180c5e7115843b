package com.obvizo.v2.core.data.links;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.data.Settings;

/**
 * Reads the app's own links, "inopol://section/{sectionId}", and opens what they name.
 */
public class GBLinksManager {

    private static final String SECTION_LINK = CommonConstants.DEEP_LINKING_CUSTOM_SCHEME + "section/";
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
        if (url == null || !url.startsWith(SECTION_LINK)) {
            return null;
        }
        String sectionId = url.substring(SECTION_LINK.length()).split("[/?]")[0];
        return Settings.hasSection(sectionId) ? sectionId : null;
    }

    /** Opens an app link in the app; false when the link is not one. */
    public boolean processInternalLink(String url, GBLinkContextBundle contextBundle) {
        String sectionId = getSectionIdFromUrl(url);
        if (sectionId == null) {
            return false;
        }
        Intent intent = NavigationAndDetailsFactory.getNavigationIntent(contextBundle.getContext(), sectionId);
        contextBundle.getContext().startActivity(intent);
        return true;
    }

    /** An app link opens in the app, any other link in the in-app browser. */
    public void goToCustomOrExternalWeb(Activity activity, String url, String sectionId) {
        if (!processInternalLink(url, GBLinkContextBundle.createSectionContext(activity, url, sectionId))) {
            IntentUtils.startCustomBrowser(activity, url, sectionId);
        }
    }

    //region Nodes, contact, couponing
    /**
     * A contact link: an app or web link as goToCustomOrExternalWeb opens it; any other (tel:,
     * mailto:, sms:, geo:…) in the app that the system has for it.
     */
    public void manageContactLink(Activity activity, String link) {
        if (link == null || link.isEmpty()) {
            return;
        }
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
    //endregion
}
