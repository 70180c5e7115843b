package com.obvizo.v2.core.users.login.fragments;

import android.graphics.Color;
import android.os.Bundle;

import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Base of the login screens: the section's navbar (shown or not), the login call, and the
 * listener that hears the login succeed, including a login made on the form that a button opened.
 */
public class UserLoginFragment extends SimpleNavbarFragment implements GBApiUserManager.GBApiUserListener {

    /**
     * Hears a login that succeeded, whether it was made on this screen or on a form that it
     * opened.
     */
    public interface GBUserApiLoginListener {
        void loginSuccessful();
    }

    protected static final int EDITTEXT_BORDER_COLOR = Color.LTGRAY;

    protected boolean mShowFragmentNavbar = true;
    protected GBUserApiLoginListener mGBUserApiLoginListener;

    /**
     * The no-argument constructor is the one Android uses to recreate the fragment; one made this
     * way has no listener.
     */
    public UserLoginFragment() {
    }

    public UserLoginFragment(String sectionId, GBUserApiLoginListener listener, boolean showFragmentNavbar) {
        super(sectionId, -1);
        mGBUserApiLoginListener = listener;
        mShowFragmentNavbar = showFragmentNavbar;
        Bundle args = createOrGetBundle();
        // Kept in the arguments so that recoverBundle can restore it; when it is missing, the
        // navbar shows.
        args.putBoolean("showFragmentNavbar", showFragmentNavbar);
        setArguments(args);
    }

    @Override
    protected void recoverBundle(Bundle bundle) {
        super.recoverBundle(bundle);
        if (bundle != null) {
            mShowFragmentNavbar = bundle.getBoolean("showFragmentNavbar", true);
        }
    }

    /** The login forms that the buttons open log in on their own: back here, the listener hears it. */
    @Override
    public void onResume() {
        super.onResume();
        // This also runs on the first resume, so a user already logged in goes straight on.
        if (GBApiUserManager.instance().isLoggedIn()) {
            onRequestSuccess();
        }
    }

    /**
     * Skipping lets the user through the app-wide restriction only (the gate ignores it for a
     * restricted section), and a login section has nothing to skip to.
     */
    protected boolean showSkipButton(SettingsConstants.ModuleType moduleType) {
        return Settings.getGbsettingsLoginSkipenabled() && moduleType != SettingsConstants.ModuleType.LOGIN
                && !Settings.getGbsettingsSectionsIsrestrictedWithPath(mSectionId);
    }

    protected void doLogin(String login, String password) {
        GBApiUserManager.instance().doLogin(getActivity(), login, password, this);
    }

    @Override
    public void onRequestSuccess() {
        // A fragment without a listener ignores success.
        if (mGBUserApiLoginListener != null) {
            mGBUserApiLoginListener.loginSuccessful();
        }
    }

    /** The manager has shown the app's message. */
    @Override
    public void onRequestFailed() {
    }
}
