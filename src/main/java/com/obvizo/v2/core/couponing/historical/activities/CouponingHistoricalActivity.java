package com.obvizo.v2.core.couponing.historical.activities;

import android.app.Activity;

/**
 * The coupons used, which the login gate always guards.
 */
public class CouponingHistoricalActivity extends Activity {
}
