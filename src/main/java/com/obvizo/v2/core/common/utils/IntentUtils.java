package com.obvizo.v2.core.common.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Intents to the app's own screens.
 */
public class IntentUtils {

    /** The in-app browser on the url. */
    public static void startCustomBrowser(Activity activity, String url, String sectionId) {
        Intent intent = new Intent().setClassName(activity, "com.obvizo.v2.core.common.activities.CustomBrowserActivity");
        intent.putExtra("url", url);
        intent.putExtra("sectionId", sectionId);
        activity.startActivity(intent);
    }
}
