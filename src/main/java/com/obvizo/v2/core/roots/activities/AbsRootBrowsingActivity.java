package com.obvizo.v2.core.roots.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.data.Settings;

/**
 * A screen that shows one section of the app: the one named by the "sectionId" extra, else the
 * first. A restricted section first passes the login gate.
 */
public abstract class AbsRootBrowsingActivity extends FragmentActivity {

    protected String mSectionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The settings are loaded before the section ids are read, since this can be the first
        // screen started.
        Settings.load(this);
        mSectionId = getIntent().getStringExtra("sectionId");
        if (mSectionId == null) {
            // Without a "sectionId" extra the first section of the settings is shown, so the
            // settings must list at least one.
            mSectionId = Settings.getSectionIds().get(0);
        }
        // If the gate answers false, the screen stops here, with no layout and no fragment.
        if (!Utils.startingLoggedinUsersActivity(this, mSectionId)) {
            return;
        }
        setContentView(R.layout.root_activity);
        // Only on a fresh start: after a recreation the fragment manager restores the section
        // fragment itself, and adding it again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.root_container, NavigationAndDetailsFactory.createSectionFragment(mSectionId))
                    .commit();
        }
    }

    public String getSectionId() {
        return mSectionId;
    }
}
