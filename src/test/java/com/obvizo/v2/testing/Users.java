package com.obvizo.v2.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.v2.core.users.data.GBApiUserManager;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Accounts in the backend replacement's data folder, and the waits and touches of the users tests.
 */
public class Users {

    /** Signed out, no skip: the state of a fresh start. */
    public static void signOut() {
        // The manager is one instance that lives across tests, so both the session and the skip
        // flag are reset.
        GBApiUserManager.instance().doLogout();
        GBApiUserManager.instance().setHasSkipped(false);
    }

    /** An account of the data folder; extra is more JSON members, e.g. "\"groups\": [\"members\"]". */
    public static void account(Backend backend, String login, String password, String extra) throws IOException {
        backend.write("accounts/" + login + ".json", "{\"login\": \"" + login + "\", \"password\": \"" + password + "\", \"email\": \""
                + login + "@example.com\", \"displayname\": \"" + login.toUpperCase() + "\"" + (extra.isEmpty() ? "" : ", " + extra) + "}");
    }

    /** The account signed in, with an open session, as after a login. */
    public static void signedIn(Backend backend, String login) throws IOException {
        account(backend, login, "secret", "");
        // The session file is named after the token "t-" + login and holds the login, matching the
        // token passed to onLoggedIn below.
        backend.write("sessions/t-" + login, login);
        GBApiUserManager.instance().onLoggedIn(new ObjectMapper().readTree(
                "{\"login\": \"" + login + "\", \"displayname\": \"" + login.toUpperCase() + "\", \"token\": \"t-" + login + "\"}"));
    }

    /** Runs the main thread until the condition holds (the backend answers off it), for 5 s at most. */
    public static void await(final Callable<Boolean> condition) {
        if (!AppTest.await(() -> {
            try {
                return condition.call();
            } catch (Exception e) {
                // Wraps checked exceptions so the condition fits BooleanSupplier; the exception
                // leaves the wait unchanged in cause.
                throw new IllegalStateException(e);
            }
        })) {
            fail("Not reached in time");
        }
    }

    /** Lets animations end. */
    public static void settle() {
        // Moves the looper clock 1 s ahead and runs the delayed messages due in that span, which a
        // plain idle() leaves queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Types into the form field whose tag is the parameter name. */
    public static void type(Activity activity, String field, String text) {
        ((EditText) activity.getWindow().getDecorView().findViewWithTag(field)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    public static Intent next(Activity activity) {
        // Takes the intent off Robolectric's queue, so a second call returns the following start
        // or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    public static <T extends View> T find(View root, Class<T> type) {
        // Depth-first and pre-order: the root itself is checked first, then the children in order.
        // The first match wins, and null means none.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
