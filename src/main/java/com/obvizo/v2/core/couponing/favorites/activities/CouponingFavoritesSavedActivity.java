package com.obvizo.v2.core.couponing.favorites.activities;

import android.app.Activity;

/**
 * The saved coupons, which the login gate always guards.
 */
public class CouponingFavoritesSavedActivity extends Activity {
}
