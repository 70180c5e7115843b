/*
 * Robolectric tests of the sign-up, login, social sign-in, logout and access-gate screens, run
 * against the backend replacement. Each test gets a fresh server and data folder from the Backend
 * rule and a signed-out user from the @Before method. A test seeds accounts or sessions as files,
 * drives a screen with the Users and AppTest helpers, and awaits the backend's answer, since it
 * comes off the main thread. It then checks the data folder, the shared user-manager state or the
 * intent the screen started next. One test edits the static settings tree and puts its values back
 * in a finally block.
 */
package com.obvizo.v2.users;

import static com.obvizo.v2.testing.Users.await;
import static com.obvizo.v2.testing.Users.click;
import static com.obvizo.v2.testing.Users.next;
import static com.obvizo.v2.testing.Users.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.inopol.R;
import com.obvizo.stubs.signin.SocialSignIn;
import com.obvizo.v2.core.chat.list.fragments.ChatListClassicFragment;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.navbar.toolbar.GBToolbarProfileActionView;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppApiUser;
import com.obvizo.v2.core.users.login.activities.GBLoginActivity;
import com.obvizo.v2.core.users.login.activities.LoginOrSignupActivity;
import com.obvizo.v2.core.users.login.activities.TermsDetailClassicActivity;
import com.obvizo.v2.core.users.login.fragments.UserNotAuthorizedClassicFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.testing.AppTest;
import com.obvizo.v2.testing.Backend;
import com.obvizo.v2.testing.Users;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UsersLoginTest {

    /**
     * Before each test it creates the data folder and starts the server on the settings.json port,
     * so the app's requests reach it; afterwards it stops the server and deletes the folder.
     */
    @Rule
    public Backend backend = new Backend();

    @Before
    public void signedOut() {
        // The user manager is one shared instance that outlives a test, so without this a login or
        // skip from one test would carry into the next.
        Users.signOut();
    }

    private String read(String login) throws Exception {
        // Parsing and reserialising yields compact JSON, so a check for "\"city\":\"Lyon\"" holds
        // whatever spacing the file was written with, such as the spaced members that
        // Users.account writes.
        return new ObjectMapper().readTree(new File(backend.server().getDataDir(), "accounts/" + login + ".json")).toString();
    }

    private static Intent form(boolean isSignup) {
        // The form activity chooses sign-up or login by this extra: true gives the sign-up form,
        // false the login form.
        return new Intent(RuntimeEnvironment.getApplication(), LoginOrSignupActivity.class).putExtra("isSignup", isSignup);
    }

    @Test
    public void entryScreensOpenTheFormsAndTheTermsAndSkipPassesTheAppRestriction() throws Exception {
        HomeRootActivity welcome = AppTest.section("welcome");
        assertNotNull(((ImageView) welcome.findViewById(R.id.login_logo)).getDrawable());
        assertEquals("Your city, day after day", ((TextView) welcome.findViewById(R.id.login_baseline)).getText().toString());
        assertEquals("LOG IN", ((Button) welcome.findViewById(R.id.login_login_button)).getText().toString());
        assertEquals(View.GONE, welcome.findViewById(R.id.login_skip_button).getVisibility());
        click(welcome, R.id.login_login_button);
        // next() pops the intent of the activity just started; each default is the opposite of the
        // expected value, so a missing extra fails the assertion.
        assertFalse(next(welcome).getBooleanExtra("isSignup", true));
        click(welcome, R.id.login_signup_button);
        assertTrue(next(welcome).getBooleanExtra("isSignup", false));
        click(welcome, R.id.login_terms_of_service);
        assertEquals(TermsDetailClassicActivity.class.getName(), next(welcome).getComponent().getClassName());

        HomeRootActivity join = AppTest.section("join");
        // The join section opens with the sign-up button already selected.
        assertTrue(join.findViewById(R.id.login_signup_button).isSelected());
        click(join, R.id.login_signup_button);
        assertEquals(LoginOrSignupActivity.class.getName(), next(join).getComponent().getClassName());

        // The whole app restricted, with the long template: skip lets the user in without an account.
        Field rootField = Settings.class.getDeclaredField("sRoot");
        // Settings keeps its parsed settings tree in a private static field; reflection reaches it
        // so the test can edit the live tree the screens read.
        rootField.setAccessible(true);
        ObjectNode root = (ObjectNode) rootField.get(null);
        root.put("isrestricted", true);
        ((ObjectNode) root.get("login")).put("template", "LOGIN_LONG");
        try {
            HomeRootActivity home = AppTest.section("home");
            // With the whole app restricted, the home section finishes at once and starts the
            // login activity instead.
            assertTrue(home.isFinishing());
            GBLoginActivity login = AppTest.start(GBLoginActivity.class, next(home));
            click(login, R.id.login_skip_button);
            assertTrue(GBApiUserManager.instance().hasSkipped());
            assertTrue(login.isFinishing());
            // The same home intent now stays open because the skip flag is set.
            assertFalse(AppTest.start(HomeRootActivity.class, next(login)).isFinishing());
        } finally {
            // The tree is static and shared by the rest of the run, so the restricted flag and the
            // social template are put back even when an assertion fails.
            root.put("isrestricted", false);
            ((ObjectNode) root.get("login")).put("template", "LOGIN_SOCIAL");
        }
    }

    @Test
    public void signUpFormCreatesTheAccountAndTheLoginFormLogsIntoIt() throws Exception {
        final LoginOrSignupActivity signup = AppTest.start(LoginOrSignupActivity.class, form(true));
        // The sign-up form's fields are found by tags equal to the parameter names.
        type(signup, "login", "carol");
        type(signup, "email", "carol@example.com");
        type(signup, "password", "pw");
        type(signup, "displayname", "Carol");
        type(signup, "city", "Lyon");
        click(signup, R.id.login_or_signup_submit);
        // Finishing is the screen's sign of success once the backend has answered.
        await(signup::isFinishing);
        assertTrue(read("carol").contains("\"city\":\"Lyon\""));
        // The display name typed in the form reached the user instance.
        assertEquals("Carol", GBAppApiUser.instance().getDisplayName());

        Users.signOut();
        // The login form accepts the e-mail address in its login field.
        final LoginOrSignupActivity login = AppTest.start(LoginOrSignupActivity.class, form(false));
        type(login, "login", "carol@example.com");
        type(login, "password", "pw");
        click(login, R.id.login_or_signup_submit);
        await(login::isFinishing);
        assertTrue(GBApiUserManager.instance().isLoggedIn());
    }

    @Test
    public void socialScreenSendsTheResetMailAndSignsInWithFacebookOrTwitter() throws Exception {
        Users.account(backend, "alice", "secret", "");
        // The controller is kept rather than calling AppTest.section so the activity can be paused
        // and resumed later.
        ActivityController<HomeRootActivity> controller = Robolectric.buildActivity(HomeRootActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeRootActivity.class).putExtra("sectionId", "account")).setup();
        final HomeRootActivity account = controller.get();

        click(account, R.id.login_forgot_pass_button);
        // The latest alert dialog is the forgot-password dialog the click opened.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.forgot_password_email)).setText("alice@example.com");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The reset request counts as done once the server has written a mail file for alice to
        // its outbox.
        await(() -> new File(backend.server().getDataDir(), "outbox/alice.txt").isFile());

        // The profile section asks for a city that a new Facebook account lacks: the sign-up form completes it.
        Map<String, String> profile = new HashMap<>();
        profile.put("id", "42");
        profile.put("name", "Fay");
        // The facebook profile with id 42 gives the account facebook-42 that is read below.
        SocialSignIn.handProfile("facebook", profile);
        click(account, R.id.login_facebook_button);
        // peek does not consume the intent, so next() below still gets it.
        await(() -> shadowOf(account).peekNextStartedActivity() != null);
        assertTrue(next(account).getBooleanExtra("isSignup", false));
        assertFalse(GBApiUserManager.instance().isLoggedIn());
        final LoginOrSignupActivity complete = AppTest.start(LoginOrSignupActivity.class, form(true));
        // The completion form has no password field for a social account.
        assertEquals(null, complete.getWindow().getDecorView().findViewWithTag("password"));
        type(complete, "city", "Nice");
        click(complete, R.id.login_or_signup_submit);
        await(complete::isFinishing);
        assertTrue(read("facebook-42").contains("\"city\":\"Nice\""));

        // Twitter leaves the app; back on the screen, the session it gave logs in (the account has its city).
        Users.signOut();
        // This account already has a city, so twitter sign-in needs no completion form.
        Users.account(backend, "twitter-7", "", "\"city\": \"Pau\"");
        profile.put("id", "7");
        SocialSignIn.handProfile("twitter", profile);
        click(account, R.id.login_twitter_button);
        // Pausing and resuming stands for leaving the app for twitter and coming back, which is
        // when the session is picked up.
        controller.pause().resume();
        await(() -> GBApiUserManager.instance().isLoggedIn());
        assertEquals("twitter-7", GBAppApiUser.instance().getLogin());
    }

    @Test
    public void notAuthorizedScreenLogsOutAndUpdatesTheProfileElement() throws Exception {
        // bob's account has no groups, so the members section does not let him in.
        Users.signedIn(backend, "bob");
        final HomeRootActivity members = AppTest.section("members");
        assertTrue(AppTest.screen(members) instanceof UserNotAuthorizedClassicFragment);
        assertEquals("Members only", ((TextView) members.findViewById(R.id.unhauthorized_title)).getText().toString());
        GBToolbarProfileActionView profile = Users.find(members.getWindow().getDecorView(), GBToolbarProfileActionView.class);
        ImageView icon = (ImageView) profile.findViewById(R.id.icon);
        // While a user is signed in the profile icon is not a state-list drawable; after logout it
        // is, which shows the profile element was updated.
        assertFalse(icon.getDrawable() instanceof StateListDrawable);

        click(members, R.id.unhauthorized_logout);
        await(members::isFinishing);
        assertFalse(GBApiUserManager.instance().isLoggedIn());
        // Logout also removes bob's session file on the server.
        assertFalse(new File(backend.server().getDataDir(), "sessions/t-bob").exists());
        assertTrue(icon.getDrawable() instanceof StateListDrawable);
        // After logout the activity starts the members section again.
        assertEquals("members", next(members).getStringExtra("sectionId"));
    }

    @Test
    public void gateLeadsAProtectedScreenToTheLoginAndBackOnceLoggedIn() throws Exception {
        Users.account(backend, "alice", "secret", "");
        HomeRootActivity chat = AppTest.section("chat");
        // The chat section needs a login: it finishes and starts the login activity.
        assertTrue(chat.isFinishing());
        final GBLoginActivity login = AppTest.start(GBLoginActivity.class, next(chat));
        // This login screen's fields are found by id, not by tag.
        type(login, R.id.login_username_edit, "alice");
        type(login, R.id.login_password_edit, "secret");
        click(login, R.id.login_login_button);
        await(login::isFinishing);
        HomeRootActivity back = AppTest.start(HomeRootActivity.class, next(login));
        // After the login the chat section reopens on its chat list.
        assertTrue(AppTest.screen(back) instanceof ChatListClassicFragment);
    }

    @Test
    public void loginFormsRefuseEmptyFieldsAndAWrongPassword() throws Exception {
        Users.account(backend, "alice", "secret", "");
        HomeRootActivity account = AppTest.section("account");
        // Clicking with both fields empty shakes each field and shows a single toast, without
        // calling the backend.
        click(account, R.id.login_login_button);
        assertNotNull(account.findViewById(R.id.login_username_edit).getAnimation());
        assertNotNull(account.findViewById(R.id.login_password_edit).getAnimation());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Please enter your user name and password.", ShadowToast.getTextOfLatestToast());

        final LoginOrSignupActivity form = AppTest.start(LoginOrSignupActivity.class, form(false));
        type(form, "login", "alice");
        type(form, "password", "wrong");
        click(form, R.id.login_or_signup_submit);
        // The second toast appears only after the backend has refused the password.
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Wrong user name or password.", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertFalse(GBApiUserManager.instance().isLoggedIn());
        // Only the wrong password reached the backend.
        assertEquals(1, backend.server().getRequestLog().size());
    }
}
