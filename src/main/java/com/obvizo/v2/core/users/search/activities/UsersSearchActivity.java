package com.obvizo.v2.core.users.search.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.users.search.fragments.UsersSearchFragment;
import com.obvizo.v2.data.Settings;

/**
 * The users search of the section (the "sectionId" extra); its results open over it, and back
 * returns to it.
 */
public class UsersSearchActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Settings.load(this);
        setContentView(R.layout.users_search_activity);
        // Only on first creation; after a recreate the restored fragment would otherwise be
        // doubled.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, UsersSearchFragment.newInstance(getIntent().getStringExtra("sectionId")))
                    .commit();
        }
    }
}
