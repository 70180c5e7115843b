package com.obvizo.v2.core.data.links;

import android.app.Activity;
import android.content.Intent;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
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
}
