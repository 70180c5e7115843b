// Stand-in for the Facebook and Twitter sign-in SDKs (their apps, accounts and servers can't be had
// here): a sign-in answers "cancelled" unless a test's own call has handed it a profile.
package com.obvizo.stubs.signin;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * signIn(context, "facebook" | "twitter", callback) answers at once: with the profile that
 * handProfile gave that network (used once), else onCancelled. A profile holds what the service
 * gives the app: "id", "name", "email", "picture", "token" (and "secret" for Twitter).
 */
public class SocialSignIn {

    public interface Callback {
        void onSignedIn(Map<String, String> profile);

        void onCancelled();
    }

    private static final Map<String, Map<String, String>> sProfiles = new HashMap<>();

    /** The next sign-in on the network answers with this profile. */
    public static synchronized void handProfile(String network, Map<String, String> profile) {
        sProfiles.put(network, new HashMap<>(profile));
    }

    /**
     * Context is ignored here; the real SDKs start their sign-in screens from it.
     */
    public static void signIn(Context context, String network, Callback callback) {
        Map<String, String> profile;
        synchronized (SocialSignIn.class) {
            profile = sProfiles.remove(network);
        }
        if (profile == null) {
            callback.onCancelled();
        } else {
            callback.onSignedIn(profile);
        }
    }
}
