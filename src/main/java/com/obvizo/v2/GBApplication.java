/*
 * Gives static access to the application instance and its resources, and keeps a process-wide
 * counter that callers raise and lower as screens come and go.
 */
package com.obvizo.v2;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.obvizo.v2.core.common.utils.ui.UiUtils;

/**
 * The app: keeps its context for the static helpers and counts the screens in the foreground.
 */
public class GBApplication extends Application {

    private static GBApplication sInstance;
    private static int sCounter;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only here, so before onCreate getAppContext returns null and getAppResources throws
        // a NullPointerException.
        sInstance = this;
    }

    public static Context getAppContext() {
        return sInstance;
    }

    public static Resources getAppResources() {
        return sInstance.getResources();
    }

    public static String getSandboxDirPrefix() {
        return "";
    }

    public static void incrementCounter() {
        // The counter holds only what callers make of it: it is 0 when every increment has been
        // matched by a decrement.
        sCounter++;
    }

    public static void decrementCounter() {
        sCounter--;
    }

    public static int getCounterStateForBackground() {
        return sCounter;
    }

    /** The app's launcher icon. */
    public static Bitmap getAppIcon() {
        // Loads the icon through the package manager and turns the drawable into a Bitmap with
        // UiUtils.
        return UiUtils.drawableToBitmap(sInstance.getApplicationInfo().loadIcon(sInstance.getPackageManager()));
    }
}
