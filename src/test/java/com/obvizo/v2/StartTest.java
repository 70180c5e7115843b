/*
 * Follows the app from its launcher. The splash screen must start the home root activity and
 * finish itself. The home screen built from that intent must show the logo in its navbar and list
 * its widgets, with the slideshow cell first.
 */
package com.obvizo.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.activities.SplashscreenActivity;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.widgets.fragments.WidgetsHomeFragment;
import com.obvizo.v2.core.widgets.navigation.views.WBannerNavigationSlideshowCell;
import com.obvizo.v2.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensTheHomeSectionWithItsNavbar() {
        SplashscreenActivity splash = AppTest.launch();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeRootActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The home activity is built from the very intent the splash started.
        HomeRootActivity home = AppTest.start(HomeRootActivity.class, next);
        SimpleNavbarFragment screen = AppTest.screen(home);
        // The home section shows its logo rather than a title (showtitle false, a title image).
        assertEquals(View.VISIBLE, screen.mNavbar.getTitleImage().getVisibility());
        assertTrue(screen.mNavbar.getTitleImage().getDrawable() != null);
        // Its screen lists its widgets (no photos without the backend): the carousel, grid, newsletter and lists.
        RecyclerView widgets = ((WidgetsHomeFragment) screen).getRecyclerView();
        // The first position's view wraps the slideshow cell as its first child.
        assertEquals(10, widgets.getAdapter().getItemCount());
        WBannerNavigationSlideshowCell slide = (WBannerNavigationSlideshowCell) ((ViewGroup) widgets.getLayoutManager().findViewByPosition(0)).getChildAt(0);
        assertEquals("The city's news", slide.getViewTextDescription().getText().toString());
    }
}
