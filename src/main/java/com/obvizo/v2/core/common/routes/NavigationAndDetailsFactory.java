package com.obvizo.v2.core.common.routes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.chat.list.fragments.ChatListClassicFragment;
import com.obvizo.v2.core.common.fragments.NotFoundFragment;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.login.fragments.UserAccountFragment;
import com.obvizo.v2.core.users.login.fragments.UserLoginFragment;
import com.obvizo.v2.core.users.login.fragments.UserLoginLongFragment;
import com.obvizo.v2.core.users.login.fragments.UserLoginShortFragment;
import com.obvizo.v2.core.users.login.fragments.UserLoginSocialFragment;
import com.obvizo.v2.core.users.login.fragments.UserNotAuthorizedClassicFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Maps a section's type and template from the settings to its screen, and builds the intents
 * that open sections.
 */
public class NavigationAndDetailsFactory {

    /** The root screen on the section; a null section opens the first one. */
    public static Intent getNavigationIntent(Context context, String sectionId) {
        Intent intent = new Intent(context, HomeRootActivity.class);
        if (sectionId != null) {
            intent.putExtra("sectionId", sectionId);
        }
        return intent;
    }

    /** The section's screen; a section whose screen the app lacks gets the not-found page. */
    public static Fragment createSectionFragment(String sectionId) {
        Fragment usersScreen = createUsersSectionFragment(sectionId);
        if (usersScreen != null) {
            return usersScreen;
        }
        return new NotFoundFragment(sectionId);
    }

    //region Users: restricted sections, login sections, chat
    /**
     * A restricted section shows the not-authorized screen to an account without its right. A login
     * section shows its template's login screen, or the account once signed in. Null: not a users screen.
     */
    private static Fragment createUsersSectionFragment(String sectionId) {
        GBApiUserManager users = GBApiUserManager.instance();
        ReopenSection reopen = new ReopenSection(sectionId);
        if (Settings.getGbsettingsSectionsIsrestrictedWithPath(sectionId) && users.isLoggedIn() && !users.isAuthorizedForSection(sectionId)) {
            return reopen.on(new UserNotAuthorizedClassicFragment(sectionId, true, reopen));
        }
        SettingsConstants.ModuleType type = Settings.getGbsettingsSectionsType(sectionId);
        SettingsConstants.TemplateType template = Settings.getGbsettingsSectionsTemplate(sectionId);
        if (type == SettingsConstants.ModuleType.LOGIN) {
            if (users.isLoggedIn()) {
                return reopen.on(new UserAccountFragment(sectionId, reopen));
            } else if (template == SettingsConstants.TemplateType.LOGIN_LONG) {
                return reopen.on(new UserLoginLongFragment(sectionId, reopen, true));
            } else if (template == SettingsConstants.TemplateType.LOGIN_SHORT) {
                return reopen.on(new UserLoginShortFragment(sectionId, reopen, true));
            }
            return reopen.on(new UserLoginSocialFragment(sectionId, reopen, true));
        }
        if (type == SettingsConstants.ModuleType.CHAT) {
            return new ChatListClassicFragment(sectionId);
        }
        return null;
    }

    /** After a login or a logout, the section opens again on what the user may now see. */
    private static class ReopenSection implements UserLoginFragment.GBUserApiLoginListener,
            UserNotAuthorizedClassicFragment.NotAuthorizedLogoutListener {
        private final String mSectionId;
        private Fragment mScreen;

        ReopenSection(String sectionId) {
            mSectionId = sectionId;
        }

        Fragment on(Fragment screen) {
            mScreen = screen;
            return screen;
        }

        @Override
        public void loginSuccessful() {
            reopen();
        }

        @Override
        public void onLogoutDone() {
            reopen();
        }

        private void reopen() {
            Activity activity = mScreen.getActivity();
            if (activity != null) {
                activity.startActivity(getNavigationIntent(activity, mSectionId));
                activity.finish();
            }
        }
    }
    //endregion
}
