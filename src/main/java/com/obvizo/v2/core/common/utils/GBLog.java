/*
 * Thin static wrappers over android.util.Log that pass the tag, message and optional throwable
 * through unchanged, one per log level.
 */
package com.obvizo.v2.core.common.utils;

import android.util.Log;

/**
 * The app's log.
 */
public class GBLog {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public static void v(String tag, String message) {
        Log.v(tag, message);
    }

    /** A message that must stand out in the log. */
    public static void important(String tag, String message) {
        // There is no level of its own for important messages, so they are written at warning
        // level and show up with the w() output.
        Log.w(tag, message);
    }
}
