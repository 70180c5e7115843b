package com.obvizo.v2.core.notifications.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obvizo.inopol.R;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.activities.CustomBrowserActivity;
import com.obvizo.v2.core.common.activities.SplashscreenActivity;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.loyalty.gifts.activities.LoyaltyGiftDetailActivity;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;

/**
 * 
 * NotificationActivity
 * 
 * This component receives the user's interaction with an OS notification from the Push Notifications. There are two main possibilities :
 * - The notification contains a section Id and an url, and in that case the app tries to retrieve the items and display the corresponding detail activity.
 * - Otherwise the activity opens the url in a browser, or the splashscreen when there is no url.
 * Both scenarios use the data transferred through the intent's extras, thus no synchronization needed between concurrent objects.
 * 
 *
 */
public class NotificationActivity extends Activity implements IDataManager.ItemsListener {

	public static final String TAG = NotificationActivity.class.getSimpleName();


    private ArrayList<GBItem> mItemsList;
    private String mSectionId;
    /**
     * Notification type from the "notifType" extra, or -1 when absent. It is passed on to the
     * section navigation.
     */
    private int mNotifType;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mItemsList = new ArrayList<GBItem>();


        // The launching intent must carry extras, since "url" is read from them without a null
        // check.
        final Bundle extras = getIntent().getExtras();

		setContentView(R.layout.notification_activity);

		String url = extras.getString("url");

        mSectionId = getIntent().getStringExtra("sectionId");
        mNotifType = getIntent().getIntExtra("notifType", -1);


        // The links manager gets the url first; the classic push path runs only when it declines.
        // The url may be null here.
        boolean isInternalLink = GBLinksManager.instance().processInternalLink(url, GBLinkContextBundle.createExternContext(this, url));
        if (!isInternalLink)
            manageClassicPush(url);

	}



    /**
     * With both a section id and a url, items are fetched and handling continues in itemsRetrieved
     * or itemsNotRetrieved. Otherwise a section-type screen, the in-app browser or the
     * splashscreen is opened.
     */
    private void manageClassicPush(String url) {
        // This is a special push including a "view item" link
        if( mSectionId != null && url != null){

            // Results arrive through this activity's ItemsListener callbacks.
            DataManager.instance().getItems(this, url, mSectionId, -1, null, false, false, false, false, false);
        }
        // Not a view item notification: the url is opened in a browser,
        // or the splashscreen is shown when there is no url
        else {

            if( !openScreenBySectionType(url) ) {

                if (url != null) {
                    Intent intent = new Intent(this, CustomBrowserActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("isNotification", true);
                    startActivity(intent);
                } 
                else {
                    GBLog.important(TAG, "Should not happened... NotificationActivity with url ==null");
                    Intent intent = new Intent(this, SplashscreenActivity.class);
                    startActivity(intent);
                }
            }
        }
    }

    /*
    * Handle intents with url and section types : loyalty
    */
    private boolean openScreenBySectionType(String url) {

        // Only app-scheme links are parsed for a section type. Anything else returns false, so the
        // caller falls back to the browser.
        if( url != null && (url.startsWith(CommonConstants.DEEP_LINKING_CUSTOM_SCHEME) || url.startsWith("obvizo://"))) {

            // Processing section type
            String sectype = GBLinksManager.instance().getSectionTypeUrl(url);
            if(sectype != null) {

                switch(sectype) {

                    case "loyalty":
                        // The item id is taken from the "item" query parameter: "...?item=5&x=1"
                        // yields "5". Without it the switch breaks and the method returns false.
                        String item_id = Utils.findParamInUrl(url, ".*[?&]item=([^&]+)", null);
                        if (item_id == null)
                            break;

                        LoyaltyGiftDetailActivity.startActivity(this, Settings.getLoyaltyCardPunchSectionId(), item_id, true);
                        // This is the only path in this class that calls finish().
                        finish();
                        return true;

                    default:
                        return false;
                }
            }
        }

        return false;
    }



    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer itemsContainer) {

        GBLog.d(TAG, "item retrieved");
        mItemsList.clear();
        mItemsList.addAll(itemsContainer.items);

        // Index 0: the first retrieved item is the one displayed.
        Intent intent = NavigationAndDetailsFactory.createDetailActivityIntentToDisplayItem(this, mSectionId, mItemsList, 0, -1);

        // Open the item
        if (intent != null && mItemsList.size() > 0) {

            intent.putExtra("isNotification", true);
            intent.putExtra("sectionId", mSectionId);
            startActivity(intent);

        }
        // Open the notification section's navigation
        else {

            // An empty result or a missing detail intent falls back to the section navigation, the
            // same as a failed fetch.
            itemsNotRetrieved();
        }
    }

    @Override
    public void itemsNotRetrieved() {

        GBLog.important(TAG, "item for notification not retrieved");

            // The factory's intent is copied, so the extras below are added to the copy.
            Intent intent = new Intent(NavigationAndDetailsFactory.getNavigationIntent(this, mSectionId));

            intent.putExtra("isNotification", true);
            intent.putExtra("notifType", mNotifType);
        startActivity(intent);
    }
}
