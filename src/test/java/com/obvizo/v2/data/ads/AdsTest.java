/*
 * Checks how the ad manager fetches the ad settings, loads creatives into views and handles taps.
 * campaign writes ads.json, with an empty campaign before the target one, plus a 160 by 25 PNG.
 * Tests then open screens or make AdsBannerManager instances with a Shown listener that records
 * views and failures. The backend's request log shows what was fetched or pinged: the settings are
 * requested once however many screens need them. Reload timing is tested by moving the banner
 * handler's last-load time back through reflection instead of waiting 15 s.
 */
package com.obvizo.v2.data.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.activities.SplashscreenActivity;
import com.obvizo.v2.testing.AppTest;
import com.obvizo.v2.testing.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/** The internal campaign's ads, served by the backend replacement's ad settings. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Rule
    public final Backend backend = new Backend();

    /** A screen's side of the ads manager: what it was handed. */
    static class Shown implements AdsManagerListener {
        /**
         * Holds the views handed over, in order, and the number of failures; told waits until
         * either is non-zero.
         */
        final List<View> views = new ArrayList<>();
        int failures;

        @Override
        public void onAdExists(View adView) {
            views.add(adView);
        }

        @Override
        public void onAdExists(GBNativeAd ad) {
        }

        @Override
        public void onAdFailed() {
            failures++;
        }

        boolean told() {
            return AppTest.await(() -> views.size() + failures > 0);
        }
    }

    /** One creative {image, tracking link, internal link} ("" for none) of the ad kind. */
    private static String creative(String kind, String image, String link, String internal) {
        // An empty string gives an empty field in the JSON, not a missing one.
        return "\"" + kind + "\":[{\"imageurl\":\"" + image + "\",\"linkurl\":\"" + link + "\",\"internalurl\":\"" + internal + "\"}]";
    }

    /** The ad settings of campaign "inopol" (the one settings.json names), and its images. */
    private void campaign(String... creatives) throws Exception {
        // The empty other campaign comes first, so the manager must pick the campaign by name, not
        // by position.
        backend.write("ads.json", "{\"campains\":{\"other\":{},\n\"inopol\":{" + String.join(",", creatives) + "}}}");
        // A 160 by 25 image, a 6.4 to 1 ratio, so scaled heights are easy to check.
        BufferedImage image = new BufferedImage(160, 25, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        backend.write("files/ad.png", png.toByteArray());
    }

    private String url(String path) throws Exception {
        return backend.url(path);
    }

    private boolean requested(String request) {
        // Checks for an exact log line, with a wait because the request may come from the ad
        // thread.
        return AppTest.await(() -> backend.server().getRequestLog().contains(request));
    }

    private long count(String request) {
        // Counts right away with no wait, so callers settle or await first.
        return backend.server().getRequestLog().stream().filter(request::equals).count();
    }

    /** Lets the ad thread end what it was handed (the backend is on loopback). */
    private static void settle() throws InterruptedException {
        Thread.sleep(300);
        AppTest.idle();
    }

    private static ViewGroup banner(Activity section) {
        // The section's banner slot; its child 0 is the ad image.
        return (ViewGroup) section.findViewById(R.id.snf_ad_view);
    }

    @Test
    public void sectionWithABannerShowsItAndItsTapOpensTheInternalLinkAndPingsTheTrackingLink() throws Exception {
        campaign(creative("banner", url("/files/ad.png"), url("/ads/click?c=banner"), "inopol://section/magazine"));
        HomeRootActivity agenda = AppTest.section("agenda");
        assertTrue(AppTest.await(() -> banner(agenda).getVisibility() == View.VISIBLE));
        ImageView ad = (ImageView) banner(agenda).getChildAt(0);
        // 160x25 on a 320 px screen: full width at its aspect height
        assertEquals(320, ad.getDrawable().getIntrinsicWidth() * 2);
        // On a 320 px width at 160 by 25, the height is 25 × 320 / 160 = 50 px.
        assertEquals(50, ad.getLayoutParams().height);
        // The settings request is matched exactly, including its platform query.
        assertTrue(backend.server().getRequestLog().contains("GET /apiv3/getAdSettings?platform=android"));

        ad.performClick();
        Intent opened = shadowOf(agenda).getNextStartedActivity();
        assertEquals(HomeRootActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("magazine", opened.getStringExtra("sectionId"));
        // Because the creative also has a tracking link, that link is pinged.
        assertTrue(requested("GET /ads/click?c=banner"));

        // a section without a banner asks for none
        assertEquals(View.GONE, banner(AppTest.section("magazine")).getVisibility());
        // Still one settings request after a second section opens, so the fetched settings are
        // reused.
        assertEquals(1, count("GET /apiv3/getAdSettings?platform=android"));
    }

    @Test
    public void bannerIsReloadedOnAResumeOnlyWhenItIs15SecondsOld() throws Exception {
        campaign(creative("banner", url("/files/ad.png"), "", ""));
        ActivityController<HomeRootActivity> screen = Robolectric.buildActivity(HomeRootActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeRootActivity.class).putExtra("sectionId", "agenda")).setup();
        assertTrue(AppTest.await(() -> banner(screen.get()).getChildCount() == 1));
        View first = banner(screen.get()).getChildAt(0);

        // A resume within 15 s of the load keeps the same view.
        screen.pause().resume();
        settle();
        assertEquals(first, banner(screen.get()).getChildAt(0));

        // 16 s later: the banner's last load is moved back as that time would
        Object handler = ReflectionHelpers.getField(ReflectionHelpers.getField(AppTest.screen(screen.get()), "mBannerManager"), "mHandler");
        long loaded = ReflectionHelpers.getField(handler, "mLastTimeAdHasBeenRefreshed");
        // Moving it 16000 ms back makes the banner 16 s old, past the 15 s limit.
        ReflectionHelpers.setField(handler, "mLastTimeAdHasBeenRefreshed", loaded - 16000);
        screen.pause().resume();
        // A new view takes the old one's place in the slot, which still holds a single child.
        assertTrue(AppTest.await(() -> banner(screen.get()).getChildAt(0) != first));
        assertEquals(1, banner(screen.get()).getChildCount());
        // Two image fetches but one settings fetch: a reload loads the creative again, not the
        // settings.
        assertEquals(2, count("GET /files/ad.png"));
        assertEquals(1, count("GET /apiv3/getAdSettings?platform=android"));
    }

    private List<String> images() {
        // Requests for either creative; the query part tells which one was fetched.
        return backend.server().getRequestLog().stream().filter(r -> r.startsWith("GET /files/ad.png?")).collect(Collectors.toList());
    }

    @Test
    public void aBannerTappedWhileItsReloadIsOnTheWayOpensItsOwnLink() throws Exception {
        // Two creatives share one image under different queries, ?magazine and ?discover, each
        // matching its internal link's section.
        campaign(String.format("\"banner\":[{\"imageurl\":\"%s\",\"internalurl\":\"inopol://section/magazine\"},"
                + "{\"imageurl\":\"%s\",\"internalurl\":\"inopol://section/discover\"}]", url("/files/ad.png?magazine"), url("/files/ad.png?discover")));
        ActivityController<HomeRootActivity> screen = Robolectric.buildActivity(HomeRootActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeRootActivity.class).putExtra("sectionId", "agenda")).setup();
        assertTrue(AppTest.await(() -> banner(screen.get()).getChildCount() == 1));
        Object handler = ReflectionHelpers.getField(ReflectionHelpers.getField(AppTest.screen(screen.get()), "mBannerManager"), "mHandler");
        View shown;
        String shownImage;
        String nextImage;
        do {
            // a resume 16 s after the last load reloads the banner, until the reload draws the other creative
            shown = banner(screen.get()).getChildAt(0);
            int loads = images().size();
            // The last image fetched is the one on screen.
            shownImage = images().get(loads - 1);
            long loaded = ReflectionHelpers.getField(handler, "mLastTimeAdHasBeenRefreshed");
            ReflectionHelpers.setField(handler, "mLastTimeAdHasBeenRefreshed", loaded - 16000);
            screen.pause().resume();
            // Polls for up to 250 × 20 ms = 5 s for the reload's image request.
            for (int i = 0; i < 250 && images().size() == loads; i++) {
                Thread.sleep(20);
            }
            // Takes the request that follows those already counted; if none came, this throws.
            nextImage = images().get(loads);
            // If the same creative was drawn again, wait for its new view to replace the shown
            // one, then try another reload.
            if (nextImage.equals(shownImage)) {
                View old = shown;
                assertTrue(AppTest.await(() -> banner(screen.get()).getChildAt(0) != old));
            }
        } while (nextImage.equals(shownImage));

        // the banner still shown while the other one loads opens its own link
        shown.performClick();
        // The text after '?' names the shown creative's section; for example, ?discover gives
        // discover.
        assertEquals(shownImage.substring(shownImage.indexOf('?') + 1), shadowOf(screen.get()).getNextStartedActivity().getStringExtra("sectionId"));
    }

    @Test
    public void splashAdIsShownAtStartThenTheAppGoesOn() throws Exception {
        campaign(creative("splash", url("/files/ad.png"), "https://ads.example.com/offer", ""));
        SplashscreenActivity splash = AppTest.launch();
        ImageView ad = (ImageView) ((ViewGroup) splash.findViewById(R.id.splash_ad_container)).getChildAt(0);
        // The splash ad fills the container's height.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, ad.getLayoutParams().height);
        // Nothing is started while the ad is showing.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // After 3 s of main-looper time, the home must be started and the splash must be
        // finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(HomeRootActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeWidgetsGetTheCampaignsHomeBannerAndHomeRectangle() throws Exception {
        campaign(creative("homebanner", url("/files/ad.png"), "", ""), creative("homerectangle", url("/files/ad.png"), "", ""));
        HomeRootActivity home = AppTest.section("home");
        Shown banner = new Shown();
        Shown rectangle = new Shown();
        // Each manager is made by hand with its own Shown; the string names the widget's ad kind.
        new AdsBannerManager(home, banner, "homeBanner");
        new AdsBannerManager(home, rectangle, "homeRectangle");
        assertTrue(banner.told() && rectangle.told());
        // The home banner spans its parent's width.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, banner.views.get(0).getLayoutParams().width);
        // widget_ads_rectangle_width (300 dp) under the 320 px screen, 83 % of it high
        assertEquals(300, rectangle.views.get(0).getLayoutParams().width);
        // 300 × 0.83 = 249 px.
        assertEquals(249, rectangle.views.get(0).getLayoutParams().height);
    }

    @Test
    public void withoutTheCampaignOrItsAdTheScreensShowNoneAndAreToldOnce() throws Exception {
        // no ad settings: the start goes on at once, the section shows no banner
        SplashscreenActivity splash = AppTest.launch();
        // With no ads.json at all, the home is started at once.
        assertEquals(HomeRootActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        HomeRootActivity agenda = AppTest.section("agenda");
        assertTrue(requested("GET /apiv3/getAdSettings?platform=android"));
        Shown splashAd = new Shown();
        // The splash form of the manager must, without settings, fail once and hand over no view.
        new AdsBannerManager(agenda, splashAd, true, null);
        assertTrue(splashAd.told());
        settle();
        // The section's banner slot stays hidden and empty.
        assertEquals(View.GONE, banner(agenda).getVisibility());
        assertEquals(0, banner(agenda).getChildCount());
        assertEquals(1, splashAd.failures);

        // settings without the campaign; a campaign without the ad kind, or whose image is not there
        backend.write("ads.json", "{\"campains\":{\"other\":{}}}");
        Shown noCampaign = new Shown();
        // A settings file without the target campaign must give one failure.
        new AdsBannerManager(agenda, noCampaign, false, "agenda");
        assertTrue(noCampaign.told());
        // The banner kind is now present, but its image is not served.
        campaign(creative("banner", url("/files/none.png"), "", ""));
        Shown noKind = new Shown();
        Shown noImage = new Shown();
        // This campaign has no home rectangle kind.
        new AdsBannerManager(agenda, noKind, "homeRectangle");
        new AdsBannerManager(agenda, noImage, false, "agenda");
        assertTrue(noKind.told() && noImage.told());
        settle();
        // Each listener fails exactly once and gets no view, even after settling.
        for (Shown told : Arrays.asList(noCampaign, noKind, noImage)) {
            assertEquals(1, told.failures);
            assertTrue(told.views.isEmpty());
        }
    }

    @Test
    public void aTapOpensTheInternalLinkElseTheWebLinkOutsideAndPingsOnlyBesideAnInternalLink() throws Exception {
        campaign(creative("homerectangle", url("/files/ad.png"), "", "inopol://section/agenda"),
                creative("homebanner", url("/files/ad.png"), url("/ads/click?c=home"), "inopol://section/discover"),
                creative("splash", url("/files/ad.png"), "https://ads.example.com/offer", ""),
                creative("banner", url("/files/ad.png"), "", ""));
        HomeRootActivity home = AppTest.section("home");
        Shown rectangle = new Shown();
        Shown homeBanner = new Shown();
        Shown splash = new Shown();
        Shown banner = new Shown();
        new AdsBannerManager(home, rectangle, "homeRectangle");
        new AdsBannerManager(home, homeBanner, "homeBanner");
        new AdsBannerManager(home, splash, true, null);
        new AdsBannerManager(home, banner, false, "agenda");
        // Every manager must have its view before any tap.
        assertTrue(rectangle.told() && homeBanner.told() && splash.told() && banner.told());

        // an internal link alone (a widget's too) opens its section, with no ping
        rectangle.views.get(0).performClick();
        // The rectangle has only an internal link, so agenda opens.
        assertEquals("agenda", shadowOf(home).getNextStartedActivity().getStringExtra("sectionId"));
        // beside a tracking link, the link is pinged
        homeBanner.views.get(0).performClick();
        assertEquals("discover", shadowOf(home).getNextStartedActivity().getStringExtra("sectionId"));
        assertTrue(requested("GET /ads/click?c=home"));
        // a web link alone opens outside the app
        splash.views.get(0).performClick();
        Intent outside = shadowOf(home).getNextStartedActivity();
        // A web link alone is opened with ACTION_VIEW on its address.
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://ads.example.com/offer", outside.getDataString());
        // no link: no tap
        assertFalse(banner.views.get(0).hasOnClickListeners());
        // Settling lets any late ping reach the log.
        settle();
        // Only the home banner's ping reached /ads/: taps with only an internal link or only a web
        // link ping nothing.
        assertEquals(1, backend.server().getRequestLog().stream().filter(r -> r.startsWith("GET /ads/")).count());
    }
}
