package com.obvizo.v2.core.common.activities;

/**
 * The screen that the start, the links and the navigation open on a section.
 */
public class HomeRootActivity extends RootActivity {
}
