/*
 * Answers permission checks against the application context, so callers need no Activity at hand.
 */
package com.obvizo.v2.core.common.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.obvizo.v2.GBApplication;

/**
 * The run-time permissions the app holds.
 */
public class PermissionsUtils {

    public static boolean isLocationPermissionGranted() {
        // ACCESS_FINE_LOCATION counts as granted only on an exact PERMISSION_GRANTED result; a
        // denied or never-requested permission gives false.
        return ContextCompat.checkSelfPermission(GBApplication.getAppContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }
}
