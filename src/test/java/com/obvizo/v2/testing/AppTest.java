package com.obvizo.v2.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.activities.SplashscreenActivity;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app's screens as the app starts them.
 */
public class AppTest {

    /** The launcher activity, as a tap on the app's icon starts it. */
    public static SplashscreenActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(SplashscreenActivity.class, launcher).setup().get();
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The root screen on a section, as the navigation opens it. */
    public static HomeRootActivity section(String sectionId) {
        return start(HomeRootActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeRootActivity.class)
                .putExtra("sectionId", sectionId));
    }

    public static <T extends SimpleNavbarFragment> T screen(FragmentActivity activity) {
        @SuppressWarnings("unchecked")
        T fragment = (T) activity.getSupportFragmentManager().findFragmentById(R.id.root_container);
        return fragment;
    }

    /** Runs what the main thread has been handed. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
