package com.obvizo.v2.core.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obvizo.v2.core.common.activities.CustomBrowserActivity;
import com.obvizo.v2.core.common.activities.DailymotionVideoPlayerActivity;
import com.obvizo.v2.core.common.activities.VideoPlayerActivity;
import com.obvizo.v2.data.Settings;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;

/**
 * Intents to the app's own screens and to the apps outside it.
 */
public class IntentUtils {

    private static final String TAG = IntentUtils.class.getSimpleName();

    /** The in-app browser on the url. */
    public static void startCustomBrowser(Activity activity, String url, String sectionId) {
        activity.startActivity(customBrowserIntent(activity, url, sectionId));
    }

    /** The intent of the in-app browser on the url. */
    public static Intent customBrowserIntent(Context context, String url, String sectionId) {
        Intent intent = new Intent(context, CustomBrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("sectionId", sectionId);
        return intent;
    }

    /** The in-app browser on the url, from the activity if it is still there. */
    public static void openInternalBrowser(String sectionId, String url, WeakReference<? extends Activity> activity) {
        // The activity may have been finished and collected by the time this runs; then nothing
        // opens.
        Activity from = activity.get();
        if (from != null) {
            startCustomBrowser(from, url, sectionId);
        }
    }

    /** A video: one of Dailymotion in its player, any other in the app's player. */
    public static void startVideoPlayer(Activity activity, String url) {
        // A url without a host gives a null host and goes to the app's player.
        String host = Uri.parse(url).getHost();
        // A host ending with "dailymotion.com", or exactly "dai.ly", goes to the Dailymotion
        // player.
        if (host != null && (host.endsWith("dailymotion.com") || host.equals("dai.ly"))) {
            DailymotionVideoPlayerActivity.startActivity(activity, url);
        } else {
            activity.startActivity(new Intent(activity, VideoPlayerActivity.class)
                    .putExtra("player_url", url)
                    .putExtra("exoplayer_enabled", Settings.getGbsettingsExoplayerenabled()));
        }
    }

    /** The app outside that shows the url (browser, store, mail, phone, viewer…), if there is one. */
    public static void doActionView(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            GBLog.w(TAG, "No app shows " + url);
        }
    }

    /**
     * An "intent://…#Intent;…;end" link of a page: the app it names, else its fallback page, else
     * the store page of its package. A page only reaches browsable activities.
     */
    public static void processIntentUri(Context context, String intentUri) {
        try {
            Intent intent = Intent.parseUri(intentUri, Intent.URI_INTENT_SCHEME);
            // BROWSABLE limits the target to activities that accept links from a page.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Clearing the component and selector stops the link from naming a component directly,
            // so the intent resolves only by its action, data and categories.
            intent.setComponent(null);
            intent.setSelector(null);
            String fallbackUrl = intent.getStringExtra("browser_fallback_url");
            if (Utils.canResolveIntent(context, intent)) {
                context.startActivity(intent);
            } else if (fallbackUrl != null) {
                doActionView(context, fallbackUrl);
            } else if (intent.getPackage() != null) {
                // The store link goes through doActionView, so a device without a store app only
                // logs.
                doActionView(context, "market://details?id=" + intent.getPackage());
            }
        } catch (URISyntaxException e) {
            GBLog.e(TAG, "Bad intent link " + intentUri, e);
        }
    }
}
