package com.obvizo.v2.core.users.login.activities;

import android.app.Activity;
import android.content.Intent;

/**
 * The login screen that the login gate opens.
 */
public class GBLoginActivity extends Activity {

    public static void startActivity(Activity source, int requestCode, boolean isFromRestriction) {
        Intent intent = new Intent(source, GBLoginActivity.class);
        intent.putExtra("isFromRestriction", isFromRestriction);
        source.startActivityForResult(intent, requestCode);
    }
}
