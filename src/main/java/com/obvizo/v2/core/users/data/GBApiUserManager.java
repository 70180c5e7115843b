/*
 * Keeps the app's user session and talks to the backend's account endpoints. Login, sign-up,
 * social login, logout and password reset each send a form through call, which runs the HTTP
 * request on a thread pool, parses any JSON body and hands both to an ApiCallback on the main
 * thread. Successful answers go to onLoggedIn, which stores the account in GBAppApiUser, sets the
 * logged-in flag and notifies the state listeners; doLogout clears all three. A social login whose
 * account still lacks required fields is held as a pending account until doSignup completes it.
 */
package com.obvizo.v2.core.users.data;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.inopol.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.data.sharing.TwitterSharer;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The user's state in the app: signed in or not, skipped login, and who listens to its changes.
 */
public class GBApiUserManager {

    public enum UserState { LOGGED_IN, LOGGED_OUT }

    public interface OnUserStateChanged {
        void onUserStateChanged(UserState state);
    }

    /**
     * Created on the first instance() call and then shared, so listeners and flags are common to
     * every caller.
     */
    private static GBApiUserManager sInstance;
    /**
     * call delivers every backend answer on the main thread, so the updates to these fields that
     * answers trigger run there.
     */
    private final List<OnUserStateChanged> mListeners = new ArrayList<>();
    private boolean mLoggedIn;
    /**
     * Changed only through setHasSkipped; logging in or out leaves it as is.
     */
    private boolean mHasSkipped;

    public static synchronized GBApiUserManager instance() {
        if (sInstance == null) {
            sInstance = new GBApiUserManager();
        }
        return sInstance;
    }

    /**
     * Duplicates are allowed: a listener added twice is notified twice, and remove takes out one
     * occurrence.
     */
    public void addOnUserStateChangedListener(OnUserStateChanged listener) {
        mListeners.add(listener);
    }

    public void removeOnUserStateChangedListener(OnUserStateChanged listener) {
        mListeners.remove(listener);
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

    /**
     * Local sign-out only, with no backend call; it also drops a pending social account, so a
     * later doSignup sends no social token.
     */
    public void doLogout() {
        GBAppApiUser.instance().setData(null);
        mPendingAccount = null;
        mLoggedIn = false;
        notifyUserState(UserState.LOGGED_OUT);
    }

    private void notifyUserState(UserState state) {
        // Iterates over a copy so a listener may add or remove listeners while being notified
        // without a ConcurrentModificationException.
        for (OnUserStateChanged listener : new ArrayList<>(mListeners)) {
            listener.onUserStateChanged(state);
        }
    }

    //region Account calls to the backend
    public interface GBApiUserListener {
        void onRequestSuccess();

        void onRequestFailed();
    }

    public interface GBSocialLoginApiUserListener {
        /** needUpdate: the account must still fill the profile's mandatory fields (sign-up form). */
        void onSocialRequestSuccess(boolean needUpdate);

        void onSocialRequestFailed();
    }

    /** The answer to a backend call: its result, and its JSON body (null when it has none). */
    public interface ApiCallback {
        void onAnswer(HttpResult result, JsonNode body);
    }

    /**
     * SharedPreferences file holding the last login that succeeded.
     */
    private static final String PREFERENCES = "gbapiuser";
    private static final String LAST_VALID_LOGIN = "lastValidLogin";
    /**
     * A cached pool starts threads as needed, so concurrent calls run in parallel and their
     * answers can arrive in any order.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    /** A social account that the backend wants completed through the sign-up form before it logs in. */
    private JsonNode mPendingAccount;

    /** Calls the backend's path (POST or GET) off the main thread; the callback runs on the main thread. */
    public void call(final String path, final Map<String, String> params, final boolean post, final ApiCallback callback) {
        // Built on the caller's thread but bound to the main looper, so the callback is posted to
        // the main thread whichever thread call ran on.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // path is appended to the base URL as is, so it must start with a slash, as every
                // path passed here does.
                String url = GBLinksManager.getAppBaseURL() + path;
                final HttpResult result = post ? GBNetworkManager.instance().post(url, params) : GBNetworkManager.instance().get(url, params);
                JsonNode body = null;
                try {
                    // An empty body and a body that is not valid JSON both give null, so callbacks
                    // check body != null rather than catching parse errors.
                    body = result.getBody().length == 0 ? null : new ObjectMapper().readTree(result.getBody());
                } catch (IOException e) {
                    body = null;
                }
                final JsonNode answer = body;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAnswer(result, answer);
                    }
                });
            }
        });
    }

    /** The params with the session token of the signed-in account. */
    public Map<String, String> withToken(Map<String, String> params) {
        // Puts the token into the given map and returns that same map; when no account is stored
        // the value put is null.
        params.put("token", GBAppApiUser.instance().getToken());
        return params;
    }

    public String getLastValidLogin() {
        // Returns the default when no login has succeeded yet.
        return GBApplication.getAppContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(LAST_VALID_LOGIN, "");
    }

    /** A restricted section that names groups opens only to their members; one without groups, to any account. */
    public boolean isAuthorizedForSection(String sectionId) {
        // Example: groups [editors, staff] and an account in staff returns true on the second
        // pass; an account in neither returns false; an empty list skips the loop and returns
        // true.
        List<String> groups = Settings.getGbsettingsSectionsAuthorizedgroups(sectionId);
        for (String group : groups) {
            if (GBAppApiUser.instance().isInGroup(group)) {
                return true;
            }
        }
        return groups.isEmpty();
    }

    public boolean hasPendingAccount() {
        return mPendingAccount != null;
    }

    public void doLogin(Activity activity, final String login, String password, final GBApiUserListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("login", login);
        params.put("password", password);
        call("/apiv3/user/login", params, true, new ApiCallback() {
            @Override
            public void onAnswer(HttpResult result, JsonNode body) {
                // Success needs both a 2xx status and a parseable body; anything else shows the
                // wrong-credentials toast.
                if (result.is2XX() && body != null) {
                    // The login is saved only after success, so getLastValidLogin never returns
                    // one the backend refused.
                    GBApplication.getAppContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                            .putString(LAST_VALID_LOGIN, login).apply();
                    onLoggedIn(body);
                    listener.onRequestSuccess();
                } else {
                    toast(Languages.getWrongCredentials());
                    listener.onRequestFailed();
                }
            }
        });
    }

    /** Signs up with the form's fields; with a pending social account, completes that account instead. */
    public void doSignup(Activity activity, Map<String, String> fields, final GBApiUserListener listener) {
        // Copies fields so the caller's map is not changed when the token is added.
        Map<String, String> params = new HashMap<>(fields);
        if (mPendingAccount != null) {
            // The pending account's token tells the backend which social account the form
            // completes.
            params.put("token", mPendingAccount.path("token").asText());
        }
        call("/apiv3/user/signup", params, true, new ApiCallback() {
            @Override
            public void onAnswer(HttpResult result, JsonNode body) {
                if (result.is2XX() && body != null) {
                    // Cleared before onLoggedIn so hasPendingAccount is already false when
                    // listeners hear the new state.
                    mPendingAccount = null;
                    onLoggedIn(body);
                    listener.onRequestSuccess();
                } else {
                    toast(Languages.getSignupRefused());
                    listener.onRequestFailed();
                }
            }
        });
    }

    /** Ends the session on the backend, then signs out here whatever it answered. */
    public void doLogout(Activity activity, final GBApiUserListener listener) {
        // The token is read when the request is built, before doLogout clears the account data in
        // the callback.
        call("/apiv3/user/logout", withToken(new HashMap<String, String>()), true, new ApiCallback() {
            @Override
            public void onAnswer(HttpResult result, JsonNode body) {
                // Runs before the listener, so it sees the signed-out state on both success and
                // failure.
                doLogout();
                if (result.is2XX()) {
                    listener.onRequestSuccess();
                } else {
                    listener.onRequestFailed();
                }
            }
        });
    }

    /** Asks for the account's e-mail, then for a reset of its password. */
    public void showAndManageForgotPasswordDialog(Context context) {
        // Inflated without a parent, since the dialog takes it through setView.
        View view = LayoutInflater.from(context).inflate(R.layout.forgot_password_dialog, null);
        final EditText email = (EditText) view.findViewById(R.id.forgot_password_email);
        email.setHint(Languages.getEmail());
        new AlertDialog.Builder(context)
                .setTitle(Languages.getForgotPassword())
                .setView(view)
                .setNegativeButton(Languages.getCancel(), null)
                .setPositiveButton(context.getString(R.string.ok_string), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Map<String, String> params = new HashMap<>();
                        // The address is trimmed before it is sent.
                        params.put("email", email.getText().toString().trim());
                        call("/apiv3/user/forgotpassword", params, true, new ApiCallback() {
                            @Override
                            public void onAnswer(HttpResult result, JsonNode body) {
                                // Any non-2xx answer shows the forgot-password unknown message.
                                toast(result.is2XX() ? Languages.getForgotPasswordSent() : Languages.getForgotPasswordUnknown());
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * The WithMandatoryFields variants differ only in sending the required profile fields, through
     * socialLogin's flag.
     */
    public void doFacebookSocialLogin(Activity activity, GBSocialLoginApiUserListener listener, FacebookManager.GBUserFacebookProfile profile) {
        socialLogin(facebookParams(profile), false, listener);
    }

    public void doFacebookSocialLoginWithMandatoryFields(Activity activity, GBSocialLoginApiUserListener listener, FacebookManager.GBUserFacebookProfile profile) {
        socialLogin(facebookParams(profile), true, listener);
    }

    public void doTwitterLogin(Activity activity, GBSocialLoginApiUserListener listener) {
        twitterLogin(false, listener);
    }

    public void doTwitterSocialLoginWithMandatoryFields(Activity activity, GBSocialLoginApiUserListener listener) {
        twitterLogin(true, listener);
    }

    /**
     * Values come straight from the profile; a null field is stored as null in the map.
     */
    private static Map<String, String> facebookParams(FacebookManager.GBUserFacebookProfile profile) {
        Map<String, String> params = new HashMap<>();
        params.put("network", "facebook");
        params.put("socialid", profile.getId());
        params.put("displayname", profile.getName());
        params.put("email", profile.getEmail());
        params.put("picture", profile.getPictureUrl());
        params.put("socialtoken", profile.getToken());
        return params;
    }

    private void twitterLogin(boolean withMandatoryFields, GBSocialLoginApiUserListener listener) {
        // Without a Twitter session the listener fails at once, on the calling thread, and no
        // request is sent.
        Map<String, String> session = TwitterSharer.getInstance().getSession();
        if (session == null) {
            listener.onSocialRequestFailed();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("network", "twitter");
        params.put("socialid", session.get("id"));
        params.put("displayname", session.get("name"));
        params.put("email", session.get("email"));
        params.put("picture", session.get("picture"));
        params.put("socialtoken", session.get("token"));
        // Unlike the Facebook form, this one also sends the session's secret.
        params.put("socialsecret", session.get("secret"));
        socialLogin(params, withMandatoryFields, listener);
    }

    /** With mandatory fields, the backend is told the profile's required fields and says whether the account lacks any. */
    private void socialLogin(Map<String, String> params, boolean withMandatoryFields, final GBSocialLoginApiUserListener listener) {
        if (withMandatoryFields) {
            // Example: required fields with ids email and phone send required=email,phone.
            params.put("required", TextUtils.join(",", getRequiredProfileFieldIds()));
        }
        call("/apiv3/user/sociallogin", params, true, new ApiCallback() {
            @Override
            public void onAnswer(HttpResult result, JsonNode body) {
                if (!result.is2XX() || body == null) {
                    listener.onSocialRequestFailed();
                } else if (body.path("needupdate").asBoolean(false)) {
                    // The account is kept but not logged in; needUpdate true tells the listener
                    // the sign-up form must be filled, and doSignup then sends this account's
                    // token.
                    mPendingAccount = body;
                    listener.onSocialRequestSuccess(true);
                } else {
                    onLoggedIn(body);
                    listener.onSocialRequestSuccess(false);
                }
            }
        });
    }

    /** The ids of the profile's fields that an account must fill: required, shown, and other than the name. */
    public static List<String> getRequiredProfileFieldIds() {
        List<String> ids = new ArrayList<>();
        String profileId = Settings.getProfileSectionId();
        // A null profile section id stops the loop at once and yields an empty list. Example:
        // fields [name required, email required, phone optional, city required but hidden] yield
        // only the email field's id.
        for (int i = 0; profileId != null && i < Settings.getGbsettingsSectionsFieldsCount(profileId); i++) {
            if (Settings.getGbsettingsSectionsFieldsRequired(profileId, i)
                    && Settings.getGbsettingsSectionsProfileFieldsFieldtype(profileId, i) != SettingsConstants.ProfileFieldType.NAME
                    && Settings.getGbsettingsSectionsFieldsState(profileId, i) != SettingsConstants.ProfileFieldState.HIDDEN) {
                ids.add(Settings.getGbsettingsSectionsFieldsId(profileId, i));
            }
        }
        return ids;
    }

    /**
     * Uses the application context, so it needs no activity reference.
     */
    private static void toast(String text) {
        Toast.makeText(GBApplication.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }
    //endregion
}
