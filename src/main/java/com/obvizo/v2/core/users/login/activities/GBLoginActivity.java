package com.obvizo.v2.core.users.login.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.roots.activities.AbsRootBrowsingActivity;
import com.obvizo.v2.core.users.login.fragments.UserLoginFragment;
import com.obvizo.v2.core.users.login.fragments.UserLoginLongFragment;
import com.obvizo.v2.core.users.login.fragments.UserLoginShortFragment;
import com.obvizo.v2.core.users.login.fragments.UserLoginSocialFragment;
import com.obvizo.v2.data.Settings;

/**
 * The login screen that the login gate opens: the login fragment of the template that the login
 * settings name. Once the user is in (or has skipped), the screen that the gate stopped opens again.
 */
public class GBLoginActivity extends FragmentActivity implements UserLoginFragment.GBUserApiLoginListener {

    /**
     * The result comes back to source under requestCode, with RESULT_OK once the user is in.
     */
    public static void startActivity(Activity source, int requestCode, boolean isFromRestriction) {
        Intent intent = new Intent(source, GBLoginActivity.class);
        intent.putExtra("isFromRestriction", isFromRestriction);
        // The gate finishes the screen it stops, so the login screen keeps what opens it again.
        intent.putExtra("sourceIntent", source.getIntent());
        // A browsing screen gives its own section; any other screen passes on the "sectionId" it
        // was opened with, which may be null.
        intent.putExtra("sectionId", source instanceof AbsRootBrowsingActivity
                ? ((AbsRootBrowsingActivity) source).getSectionId() : source.getIntent().getStringExtra("sectionId"));
        source.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Settings.load(this);
        setContentView(R.layout.root_activity);
        // Only on first creation: after a recreate the fragment manager puts the fragment back,
        // and adding it again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.root_container, createLoginFragment(getIntent().getStringExtra("sectionId")))
                    .commit();
        }
    }

    private Fragment createLoginFragment(String sectionId) {
        // Any template other than long or short gets the social fragment. Each one is made with
        // its navbar hidden.
        switch (Settings.getGbsettingsLoginTemplate()) {
            case LOGIN_LONG:
                return new UserLoginLongFragment(sectionId, this, false);
            case LOGIN_SHORT:
                return new UserLoginShortFragment(sectionId, this, false);
            default:
                return new UserLoginSocialFragment(sectionId, this, false);
        }
    }

    @Override
    public void loginSuccessful() {
        Intent source = getIntent().getParcelableExtra("sourceIntent");
        // The stopped screen is reopened only for the gate and only when its intent was kept;
        // either way the caller gets RESULT_OK.
        if (getIntent().getBooleanExtra("isFromRestriction", false) && source != null) {
            startActivity(source);
        }
        setResult(RESULT_OK);
        finish();
    }
}
