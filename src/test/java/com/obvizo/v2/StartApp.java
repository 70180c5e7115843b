/*
 * Runs the whole app in Robolectric against a local backend server and records the screen it ends
 * on. After the launcher starts, the loop builds each activity the previous one started, using the
 * class name in its intent, until one starts no other. That last decor view is walked for its
 * texts and drawn into a bitmap. The server is stopped in a finally block, so a failure on the way
 * does not leave it listening.
 */
package com.obvizo.v2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvizo.stubs.backend.BackendServer;
import com.obvizo.v2.testing.AppTest;
import com.obvizo.v2.testing.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app (README): the backend replacement on loopback serves the data folder given by
 * -Ddata (stubs/sample-data by default); the launcher activity starts as a tap on the icon would
 * and hands on to the screens it opens; the last one's visible texts are printed and its picture
 * is written to target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The data folder comes from the data system property. The server listens on the port the
        // Backend helper gives.
        BackendServer backend = new BackendServer(new File(System.getProperty("data", "stubs/sample-data")));
        backend.start(Backend.port());
        try {
            Activity activity = AppTest.launch();
            Intent next;
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
                // Half a second of real time lets work off the main thread, such as requests to
                // the server, progress before AppTest.idle is called.
                Thread.sleep(500);
                AppTest.idle();
            }
            View screen = activity.getWindow().getDecorView();
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            printTexts(screen);
            // NATIVE graphics mode is what makes this draw produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target/app-start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: " + png.getAbsolutePath());
        } finally {
            backend.stop();
        }
    }

    /**
     * Prints each non-empty TextView text depth first, button labels included. A view that is not
     * VISIBLE is skipped with its whole subtree.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
