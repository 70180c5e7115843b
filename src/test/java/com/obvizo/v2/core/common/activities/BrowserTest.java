/*
 * Robolectric tests of the in-app browser, reached the way the app reaches it: a home screen asks
 * the links manager to open a url, the test catches the started intent and launches the browser
 * activity with it. Helpers read the browser's WebView and pop started intents, and register fake
 * outside apps in the shadow package manager so that implicit intents have a handler. Each test
 * then calls the WebView's client, chrome client or download listener directly, as the page would,
 * and checks what got loaded or which intent was started. Because next() pops one intent per call,
 * a null result means nothing was started since the previous pop.
 */
package com.obvizo.v2.core.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.utils.HTML5VideoInterface;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    /** The browser as a web link of the home section opens it. */
    private static CustomBrowserActivity open(String url, boolean isNotification) {
        // AppTest.section gives a live home activity to launch from; the same section id goes to
        // goToCustomOrExternalWeb as its last argument.
        HomeRootActivity home = AppTest.section("home");
        GBLinksManager.instance().goToCustomOrExternalWeb(home, url, "home");
        Intent started = shadowOf(home).getNextStartedActivity();
        // Checks that the link was routed to the in-app browser rather than to an outside app
        // before the activity is built from it.
        assertEquals(CustomBrowserActivity.class.getName(), started.getComponent().getClassName());
        // The isNotification extra is put on the captured intent, so one routing path serves both
        // launch modes; true makes closing the browser reopen the app's root screen.
        return AppTest.start(CustomBrowserActivity.class, started.putExtra("isNotification", isNotification));
    }

    private static WebView web(Activity browser) {
        // The cast is needed because findViewById returns a plain View here.
        return (WebView) browser.findViewById(R.id.custom_browser_webview);
    }

    private static Intent next(Activity activity) {
        // Each call removes one intent from the shadow's queue and returns null once it is empty.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** An app outside that takes VIEW intents of the scheme. */
    private static void install(String pkg, String action, String scheme) {
        // The activity class is only a name the package manager can register; nothing in it runs.
        ComponentName app = new ComponentName(pkg, pkg + ".Main");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(action);
        // DEFAULT is needed for an implicit startActivity to match the filter, and BROWSABLE lets
        // intents built from web links match it.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        // A null scheme leaves a filter on the action alone, as for the YouTube player action,
        // whose intent carries no data.
        if (scheme != null) filter.addDataScheme(scheme);
        pm.addIntentFilterForActivity(app, filter);
    }

    @Test
    public void webLinkOpensTheBrowserUnderTheNavbarWhichWalksItsHistoryAndClosesToTheApp() throws Exception {
        CustomBrowserActivity browser = open("www.example.com/page", true);
        WebView web = web(browser);
        assertEquals("http://www.example.com/page", shadowOf(web).getLastLoadedUrl());
        // The WebView's top margin equals the navbar height, which keeps the page below the
        // navbar.
        assertEquals(browser.mNavBar.getNavBarHeight(), ((RelativeLayout.LayoutParams) web.getLayoutParams()).topMargin);
        assertTrue(StatsManager.getInstance().getHits().contains("CustomView"));

        // previous / next follow the page's history
        LinearLayout right = browser.mNavBar.getmButtonsRightContainer();
        // Two history entries with the second as current mean the page can go back but not
        // forward.
        shadowOf(web).pushEntryToHistory("http://www.example.com/page");
        shadowOf(web).pushEntryToHistory("http://www.example.com/two");
        // A resource load is what refreshes the navbar buttons from the history, so it must come
        // after the pushes.
        shadowOf(web).getWebViewClient().onLoadResource(web, "http://www.example.com/style.css");
        // Child 0 is the previous button and child 1 the next button.
        assertTrue(right.getChildAt(0).isEnabled());
        assertFalse(right.getChildAt(1).isEnabled());
        right.getChildAt(0).performClick();
        // performClick runs the listener even on a disabled view, which is why the forward count
        // still reaches 1.
        right.getChildAt(1).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(1, shadowOf(web).getGoForwardInvocations());

        // back walks the history, then closes; opened from a notification, closing opens the app
        browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back press goes back in the page, taking the goBack count from 1 to 2, and
        // leaves the activity open.
        assertEquals(2, shadowOf(web).getGoBackInvocations());
        assertFalse(browser.isFinishing());
        browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(browser.isFinishing());
        Intent root = next(browser);
        assertEquals(HomeRootActivity.class.getName(), root.getComponent().getClassName());
        // No sectionId on the root intent means the app opens on its default screen.
        assertNull(root.getStringExtra("sectionId"));
    }

    @Test
    public void linksOfThePageAreRoutedByScheme() {
        // Opened without the notification flag, so closing in this test starts nothing extra.
        CustomBrowserActivity browser = open("https://site.test/", false);
        WebView web = web(browser);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // web pages stay in the browser
        assertFalse(client.shouldOverrideUrlLoading(web, "https://site.test/next"));
        assertNull(next(browser));

        // openExternal: the outside browser on the decoded urlAndroid (over url), when one is there
        String external = "obvizo://openExternal?url=https%3A%2F%2Fa.test%2Fweb&urlAndroid=https%3A%2F%2Fa.test%2Fandroid";
        // True means the link was consumed; with no https handler installed yet, nothing is
        // started.
        assertTrue(client.shouldOverrideUrlLoading(web, external));
        assertNull(next(browser));
        install("org.browser", Intent.ACTION_VIEW, "https");
        client.shouldOverrideUrlLoading(web, external);
        // Once a handler exists, urlAndroid wins over url, and its percent-encoding is decoded.
        assertEquals("https://a.test/android", next(browser).getDataString());

        // documents: Google's viewer in the page; from the viewer, the outside viewer
        assertTrue(client.shouldOverrideUrlLoading(web, "https://site.test/a.pdf"));
        // The document url is percent-encoded as the viewer's url parameter, and the viewer itself
        // is loaded over http.
        assertEquals("http://docs.google.com/gview?embedded=true&url=https%3A%2F%2Fsite.test%2Fa.pdf", shadowOf(web).getLastLoadedUrl());
        // The last loaded url is now the viewer, so this document goes out as a VIEW intent
        // instead of loading in the page.
        client.shouldOverrideUrlLoading(web, "https://site.test/b.doc");
        assertEquals("https://site.test/b.doc", next(browser).getDataString());

        // other schemes go to their apps; intent:// to its app, else its fallback, else its store page
        client.shouldOverrideUrlLoading(web, "mailto:team@site.test");
        assertEquals("mailto:team@site.test", next(browser).getDataString());
        client.shouldOverrideUrlLoading(web, "intent://scan/#Intent;scheme=zxing;package=org.scanner;S.browser_fallback_url=https%3A%2F%2Fscan.test;end");
        // No app declares the zxing scheme yet, so the decoded browser_fallback_url is opened.
        assertEquals("https://scan.test", next(browser).getDataString());
        client.shouldOverrideUrlLoading(web, "intent://scan/#Intent;scheme=zxing;package=org.scanner;end");
        // With no fallback either, a store link is built from the intent's package.
        assertEquals("market://details?id=org.scanner", next(browser).getDataString());
        install("org.scanner", Intent.ACTION_VIEW, "zxing");
        client.shouldOverrideUrlLoading(web, "intent://scan/#Intent;scheme=zxing;package=org.scanner;end");
        // Once the scanner is installed, the intent's scheme and path become the data url.
        assertEquals("zxing://scan/", next(browser).getDataString());

        // a YouTube watch link starts the standalone player on its id, and the page stays
        install("com.google.android.youtube", "com.google.android.youtube.player.PLAY_STANDALONE", null);
        assertTrue(client.shouldOverrideUrlLoading(web, "https://www.youtube.com/watch?v=abc123&t=3"));
        Intent player = next(browser);
        assertEquals("com.google.android.youtube", player.getPackage());
        // The video id is taken from the v parameter alone; the t parameter is dropped.
        assertEquals("abc123", player.getStringExtra("video_id"));
        // the player failing to start hands the link to the outside apps
        browser.onActivityResult(101, Activity.RESULT_CANCELED, null);
        assertEquals("https://www.youtube.com/watch?v=abc123&t=3", next(browser).getDataString());

        // store pages open the store; fb:// the Facebook app; market:// also closes the browser
        client.onPageStarted(web, "https://play.google.com/store/apps/details?id=org.app", null);
        assertEquals("https://play.google.com/store/apps/details?id=org.app", next(browser).getDataString());
        client.onPageFinished(web, "fb://profile/42");
        assertEquals("fb://profile/42", next(browser).getDataString());
        assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=org.app"));
        assertEquals("market://details?id=org.app", next(browser).getDataString());
        assertTrue(browser.isFinishing());
    }

    @Test
    public void downloadsUploadsAndVideosOfThePageGoWhereTheBrowserSendsThem() {
        CustomBrowserActivity browser = open("https://site.test/", false);
        WebView web = web(browser);

        // downloads: the system viewer, by url alone for PDF and binaries
        shadowOf(web).getDownloadListener().onDownloadStart("https://site.test/f.pdf", "ua", "", "application/pdf", 10);
        Intent view = next(browser);
        assertEquals("https://site.test/f.pdf", view.getDataString());
        // For a PDF the intent has no MIME type, so the system picks a viewer by the url.
        assertNull(view.getType());
        shadowOf(web).getDownloadListener().onDownloadStart("https://site.test/f.mp3", "ua", "", "audio/mpeg", 10);
        // Other files keep the type given by the download, here audio/mpeg.
        assertEquals("audio/mpeg", next(browser).getType());

        // uploads: a chooser of openable files whose pick goes back to the page
        final Uri[][] picked = new Uri[1][];
        // The file chooser params are null; the browser builds its own chooser intent.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                picked[0] = value;
            }
        }, null);
        Intent chooser = next(browser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // receiveResult delivers the pick to the request that started the chooser, and the browser
        // passes its data uri to the page's callback as a one-element array.
        shadowOf(browser).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://docs/1")));
        assertEquals(Uri.parse("content://docs/1"), picked[0][0]);

        // HTML5 videos: each loaded page gets the script, whose play goes to the app's player
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://site.test/");
        // The script is injected by loading a javascript url, so it shows up as the last loaded
        // url.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("VideoHTML5.viewVideo(b[c].currentSrc)"));
        ((HTML5VideoInterface) shadowOf(web).getJavascriptInterface("VideoHTML5")).viewVideo("https://site.test/clip.mp4");
        // The player is not started at once here, so the looper is drained before the intent is
        // read.
        AppTest.idle();
        Intent player = next(browser);
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("https://site.test/clip.mp4", player.getStringExtra("player_url"));
        // The default of true makes this check fail if the extra is missing, so it proves false
        // was set.
        assertFalse(player.getBooleanExtra("exoplayer_enabled", true));
    }

    @Test
    public void securePagesTakeNoPlainContentAndTheUserAnswersLocationRequests() {
        CustomBrowserActivity browser = open("https://site.test/", false);
        WebView web = web(browser);
        // Mixed content is refused, so an https page loads no http resources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());

        // the page gets no location until the user answers; refused, it gets none
        final Boolean[] allowed = new Boolean[1];
        // The callback only records the allow flag, so the test can see whether and how it was
        // answered.
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://site.test/", new GeolocationPermissions.Callback() {
            @Override
            public void invoke(String origin, boolean allow, boolean retain) {
                allowed[0] = allow;
            }
        });
        // Still null: the prompt waits for the user instead of answering at once.
        assertNull(allowed[0]);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's title is the asking origin.
        assertEquals("https://site.test/", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The answer reaches the callback only after the looper runs.
        AppTest.idle();
        assertEquals(Boolean.FALSE, allowed[0]);
    }
}
