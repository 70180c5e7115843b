/*
 * Builds a form of EditText fields at run time, keeps them in mFields by parameter name, and on
 * the submit button checks that none is blank before handing the trimmed values to
 * GBApiUserManager: all of them to doSignup, or only "login" and "password" to doLogin. The
 * activity is its own listener, so a successful request sets RESULT_OK and closes it. Which fields
 * appear depends on the "isSignup" extra, on whether the manager reports a pending account, and on
 * the profile section's field settings, all read after Settings.load.
 */
package com.obvizo.v2.core.users.login.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBButton;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.login.LoginUtils;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The login form (user name or e-mail, password) or the sign-up form (user name, e-mail, password
 * and the profile's required fields). A social account that must be completed gets only the
 * profile's fields that it lacks. Each field carries its parameter name as its tag.
 */
public class LoginOrSignupActivity extends Activity implements GBApiUserManager.GBApiUserListener {

    /**
     * Insertion-ordered, so fields are checked in the order they were added; keys are the
     * parameter names, so a later field with the same name replaces the earlier one in the map
     * while both stay on screen.
     */
    private final Map<String, EditText> mFields = new LinkedHashMap<>();
    /**
     * Read once from the extra in onCreate; it picks the title, the fields, the button text and
     * which manager call submit makes.
     */
    private boolean mIsSignup;

    public static void startActivity(Activity source, boolean isSignup) {
        // With isSignup false the login form opens.
        source.startActivity(new Intent(source, LoginOrSignupActivity.class).putExtra("isSignup", isSignup));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any Settings getter below is read.
        Settings.load(this);
        setContentView(R.layout.login_or_signup_activity);
        mIsSignup = getIntent().getBooleanExtra("isSignup", false);
        int backgroundColor = Settings.getGbsettingsLoginBackgroundcolor();
        // A configured colour of 0 falls back to white.
        findViewById(R.id.login_or_signup_root).setBackgroundColor(backgroundColor == 0 ? Color.WHITE : backgroundColor);
        TextView title = (TextView) findViewById(R.id.login_or_signup_title);
        title.setTextColor(Settings.getGbsettingsLoginTextfontColor());
        title.setText(mIsSignup ? Languages.getSignup() : Languages.getLogin());

        LinearLayout fields = (LinearLayout) findViewById(R.id.login_or_signup_fields);
        // When completing, the login, e-mail and password fields are skipped; with no profile
        // section the form then has no fields, and submit would send an empty map to doSignup.
        boolean completing = mIsSignup && GBApiUserManager.instance().hasPendingAccount();
        if (!completing) {
            addField(fields, "login", mIsSignup ? Languages.getUserName() : Languages.getUserNameOrEmail(), InputType.TYPE_CLASS_TEXT);
            if (mIsSignup) {
                addField(fields, "email", Languages.getEmail(), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            }
            addField(fields, "password", Languages.getPassword(), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        String profileId = Settings.getProfileSectionId();
        // The loop condition carries the mIsSignup and null checks, so a login form never gets
        // profile fields and the count is never asked for a missing section. Example: a plain
        // sign-up with four profile fields, two of them required and not hidden, shows login,
        // e-mail, password and those two.
        for (int i = 0; mIsSignup && profileId != null && i < Settings.getGbsettingsSectionsFieldsCount(profileId); i++) {
            // A social account already has its name.
            if (Settings.getGbsettingsSectionsFieldsRequired(profileId, i)
                    && Settings.getGbsettingsSectionsFieldsState(profileId, i) != SettingsConstants.ProfileFieldState.HIDDEN
                    && !(completing && Settings.getGbsettingsSectionsProfileFieldsFieldtype(profileId, i) == SettingsConstants.ProfileFieldType.NAME)) {
                // The profile field's id becomes the tag and map key, so its value is sent under
                // that id.
                addField(fields, Settings.getGbsettingsSectionsFieldsId(profileId, i), Settings.getGbsettingsSectionsFieldsName(profileId, i), InputType.TYPE_CLASS_TEXT);
            }
        }

        GBButton submit = (GBButton) findViewById(R.id.login_or_signup_submit);
        submit.setGBSettingsFont(Settings.getGbsettingsLoginLoginButtontextfont());
        // Sign-up uses the sign-in button text setting and login the login one; both are
        // upper-cased.
        submit.setText((mIsSignup ? Settings.getGbsettingsLoginSigninbuttontext() : Settings.getGbsettingsLoginLoginbuttontext()).toUpperCase());
        // The configured opacity is applied to the background colour, and the text colour comes
        // from the button font setting.
        submit.styleButton(UiUtils.addOpacity(Settings.getGbsettingsLoginLoginbuttonbackgroundcolor(), Settings.getGbsettingsLoginLoginbuttonbackgroundopacity()),
                Settings.getGbsettingsLoginLoginbuttonbackgroundcolorgradient(), Settings.getGbsettingsLoginLoginButtontextfont().getColor());
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Builds one white field with a light grey rounded border and the common padding, puts half
     * that padding above it, appends it to the container and registers it by name.
     */
    private void addField(LinearLayout container, String name, String hint, int inputType) {
        EditText field = new EditText(this);
        field.setTag(name);
        field.setHint(hint);
        field.setInputType(inputType);
        // Same colours that submit passes to animateFieldError, so the border restored after the
        // shake matches.
        field.setBackground(LoginUtils.createButtonBackground(this, Color.WHITE, Color.LTGRAY, true));
        int padding = getResources().getDimensionPixelSize(R.dimen.common_padding);
        field.setPadding(padding, padding, padding, padding);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = padding / 2;
        container.addView(field, params);
        mFields.put(name, field);
    }

    /** Every field is needed: empty ones shake, one message shows, and nothing is sent. */
    private void submit() {
        Map<String, String> values = new HashMap<>();
        boolean missing = false;
        // Every field is checked rather than stopping at the first blank one, so all empty fields
        // shake at once.
        for (Map.Entry<String, EditText> field : mFields.entrySet()) {
            // Trimmed, so a field of only spaces counts as empty and surrounding spaces are not
            // sent.
            String value = field.getValue().getText().toString().trim();
            if (!Utils.isStringValid(value)) {
                LoginUtils.animateFieldError(field.getValue(), Color.WHITE, Color.LTGRAY, true);
                missing = true;
            }
            values.put(field.getKey(), value);
        }
        if (missing) {
            Toast.makeText(this, Languages.getPleaseEnterCredentials(), Toast.LENGTH_SHORT).show();
        } else if (mIsSignup) {
            // Sign-up sends every field, keyed by its tag.
            GBApiUserManager.instance().doSignup(this, values, this);
        } else {
            // Login reads only the two keys that the login form creates.
            GBApiUserManager.instance().doLogin(this, values.get("login"), values.get("password"), this);
        }
    }

    @Override
    public void onRequestSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    /** The manager has shown the app's message; the form stays for another try. */
    @Override
    public void onRequestFailed() {
    }
}
