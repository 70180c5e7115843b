/*
 * Shows the login settings' terms text in a padded TextView inside a ScrollView built in code,
 * with no layout file, so long terms scroll. Settings are loaded first because the text and its
 * colour, the login text font colour, both come from them.
 */
package com.obvizo.v2.core.users.login.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obvizo.inopol.R;
import com.obvizo.v2.data.Settings;

/**
 * The terms of use, which the login gate lets through: the terms text of the login settings.
 */
public class TermsDetailClassicActivity extends Activity {

    public static void startActivity(Activity source) {
        // Nothing is passed along, since the text is taken from settings.
        source.startActivity(new Intent(source, TermsDetailClassicActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Settings.load(this);
        TextView terms = new TextView(this);
        int padding = getResources().getDimensionPixelSize(R.dimen.common_padding);
        terms.setPadding(padding, padding, padding, padding);
        terms.setTextColor(Settings.getGbsettingsLoginTextfontColor());
        terms.setText(Settings.getGbsettingsLoginTerms());
        ScrollView scroll = new ScrollView(this);
        scroll.addView(terms);
        setContentView(scroll);
    }
}
