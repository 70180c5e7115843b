package com.obvizo.v2.core.common.routes;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.fragments.NotFoundFragment;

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
}
