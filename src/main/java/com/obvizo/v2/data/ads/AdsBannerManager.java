package com.obvizo.v2.data.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.ads.internal.InternalAdItem;
import com.obvizo.v2.data.ads.internal.InternalHandler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's ads manager: creates the handler of the campaign that the settings name ("ads/campaignid",
 * an internal campaign), asks it for one ad off the main thread, and hands the result to the
 * screen's listener on the main thread. With no campaign, or a section without a banner
 * ("ads/banner" of the section), the listener is told at once that there is no ad.
 */
public class AdsBannerManager implements AdsHandlerListener {

    /** One thread: the loads and refreshes of the app's ads run in turn. */
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    private final AdsManagerListener mListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private AbstractAdHandler mHandler;

    /** A section's banner, or the splash ad at start (splash true, no section). */
    public AdsBannerManager(final Activity activity, AdsManagerListener listener, final boolean splash, String sectionId) {
        mListener = listener;
        // The || skips the section lookup for the splash, which has no section.
        if (!start(splash || Settings.getGbsettingsSectionsAdsBanner(sectionId))) {
            return;
        }
        // The constructor returns before the ad is asked for. The answer comes back later through
        // show.
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (splash) {
                    mHandler.getSplash(activity);
                } else {
                    mHandler.getBanner(activity);
                }
            }
        });
    }

    /** A home widget's ad: widgetAdType "homeBanner" (full width) or "homeRectangle". */
    public AdsBannerManager(final Activity activity, AdsManagerListener listener, final String widgetAdType) {
        mListener = listener;
        if (!start(true)) {
            return;
        }
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mHandler.getWidgetAdContent(activity, widgetAdType);
            }
        });
    }

    /** The handler of the settings' campaign; false (and the listener told) when there is no ad to ask for. */
    private boolean start(boolean wanted) {
        String campaignId = Settings.getGbsettingsAdsCampaignid();
        // On this path onAdFailed runs on the caller's thread before the constructor returns, so
        // the listener must be ready before the manager is built.
        if (!wanted || campaignId == null) {
            mListener.onAdFailed();
            return false;
        }
        mHandler = new InternalHandler(new InternalAdItem(campaignId), this);
        return true;
    }

    /** A new banner when the handler's refresh delay (15 s for a campaign) has passed since the last one. */
    public void refreshBanner(final Activity activity) {
        // mHandler stays null when start refused, so a manager without a campaign never refreshes.
        if (mHandler == null) {
            return;
        }
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mHandler.refreshAdViewBanner(activity);
            }
        });
    }

    private void show(final View adView) {
        // Handler callbacks arrive on the executor thread, but the listener must be told on the
        // main thread. A null view means no ad.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adView != null) {
                    mListener.onAdExists(adView);
                } else {
                    mListener.onAdFailed();
                }
            }
        });
    }

    @Override
    public void didGetBanner(View adView) {
        show(adView);
    }

    @Override
    public void didFailGetBanner() {
        show(null);
    }

    @Override
    public void didGetSplash(View adView, boolean fullScreen, boolean clickable, AbstractAdHandler handler) {
        // fullScreen, clickable and handler are not used. The splash view is handed over like a
        // banner.
        show(adView);
    }

    @Override
    public void didFailGetSplash() {
        show(null);
    }
}
