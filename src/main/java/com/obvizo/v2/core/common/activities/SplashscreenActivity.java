package com.obvizo.v2.core.common.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.geopush.GeopushManager;
import com.obvizo.v2.core.notifications.activities.NotificationActivity;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.ads.AdsBannerManager;
import com.obvizo.v2.data.ads.AdsManagerListener;
import com.obvizo.v2.data.ads.GBNativeAd;

/**
 * The launcher: reads the settings, then opens the home section (or routes the app's link that
 * opened it).
 */
public class SplashscreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The settings and the formatters are ready before any screen that this one starts.
        Settings.load(this);
        Utils.reinitFormatters();
        Intent intent = new Intent(this, HomeRootActivity.class);
        if (getIntent().getData() != null) {
            // A link of the app's scheme from outside: the deep link screen routes it.
            intent = new Intent(this, DeepLinkActivity.class)
                    .putExtra("externalLinkIntentData", getIntent().getData().toString());
        } else if (getIntent().hasExtra("notifType")) {
            // A tapped push (NotificationUtils): the notification screen routes its url, sectionId and notifType.
            intent = new Intent(this, NotificationActivity.class);
        }
        // All extras are passed on whichever screen is chosen, so a push's url, sectionId and
        // notifType reach the notification screen.
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        // Geopush starts on every launch, whether or not an ad is shown.
        GeopushManager.getInstance().start(this);
        if (showSplashAd(intent)) {
            return;
        }
        startActivity(intent);
        finish();
    }

    private static final long SPLASH_AD_DURATION = 3000;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable instance, so that onStop can remove exactly the pending callback.
     */
    private final Runnable mGoOn = new Runnable() {
        @Override
        public void run() {
            goOn();
        }
    };
    private Intent mNext;

    /**
     * On a plain launch (no link, no extras), the campaign's splash ad first: full screen for 3 s,
     * then the app goes on (at once with no ad). False: go on now.
     */
    private boolean showSplashAd(Intent next) {
        // The notification case is excluded too, since a push always carries extras.
        if (getIntent().getData() != null || getIntent().getExtras() != null) {
            return false;
        }
        mNext = next;
        // Only this path sets a layout; the others finish without showing anything.
        setContentView(R.layout.splashscreen_ad);
        final ViewGroup container = (ViewGroup) findViewById(R.id.splash_ad_container);
        new AdsBannerManager(this, new AdsManagerListener() {
            @Override
            public void onAdExists(View adView) {
                container.addView(adView);
                mHandler.postDelayed(mGoOn, SPLASH_AD_DURATION);
            }

            @Override
            public void onAdExists(GBNativeAd ad) {
            }

            @Override
            public void onAdFailed() {
                goOn();
            }
        }, true, null);
        // True as soon as the ad is requested: the listener or onRestart starts the next screen
        // from here on.
        return true;
    }

    private void goOn() {
        // goOn can be reached more than once (after the timer and after onRestart); the finishing
        // check keeps the next screen from being started twice.
        if (!isFinishing()) {
            startActivity(mNext);
            finish();
        }
    }

    /** A tap on the ad opened its link: the app goes on when the user comes back. */
    @Override
    protected void onStop() {
        super.onStop();
        mHandler.removeCallbacks(mGoOn);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // mNext is only set on the ad path. Returning from the ad's link goes on at once instead
        // of waiting out the rest of the 3 s.
        if (mNext != null) {
            goOn();
        }
    }
}
