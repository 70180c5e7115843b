package com.obvizo.v2.data.ads;

import android.app.Activity;

/**
 * Shows the ad banner of a screen; a detail screen asks for a new one on each page.
 */
public interface AdsBannerManager {

    void refreshBanner(Activity activity);
}
