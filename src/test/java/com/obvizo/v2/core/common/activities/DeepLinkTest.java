package com.obvizo.v2.core.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.obvizo.v2.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    /** What the deep link screen opens for an app link that the system hands the app. */
    private static Intent route(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(SplashscreenActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view, 0).activityInfo.name);
        SplashscreenActivity splash = AppTest.start(SplashscreenActivity.class, view);
        Intent deepLink = shadowOf(splash).getNextStartedActivity();
        assertEquals(DeepLinkActivity.class.getName(), deepLink.getComponent().getClassName());
        assertEquals(link, deepLink.getStringExtra("externalLinkIntentData"));
        return shadowOf(AppTest.start(DeepLinkActivity.class, deepLink)).getNextStartedActivity();
    }

    @Test
    public void appLinksAreRoutedInTheAppAndOthersFallBackToTheNavigation() {
        Intent known = route("inopol://section/agenda");
        assertEquals(HomeRootActivity.class.getName(), known.getComponent().getClassName());
        assertEquals("agenda", known.getStringExtra("sectionId"));

        Intent unknown = route("inopol://section/nowhere");
        assertEquals(HomeRootActivity.class.getName(), unknown.getComponent().getClassName());
        assertNull(unknown.getStringExtra("sectionId"));

        DeepLinkActivity noData = AppTest.start(DeepLinkActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeepLinkActivity.class));
        assertTrue(noData.isFinishing());
    }
}
