package com.obvizo.v2.data.ads;

import android.app.Activity;

/**
 * An ad source that the ads manager asks for ads. Its calls block (network): call them off the
 * main thread. The results go to the handler's AdsHandlerListener.
 */
public abstract class AbstractAdHandler {

    /**
     * Returns nothing. The banner or its failure reaches the listener as didGetBanner or
     * didFailGetBanner.
     */
    public abstract void getBanner(Activity c);

    public abstract void getSplash(Activity c);

    /** A home widget's ad: adType "homeBanner" or "homeRectangle". */
    public abstract void getWidgetAdContent(Activity c, String adType);

    public abstract void stop();

    /** Reloads the banner when the source's refresh delay has passed. */
    protected abstract void refreshAdViewBanner(Activity c);
}
