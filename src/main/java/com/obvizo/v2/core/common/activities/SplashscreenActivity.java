package com.obvizo.v2.core.common.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.geopush.GeopushManager;
import com.obvizo.v2.core.notifications.activities.NotificationActivity;
import com.obvizo.v2.data.Settings;

/**
 * The launcher: reads the settings, then opens the home section (or routes the app's link that
 * opened it).
 */
public class SplashscreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        GeopushManager.getInstance().start(this);
        startActivity(intent);
        finish();
    }
}
