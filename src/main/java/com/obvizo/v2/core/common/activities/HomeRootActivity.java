package com.obvizo.v2.core.common.activities;

import android.app.Activity;

public class HomeRootActivity extends Activity {
}
