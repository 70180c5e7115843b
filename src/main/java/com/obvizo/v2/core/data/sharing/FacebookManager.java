package com.obvizo.v2.core.data.sharing;

import android.app.Activity;

import com.obvizo.inopol.R;
import com.obvizo.stubs.signin.SocialSignIn;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;

import java.util.Map;

/**
 * The app's Facebook link. Sign-in runs the sign-in service with the app's Facebook key and hands
 * the profile it gives to the caller. The Facebook SDK can't be had here: the install tracker (the
 * app activations that the screens report) goes to the app's log.
 */
public class FacebookManager {

    private static final String TAG = FacebookManager.class.getSimpleName();

    /**
     * From doLogin, exactly one of these runs per sign-in that reports back.
     */
    public interface OnFacebookLoginCallback {
        void onSuccessLogin(GBUserFacebookProfile profile);

        void onFailed(String reason);

        void onCancelled();
    }

    /** The Facebook account that signed in: its id, name, e-mail, picture and access token. */
    public static class GBUserFacebookProfile {
        /**
         * Each getter returns null when its key is missing from the map.
         */
        private final Map<String, String> mProfile;

        GBUserFacebookProfile(Map<String, String> profile) {
            mProfile = profile;
        }

        public String getId() {
            return mProfile.get("id");
        }

        public String getName() {
            return mProfile.get("name");
        }

        public String getEmail() {
            return mProfile.get("email");
        }

        public String getPictureUrl() {
            return mProfile.get("picture");
        }

        public String getToken() {
            return mProfile.get("token");
        }
    }

    private static FacebookManager sInstance;

    /**
     * Created lazily on first call; synchronized so that two threads get the same instance.
     */
    public static synchronized FacebookManager getInstance() {
        if (sInstance == null) {
            sInstance = new FacebookManager();
        }
        return sInstance;
    }

    /** An app activation from the shown screen, for the install tracking. */
    public void activateInstallTracker(Activity activity) {
        GBLog.d(TAG, "install tracker activated from " + activity.getClass().getSimpleName());
    }

    /** The app has a Facebook key, so the Facebook sign-in can run. */
    public static boolean hasValidCredentialsAndAuthEnabled() {
        // Only the facebook_app_id string resource is checked.
        return Utils.isStringValid(GBApplication.getAppContext().getString(R.string.facebook_app_id));
    }

    public void doLogin(Activity activity, final OnFacebookLoginCallback callback) {
        SocialSignIn.signIn(activity, "facebook", new SocialSignIn.Callback() {
            @Override
            public void onSignedIn(Map<String, String> profile) {
                // A profile without a valid id is reported through onFailed, never as a success.
                // That is the only onFailed call here.
                if (Utils.isStringValid(profile.get("id"))) {
                    callback.onSuccessLogin(new GBUserFacebookProfile(profile));
                } else {
                    callback.onFailed("No Facebook account id");
                }
            }

            @Override
            public void onCancelled() {
                callback.onCancelled();
            }
        });
    }
}
