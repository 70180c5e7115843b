package com.obvizo.v2.data.ads;

import android.view.View;

/**
 * What an ad handler got: called on the thread that asked it.
 */
public interface AdsHandlerListener {

    /** A banner, or a home widget's ad. */
    void didGetBanner(View adView);

    /**
     * The manager turns either failure into the screen's onAdFailed.
     */
    void didFailGetBanner();

    /** The splash ad (the internal handler passes true, true). */
    void didGetSplash(View adView, boolean fullScreen, boolean clickable, AbstractAdHandler handler);

    void didFailGetSplash();
}
