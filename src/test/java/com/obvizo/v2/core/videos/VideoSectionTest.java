/*
 * Drives the video section's pager and cells. Each test writes one feed per page through the
 * backend rule, opens the section, and waits until a titled cell is laid out, using
 * VideoTemplatesTest's helpers. Page titles come from the shared settings' subsections, so a test
 * that adds a subsection removes it again. The last test reads the player intent that a tap on a
 * row, or on a slideshow page, starts.
 */
package com.obvizo.v2.core.videos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.activities.VideoPlayerActivity;
import com.obvizo.v2.core.videos.list.fragments.VideoListPagerFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.testing.AppTest;
import com.obvizo.v2.testing.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VideoSectionTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void theSectionPagesThroughItsSubsectionsTitledAsTheSettingsSay() throws Exception {
        // Feeds are named by section id and page index: page 0 reads videos-0, page 1 reads
        // videos-1.
        VideoTemplatesTest.feed(backend, "videos-0", "Launch");
        VideoTemplatesTest.feed(backend, "videos-1", "Eclipse");
        HomeRootActivity home = VideoTemplatesTest.open("videos", "Launch");
        VideoListPagerFragment screen = AppTest.screen(home);
        ViewPager pager = screen.getPager();
        // There are two pages, one per subsection in the settings, with their titles in order.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Latest", pager.getAdapter().getPageTitle(0));
        assertEquals("Popular", pager.getAdapter().getPageTitle(1));

        // Moving to page 1 must load videos-1 and put that page's title in the navbar.
        pager.setCurrentItem(1);
        VideoTemplatesTest.show(home, "Eclipse");
        assertEquals("Popular", screen.mNavbar.getTitle().getText().toString());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aRecreatedSectionOpensItsNextPagesInItsTemplate() throws Exception {
        VideoTemplatesTest.feed(backend, "videos-0", "Launch");
        VideoTemplatesTest.feed(backend, "videos-2", "Comet");
        // Settings is static state shared by all tests, so the added third subsection outlives
        // this test unless it is removed.
        Settings.load(RuntimeEnvironment.getApplication());
        ArrayNode subsections = (ArrayNode) Settings.at("sections/videos/subsections");
        subsections.add(new ObjectMapper().readTree("{\"title\":\"Archive\"}"));
        try {
            // The activity is built by hand rather than through AppTest.section, so the controller
            // can recreate it later.
            ActivityController<HomeRootActivity> controller = Robolectric.buildActivity(HomeRootActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), HomeRootActivity.class).putExtra("sectionId", "videos")).setup();
            VideoTemplatesTest.show(controller.get(), "Launch");
            // Turned, the screen is built again; the third page is made only then.
            controller.recreate();
            ((VideoListPagerFragment) AppTest.screen(controller.get())).getPager().setCurrentItem(2);
            VideoTemplatesTest.show(controller.get(), "Comet");
        } finally {
            // Index 2 is the entry added above; removing it in finally keeps later tests at two
            // pages even when this one fails.
            subsections.remove(2);
        }
    }

    @Test
    public void aTapPlaysTheVideoFromARowAndFromASlideshowPage() throws Exception {
        VideoTemplatesTest.feed(backend, "videos-0", "Launch", "Orbit");
        HomeRootActivity home = VideoTemplatesTest.open("videos", "Orbit");
        // Orbit is item 1 of the feed, so its URL ends in v1.mp4.
        VideoTemplatesTest.cell(home.getWindow().getDecorView(), "Orbit").performClick();
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("https://cdn.test/v1.mp4", play.getStringExtra("player_url"));

        // In the slideshow template the first video sits on a page, not in a row; item 0 gives
        // v0.mp4.
        VideoTemplatesTest.feed(backend, "videosslideshow", "Launch", "Orbit", "Trailer");
        home = VideoTemplatesTest.open("videosslideshow", "Launch");
        VideoTemplatesTest.cell(home.getWindow().getDecorView(), "Launch").performClick();
        assertEquals("https://cdn.test/v0.mp4", shadowOf(home).getNextStartedActivity().getStringExtra("player_url"));
    }
}
