package com.obvizo.v2.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.activities.SplashscreenActivity;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Starts the app's screens as the app starts them.
 */
public class AppTest {

    /** The launcher activity, as a tap on the app's icon starts it, once it has gone on or shows a splash ad. */
    public static SplashscreenActivity launch() {
        // The launch intent comes from the manifest's launcher entry, so the splash gets the same
        // action, category and extras a tap on the icon gives it.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        final SplashscreenActivity splash = Robolectric.buildActivity(SplashscreenActivity.class, launcher).setup().get();
        // Either outcome ends the wait: the splash finishes when it moves on, or it stays with the
        // ad container filled. Without this wait, callers would see the splash before its
        // background work has landed.
        await(() -> splash.isFinishing() || ((ViewGroup) splash.findViewById(R.id.splash_ad_container)).getChildCount() > 0);
        return splash;
    }

    /** Runs the main thread until the background work makes the condition true (at most 5 s). */
    public static boolean await(BooleanSupplier condition) {
        // 250 rounds with a 20 ms sleep make the 5 s cap (250 × 20 = 5000 ms). Idling comes first,
        // so a condition met by already queued work returns without any sleep.
        for (int i = 0; i < 250; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set instead of dropping it. With the flag set, later
                // sleeps throw at once, so the remaining rounds run without pausing.
                Thread.currentThread().interrupt();
            }
        }
        // Reports the timeout instead of failing, so each caller decides what a miss means.
        return false;
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // setup() only drives the lifecycle. Idling then runs what the creation and resume
        // callbacks posted to the main looper.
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

    /** A finger pressed at (x, fromY), moved in ten steps to (x, toY) and lifted. */
    public static void drag(View view, float x, float fromY, float toY) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int step = 1; step <= 10; step++) {
            // Each move comes 20 ms after the previous one and covers a tenth of the way. From 100
            // to 200, step 3 is at 130 at time + 60 ms; the lift at time + 300 ms follows the last
            // move by 100 ms.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20 * step, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * step / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 300, MotionEvent.ACTION_UP, x, toY, 0));
    }

    /** Runs what the main thread has been handed. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
