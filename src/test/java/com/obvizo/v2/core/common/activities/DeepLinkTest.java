/*
 * Robolectric tests of app links: a custom-scheme VIEW link is resolved through the manifest to
 * the splash screen, which passes the raw link on to the deep link screen, whose next started
 * activity is where the user lands. route() runs that whole chain and polls for the deep link
 * screen's first intent, so each test case only looks at the destination. The Backend rule serves
 * the feeds that item links are looked up in.
 */
package com.obvizo.v2.core.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.obvizo.v2.core.articles.detail.activities.ArticleDetailToolbarUpActivity;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.testing.AppTest;
import com.obvizo.v2.testing.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Rule
    public Backend backend = new Backend();

    /** What the deep link screen opens for an app link that the system hands the app. */
    private static Intent route(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving a BROWSABLE VIEW intent through the package manager shows the manifest sends
        // the app's scheme to the splash screen.
        assertEquals(SplashscreenActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view, 0).activityInfo.name);
        SplashscreenActivity splash = AppTest.start(SplashscreenActivity.class, view);
        Intent deepLink = shadowOf(splash).getNextStartedActivity();
        assertEquals(DeepLinkActivity.class.getName(), deepLink.getComponent().getClassName());
        // The splash screen forwards the link unchanged as a string extra.
        assertEquals(link, deepLink.getStringExtra("externalLinkIntentData"));
        DeepLinkActivity activity = AppTest.start(DeepLinkActivity.class, deepLink);
        Intent[] next = new Intent[1];
        // The deep link screen may start its target later, so this polls until an intent appears;
        // the array slot carries it out of the lambda.
        AppTest.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void appLinksAreRoutedInTheAppAndOthersFallBackToTheNavigation() throws Exception {
        Intent known = route("inopol://section/agenda");
        assertEquals(HomeRootActivity.class.getName(), known.getComponent().getClassName());
        assertEquals("agenda", known.getStringExtra("sectionId"));

        Intent unknown = route("inopol://section/nowhere");
        assertEquals(HomeRootActivity.class.getName(), unknown.getComponent().getClassName());
        // An unknown section still opens the root screen, but with no section chosen.
        assertNull(unknown.getStringExtra("sectionId"));

        // A link to an item opens it in its section's detail, or the section when its feed lacks it.
        backend.write("feeds/magazine.json", "{\"items\": [{\"type\": \"article\", \"id\": \"a0\", \"title\": \"First\","
                + " \"url\": \"http://news.test/a0\"}, {\"type\": \"article\", \"id\": \"a1\", \"title\": \"Second\", \"url\": \"http://news.test/a1\"}]}");
        Intent article = route("inopol://section/magazine/item/a1");
        assertEquals(ArticleDetailToolbarUpActivity.class.getName(), article.getComponent().getClassName());
        // Hits are cleared so that only those logged by the detail screen remain for the exact
        // check below.
        StatsManager.getInstance().getHits().clear();
        AppTest.start(ArticleDetailToolbarUpActivity.class, article);
        // The detail logs its screen name, then an item hit of the form item:section:id.
        assertEquals("[ArticleDetail, item:magazine:a1]", StatsManager.getInstance().getHits().toString());
        Intent missing = route("inopol://section/magazine/item/a9");
        assertEquals(HomeRootActivity.class.getName(), missing.getComponent().getClassName());
        // The missing item falls back to its own section, not to the root screen.
        assertEquals("magazine", missing.getStringExtra("sectionId"));

        DeepLinkActivity noData = AppTest.start(DeepLinkActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeepLinkActivity.class));
        // Started with no link at all, the deep link screen finishes at once.
        assertTrue(noData.isFinishing());
    }
}
