package com.obvizo.v2.data.ads;

import android.view.View;

/**
 * A screen that shows an ad: told on the main thread.
 */
public interface AdsManagerListener {

    /** The ad's view, to show. */
    void onAdExists(View adView);

    /** A native ad, which the screen lays out itself (the internal campaigns have none). */
    void onAdExists(GBNativeAd ad);

    /** No ad: the screen shows none. */
    void onAdFailed();
}
