/*
 * Shows a full-screen prompt for a geopush passed in the launching intent, and lets the user
 * dismiss it or open the content it points to. onCreate reads the geopush and builds the
 * background, logo, message and two buttons, all styled from Settings. The open button sends an
 * "opened" ping, turns the geopush's section, item or url into a link, and hands that link to
 * GBLinksManager, falling back to the internal browser. onStart and onStop keep the
 * application-wide counter and stats tracking in step with this screen being started and stopped.
 */
package com.obvizo.v2.core.notifications.activities;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.inopol.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.Blur;
import com.obvizo.v2.core.common.views.GBButton;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.geopush.Geopush;
import com.obvizo.v2.core.geopush.GeopushManager;
import com.obvizo.v2.data.Settings;

import java.lang.ref.WeakReference;

public class NotifViewActivity extends FragmentActivity {

    private static final String TAG = NotifViewActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notifview_activity);

        // The "geopush" extra is required. Every later step reads from it, including the open
        // button's listener, which captures it as a final local.
        final Geopush geopush = getIntent().getParcelableExtra("geopush");

        RoundedImageView logo = (RoundedImageView)findViewById(R.id.logo);
        TextView title = (TextView)findViewById(R.id.title);
        TextView subtitle = (TextView)findViewById(R.id.subtitle);
        GBButton cancel = (GBButton)findViewById(R.id.cancel_button);
        GBButton open = (GBButton)findViewById(R.id.open_button);

        // The background image setting is keyed by "alertId" followed by the geopush id, so id 42
        // reads the setting for "alertId42". The configured background color is the second input
        // to getDefaultDrawable.
        Drawable background = DataManager.getDefaultDrawable(Settings.getGbsettingsNotifviewCustombackgroundsBackgroundimageImageUrl("alertId"+geopush.getId()), Settings.getGbsettingsNotifviewBackgroundcolor());
        // Only a bitmap-backed drawable can be blurred here, so it is blurred with radius 15
        // before display. Any other drawable is shown unchanged.
        if(background instanceof  BitmapDrawable) {
            ((ImageView)findViewById(R.id.notifview_background)).setImageBitmap(Blur.fastblur(this, ((BitmapDrawable) background).getBitmap(), 15));
        } else {
            ((ImageView)findViewById(R.id.notifview_background)).setImageDrawable(background);
        }

        logo.setImageBitmap(DataManager.instance().getBitmapFromResources(R.drawable.icon));
        logo.setImageRadius(0.3f);

        title.setTextColor(Settings.getGbsettingsNotifviewTextfontColor());
        title.setText(geopush.getMessage());

        cancel.styleButton(Settings.getGbsettingsNotifviewCancelbuttonbackgroundcolor(), null, Settings.getGbsettingsNotifviewCancelbuttontextcolor());
        cancel.setText(Settings.getGbsettingsNotifviewCancelText());
        open.styleButton(Settings.getGbsettingsNotifviewOkbuttonbackgroundcolor(), null, Settings.getGbsettingsNotifviewOkbuttontextcolor());
        open.setText(Settings.getGbsettingsNotifviewOkbuttontext());

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes this screen and sends no ping.
                finish();
            }
        });

        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ping goes out before any navigation, on every tap of the open button.
                GeopushManager.getInstance().doGeopushPing(String.valueOf(geopush.getId()), "opened");

                String sectionId = geopush.getSectionId();
                String itemId = geopush.getItemId();
                String url = geopush.getUrl();

                if(Utils.isStringValid(sectionId)) {
                    url = "obvizo://section="+sectionId;

                    if(Utils.isStringValid(itemId))
                        url += "&item="+itemId;

                } else {
                    if(!Utils.isStringValid(url))
                        url = "obvizo://root";
                }

                // When GBLinksManager does not process the link as internal, the same url opens in
                // the internal browser. This screen stays open in both cases.
                if (!GBLinksManager.instance().processInternalLink(url, GBLinkContextBundle.createWebviewContext(NotifViewActivity.this, url, null))) {
                    IntentUtils.openInternalBrowser(null, url, new WeakReference<>(NotifViewActivity.this));
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // This increment is paired with the decrement in onStop, so the shared counter rises and
        // falls with this screen's start and stop.
        GBApplication.incrementCounter();
        // Tracking is started only if StatsManager is not already tracking, because the same
        // singleton is used elsewhere.
        if (!StatsManager.getInstance().getIfStatManagerIsTracking())
            StatsManager.getInstance().startTracking();
        StatsManager.getInstance().startTrackingExternStats(this);
    }

    @Override
    public void onStop() {
        GBApplication.decrementCounter();
        // Stats tracking stops only when the shared counter is zero after this decrement. The
        // extern stats for this activity are stopped regardless.
        if (GBApplication.getCounterStateForBackground() == 0) {
            StatsManager.getInstance().stopTracking();
        }
        StatsManager.getInstance().stopTrackingExternStats(this);
        super.onStop();
    }
}
