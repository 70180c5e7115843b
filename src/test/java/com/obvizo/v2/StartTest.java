package com.obvizo.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.activities.SplashscreenActivity;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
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

        HomeRootActivity home = AppTest.start(HomeRootActivity.class, next);
        SimpleNavbarFragment screen = AppTest.screen(home);
        // The home section shows its logo rather than a title (showtitle false, a title image).
        assertEquals(View.VISIBLE, screen.mNavbar.getTitleImage().getVisibility());
        assertTrue(screen.mNavbar.getTitleImage().getDrawable() != null);
        // Its screen is not built yet: the not-found page.
        assertEquals("Coming soon", ((TextView) home.findViewById(R.id.not_found_text_title)).getText().toString());
    }
}
