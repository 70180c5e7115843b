package com.obvizo.v2.core.loyalty.gifts.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBItem;

import java.util.List;

/**
 * A gift of the loyalty card. The loyalty area has no screen in the build, so the gift is shown
 * in its plainest form: its item is looked up in the section's feed and its detail opened (the
 * in-app browser on its URL); a gift not found opens the section.
 */
public class LoyaltyGiftDetailActivity extends Activity implements IDataManager.ItemsListener {

    /**
     * isNotification is passed on to the detail screen.
     */
    public static void startActivity(Activity activity, String sectionId, String itemId, boolean isNotification) {
        activity.startActivity(new Intent(activity, LoyaltyGiftDetailActivity.class)
                .putExtra("sectionId", sectionId)
                .putExtra("itemId", itemId)
                .putExtra("isNotification", isNotification));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity sets no view of its own. It finishes as soon as the items answer decides
        // where to go.
        DataManager.instance().getItems(this, getIntent().getStringExtra("sectionId"), -1, false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void itemsRetrieved(IDataManager.ItemsContainer container) {
        // A null intent means the item id was not found among the section's items, and that case
        // falls back to the section.
        Intent detail = NavigationAndDetailsFactory.createDetailActivityIntentToDisplayItem(this, getIntent().getStringExtra("sectionId"),
                (List<GBItem>) container.items, getIntent().getStringExtra("itemId"));
        if (detail != null) {
            startActivity(detail.putExtra("isNotification", getIntent().getBooleanExtra("isNotification", false)));
            finish();
            return;
        }
        itemsNotRetrieved();
    }

    @Override
    public void itemsNotRetrieved() {
        // Finishing right after the hand-over keeps back from returning to this empty screen.
        startActivity(NavigationAndDetailsFactory.getNavigationIntent(this, getIntent().getStringExtra("sectionId")));
        finish();
    }
}
