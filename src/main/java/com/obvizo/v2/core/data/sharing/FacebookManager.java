package com.obvizo.v2.core.data.sharing;

import android.app.Activity;

import com.obvizo.v2.core.common.utils.GBLog;

/**
 * The app's Facebook link. The Facebook SDK can't be had here: the install tracker (the app
 * activations that the screens report) goes to the app's log.
 */
public class FacebookManager {

    private static final String TAG = FacebookManager.class.getSimpleName();
    private static FacebookManager sInstance;

    public static synchronized FacebookManager getInstance() {
        if (sInstance == null) {
            sInstance = new FacebookManager();
        }
        return sInstance;
    }

    /** An app activation from the shown screen, for the install tracking. */
    public void activateInstallTracker(Activity activity) {
        GBLog.d(TAG, "install tracker activated from " + activity.getClass().getSimpleName());
    }
}
