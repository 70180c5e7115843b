package com.obvizo.v2.core.users.login.activities;

import android.app.Activity;

/**
 * The terms of use, which the login gate lets through.
 */
public class TermsDetailClassicActivity extends Activity {
}
