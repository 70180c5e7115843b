package com.obvizo.v2.core.common.routes;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.fragments.NotFoundFragment;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.data.models.content.GBItem;

import java.util.List;

/**
 * Maps a section's type and template from the settings to its screen, and builds the intents
 * that open sections.
 */
public class NavigationAndDetailsFactory {

    /** The root screen on the section; a null section opens the first one. */
    public static Intent getNavigationIntent(Context context, String sectionId) {
        Intent intent = new Intent(context, HomeRootActivity.class);
        if (sectionId != null) {
            intent.putExtra("sectionId", sectionId);
        }
        return intent;
    }

    /** The section's screen; a section whose screen the app lacks gets the not-found page. */
    public static Fragment createSectionFragment(String sectionId) {
        return new NotFoundFragment(sectionId);
    }

    //region Notifications
    /**
     * The screen that shows the item at the position: no section type has a detail screen in the
     * build yet, so it is the in-app browser on the item's URL. Null when there is no such item or
     * it has no URL.
     */
    public static Intent createDetailActivityIntentToDisplayItem(Context context, String sectionId, List<? extends GBItem> items, int position, int subsectionIndex) {
        if (items == null || position < 0 || position >= items.size() || items.get(position).getUrl() == null) {
            return null;
        }
        return IntentUtils.customBrowserIntent(context, items.get(position).getUrl(), sectionId);
    }
    //endregion
}
