package com.obvizo.v2.core.users.data;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's state in the app: signed in or not, skipped login, and who listens to its changes.
 */
public class GBApiUserManager {

    public enum UserState { LOGGED_IN, LOGGED_OUT }

    public interface OnUserStateChanged {
        void onUserStateChanged(UserState state);
    }

    private static GBApiUserManager sInstance;
    private final List<OnUserStateChanged> mListeners = new ArrayList<>();
    private boolean mLoggedIn;
    private boolean mHasSkipped;

    public static synchronized GBApiUserManager instance() {
        if (sInstance == null) {
            sInstance = new GBApiUserManager();
        }
        return sInstance;
    }

    public void addOnUserStateChangedListener(OnUserStateChanged listener) {
        mListeners.add(listener);
    }

    public boolean isLoggedIn() {
        return mLoggedIn;
    }

    public boolean hasSkipped() {
        return mHasSkipped;
    }

    public void setHasSkipped(boolean hasSkipped) {
        mHasSkipped = hasSkipped;
    }

    /** A restricted section asks a signed-out user to log in. */
    public boolean showLoginViewForSection(String sectionId) {
        return !mLoggedIn;
    }

    /** Keeps the account that the backend answered a login or sign-up with. */
    public void onLoggedIn(JsonNode user) {
        GBAppApiUser.instance().setData(user);
        mLoggedIn = true;
        notifyUserState(UserState.LOGGED_IN);
    }

    public void doLogout() {
        GBAppApiUser.instance().setData(null);
        mLoggedIn = false;
        notifyUserState(UserState.LOGGED_OUT);
    }

    private void notifyUserState(UserState state) {
        for (OnUserStateChanged listener : new ArrayList<>(mListeners)) {
            listener.onUserStateChanged(state);
        }
    }
}
