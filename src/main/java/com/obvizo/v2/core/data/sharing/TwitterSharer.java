package com.obvizo.v2.core.data.sharing;

import android.content.Context;
import android.net.Uri;

import com.obvizo.inopol.R;
import com.obvizo.stubs.signin.SocialSignIn;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.Utils;

import java.util.Map;

/**
 * Twitter sign-in: runs the sign-in service with the app's Twitter keys and keeps the session it
 * gives (account id, screen name, token and secret) until the app reads it.
 */
public class TwitterSharer {

    private static TwitterSharer sInstance;
    private Map<String, String> mSession;

    /**
     * Created lazily on first call; synchronized so that two threads get the same instance.
     */
    public static synchronized TwitterSharer getInstance() {
        if (sInstance == null) {
            sInstance = new TwitterSharer();
        }
        return sInstance;
    }

    /** The app has its Twitter keys, so the Twitter sign-in can run. */
    public static boolean hasValidCredentialsAndAuthEnabled() {
        Context context = GBApplication.getAppContext();
        // Both the consumer key and the secret are needed.
        return Utils.isStringValid(context.getString(R.string.twitter_consumer_key))
                && Utils.isStringValid(context.getString(R.string.twitter_consumer_secret));
    }

    /** Signs in on Twitter; a cancelled sign-in leaves no session. */
    public void doLoginToTwitter(Context context) {
        // Cleared first so that getSession never returns the previous sign-in's session.
        mSession = null;
        SocialSignIn.signIn(context, "twitter", new SocialSignIn.Callback() {
            @Override
            public void onSignedIn(Map<String, String> profile) {
                mSession = profile;
            }

            @Override
            public void onCancelled() {
                mSession = null;
            }
        });
    }

    /** The session of the last sign-in ("id", "name", "email", "picture", "token", "secret"), or null. */
    public Map<String, String> getSession() {
        // Null until onSignedIn has run after the last doLoginToTwitter.
        return mSession;
    }

    /** The account's follow page (Twitter's web intent, which the Twitter app also opens). */
    public static String getFollowUrlForActionView(String userId, String screenName) {
        return Uri.parse("https://twitter.com/intent/follow").buildUpon()
                .appendQueryParameter("user_id", userId).appendQueryParameter("screen_name", screenName).build().toString();
    }
}
