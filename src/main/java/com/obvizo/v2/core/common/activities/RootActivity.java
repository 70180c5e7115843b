package com.obvizo.v2.core.common.activities;

import com.obvizo.v2.core.roots.activities.AbsRootBrowsingActivity;

/**
 * A root screen of the app's sections.
 */
public abstract class RootActivity extends AbsRootBrowsingActivity {
}
