/*
 * Base screen for a section. onCreate loads the settings, reads the "sectionId" extra, sets the
 * layout, and builds the navbar into its container. Subclasses call super.onCreate first and only
 * then use mSectionId, mNavBar and mContent. isNavbarCollapsed is called during that super call,
 * so an override must not depend on fields the subclass sets afterward.
 */
package com.obvizo.v2.core.common.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.data.Settings;

/**
 * A screen of a section (the "sectionId" extra) under the section's navbar; the subclass fills
 * mContent.
 */
public class GBNavbarActivity extends FragmentActivity {

    protected String mSectionId;
    protected CommonNavbar mNavBar;
    protected RelativeLayout mContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded before anything reads settings, including navbar generation here and subclass
        // code after super.onCreate.
        Settings.load(this);
        mSectionId = getIntent().getStringExtra("sectionId");
        setContentView(R.layout.simple_navbar_fragment);
        mContent = (RelativeLayout) findViewById(R.id.snf_content);
        mNavBar = NavbarUtils.generateNavbar(this, mSectionId, -1, isNavbarCollapsed(), false,
                (FrameLayout) findViewById(R.id.navbar_container));
    }

    /**
     * Hook that subclasses override to start with a collapsed navbar.
     */
    public boolean isNavbarCollapsed() {
        return false;
    }
}
