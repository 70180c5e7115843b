/*
 * Reuses the not-authorized screen's view built by its superclass, then overwrites its title and
 * description with the current GBAppApiUser: the display name, or the login when that is null, and
 * the e-mail.
 */
package com.obvizo.v2.core.users.login.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.users.data.GBAppApiUser;

/**
 * The account section of a signed-in user: the logout screen, titled with the account's name and
 * e-mail.
 */
public class UserAccountFragment extends UserNotAuthorizedClassicFragment {

    /**
     * Empty constructor kept for the framework, which recreates fragments through it.
     */
    public UserAccountFragment() {
    }

    public UserAccountFragment(String sectionId, NotAuthorizedLogoutListener listener) {
        super(sectionId, true, listener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Read when the view is created, so a change of user shows only once the view is rebuilt.
        GBAppApiUser user = GBAppApiUser.instance();
        ((TextView) v.findViewById(R.id.unhauthorized_title)).setText(user.getDisplayName() != null ? user.getDisplayName() : user.getLogin());
        ((TextView) v.findViewById(R.id.unhauthorized_description)).setText(user.getEmail());
        return v;
    }
}
