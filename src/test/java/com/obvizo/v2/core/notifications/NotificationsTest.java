/*
 * Robolectric tests that feed pushes to the app as broadcasts to its push receiver, then check the
 * notifications posted to the shadow NotificationManager and the activities that their intents and
 * buttons start. The Backend rule serves the files that each test writes and records what the app
 * sends. push() delivers a push and runs the main looper. await() polls a condition while idling
 * the main thread, so results produced off that thread can be checked, and next() uses it to wait
 * for an activity start. The tests cover classic, picture and chat pushes, the routing of a tapped
 * push by its url, and a geopush prompt shown when the device enters an area.
 */
package com.obvizo.v2.core.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.inopol.R;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailToolbarUpActivity;
import com.obvizo.v2.core.chat.data.GBChatApiManager;
import com.obvizo.v2.core.common.activities.CustomBrowserActivity;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.activities.SplashscreenActivity;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.geopush.Geopush;
import com.obvizo.v2.core.loyalty.gifts.activities.LoyaltyGiftDetailActivity;
import com.obvizo.v2.core.notifications.activities.NotifViewActivity;
import com.obvizo.v2.core.notifications.activities.NotificationActivity;
import com.obvizo.v2.core.notifications.receivers.PushReceiver;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.testing.AppTest;
import com.obvizo.v2.testing.Backend;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * Files written with write() are served to the app under backend.url(...), and the server's
     * request log and data directory show what the app requested or posted.
     */
    @Rule
    public Backend backend = new Backend();

    private final Application app = RuntimeEnvironment.getApplication();

    /** A push as the push provider delivers it: a broadcast to the app's push receiver. */
    private void push(String... extras) {
        // setPackage limits the broadcast to this app's own receivers, which is how the push
        // provider's intent reaches PushReceiver.
        Intent push = new Intent(PushReceiver.ACTION).setPackage(app.getPackageName());
        // Extras come as alternating key and value, so the count must be even, or the last key
        // indexes past the end of the array. Every value goes in as a String, so "type" arrives as
        // "3" and not as an int.
        for (int i = 0; i < extras.length; i += 2) {
            push.putExtra(extras[i], extras[i + 1]);
        }
        app.sendBroadcast(push);
        // Runs the main looper so the receiver has handled the push before the caller asserts on
        // it.
        AppTest.idle();
    }

    private Notification notification(int id) {
        // Returns null when nothing is posted under that id, which lets await() keep polling and
        // lets assertNull check that a notification was cancelled.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /** Runs the main thread until the background work has handed over (bounded). */
    private static <T> T await(Callable<T> check) throws Exception {
        // 250 rounds with a 20 ms sleep each give a bound of about five seconds, plus the time
        // spent idling.
        for (int i = 0; i < 250; i++) {
            AppTest.idle();
            T value = check.call();
            // Both null and Boolean.FALSE mean "not yet", so one helper waits for a boolean
            // condition or for a value to appear, as with notification(4), which stays null until
            // its picture has loaded.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    private static Intent next(Activity activity) throws Exception {
        // getNextStartedActivity() returns null until the activity has started something, so the
        // start is awaited and not read at once.
        return await(() -> shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void classicPushShowsItsNotificationWhoseTapOpensTheNotificationScreen() throws Exception {
        push("type", "3", "message", "Hello", "id", "42", "sound", "05", "url", "https://example.com/a", "sectionId", "magazine");
        // The notification id follows the push's type here ("3" gives id 3, "4" gives id 4); chat
        // pushes use the sender's id instead.
        Notification shown = notification(3);
        assertEquals("Inopol", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Hello", shown.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // The two-digit "sound" value "05" selects the raw resource track05, addressed through an
        // android.resource URI in the app's package.
        assertEquals(Uri.parse("android.resource://com.obvizo.inopol/" + R.raw.track05), shown.sound);

        // The saved intent is the one wrapped by the content PendingIntent. Starting the splash
        // screen with it checks that the splash forwards the push to NotificationActivity, with
        // "id" renamed to "notif_id" and "type" carried as the int "notifType".
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        Intent routed = shadowOf(AppTest.start(SplashscreenActivity.class, tap)).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), routed.getComponent().getClassName());
        assertEquals("https://example.com/a", routed.getStringExtra("url"));
        assertEquals("magazine", routed.getStringExtra("sectionId"));
        assertEquals("42", routed.getStringExtra("notif_id"));
        assertEquals(3, routed.getIntExtra("notifType", -1));

        // A push with a picture: shown once the picture is loaded from the backend.
        backend.write("files/pic.png", Files.readAllBytes(new File("src/main/res/drawable/icon.png").toPath()));
        push("type", "4", "message", "Look", "urlImage", backend.url("/files/pic.png"));
        // The picture is fetched in the background, so notification(4) stays null until the image
        // is loaded and the notification is posted.
        Notification picture = await(() -> notification(4));
        // EXTRA_TEMPLATE holds the class name of the style applied, so the picture push uses
        // BigPictureStyle.
        assertEquals(Notification.BigPictureStyle.class.getName(), picture.extras.getString(Notification.EXTRA_TEMPLATE));

        // With the history kept, each push gets its own notification.
        ObjectNode settings = (ObjectNode) FieldUtils.readStaticField(Settings.class, "sRoot", true);
        settings.put("keeppushhistory", true);
        try {
            push("type", "3", "message", "One");
            push("type", "3", "message", "Two");
        } finally {
            settings.put("keeppushhistory", false);
        }
        // With the history kept, the two type-3 pushes are posted under ids 101 and 102 instead of
        // replacing id 3.
        assertEquals("One", notification(101).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Two", notification(102).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void chatPushIsTitledWithTheSenderAndItsReplyReachesTheChatApi() throws Exception {
        backend.write("chat/users.json", "{\"77\": {\"name\": \"Ana\", \"picture\": \"ana.png\"}}");
        // An unknown sender: the app name, while the chat API is asked who it is.
        push("type", "chat", "message", "Hi!", "msgId", "1", "exp", "77");
        // The first push from sender 77 is posted under id 77 and titled with the app name,
        // because the sender's name is not known yet.
        assertEquals("Inopol", notification(77).extras.getString(Notification.EXTRA_TITLE));
        // The lookup request comes first and then the cache entry. Both are awaited, so the next
        // push is sure to find the name.
        await(() -> backend.server().getRequestLog().contains("GET /apiv3/chat/users?userId=77"));
        await(() -> GBChatApiManager.instance().getChatListUsersCache().containsKey("77"));

        // A second push from the same sender replaces notification 77, now titled with the cached
        // name "Ana".
        push("type", "chat", "message", "Are you there?", "msgId", "2", "exp", "77");
        Notification known = notification(77);
        assertEquals("Ana", known.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = shadowOf(known.contentIntent).getSavedIntent();
        assertEquals("Ana", tap.getStringExtra("userName"));
        assertEquals("77", tap.getStringExtra("exp"));

        // a message from another sender meanwhile: the reply still goes to the first one
        push("type", "chat", "message", "Hello", "msgId", "3", "exp", "78");
        Notification.Action reply = known.actions[0];
        assertEquals("Reply", reply.title.toString());
        Intent typed = new Intent();
        Bundle text = new Bundle();
        // The key must be the one that the reply's RemoteInput was built with, or the receiving
        // side finds no text.
        text.putCharSequence("inline_reply_notification", "On my way");
        // Stores the typed text in the fill-in intent, in the form that
        // RemoteInput.getResultsFromIntent reads back.
        RemoteInput.addResultsToIntent(reply.getRemoteInputs(), typed, text);
        reply.actionIntent.send(app, 0, typed);
        // The backend stores posted messages per conversation, so a reply to 77 lands in
        // chat/messages/77.json.
        File sent = new File(backend.server().getDataDir(), "chat/messages/77.json");
        await(() -> sent.isFile() && new String(Files.readAllBytes(sent.toPath()), StandardCharsets.UTF_8).contains("\"On my way\""));
        AppTest.idle();
        // Sending the reply cancels sender 77's notification, while sender 78's notification stays
        // posted.
        assertNull(notification(77));
        assertEquals("Hello", notification(78).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    private NotificationActivity tap(String url, String sectionId) {
        // Starts NotificationActivity directly, with a type-3 intent like the one the splash
        // screen forwards, so each test case varies only the url and the section.
        Intent intent = new Intent(app, NotificationActivity.class).putExtra("notifType", 3);
        return AppTest.start(NotificationActivity.class, intent.putExtra("url", url).putExtra("sectionId", sectionId));
    }

    @Test
    public void tappedPushOpensTheItemTheSectionTheGiftTheBrowserOrTheSplash() throws Exception {
        backend.write("feeds/magazine.json", "{\"items\": [{\"type\": \"article\", \"id\": \"9\", \"title\": \"Nine\", \"url\": \"https://example.com/a9\"}]}");
        Intent item = next(tap(backend.url("/apiv3/feed?sectionId=magazine"), "magazine"));
        assertEquals(ArticleDetailToolbarUpActivity.class.getName(), item.getComponent().getClassName());
        assertTrue(item.getBooleanExtra("isNotification", false));
        // Cleared first so the assertion below sees only the hits counted when the detail screen
        // starts.
        StatsManager.getInstance().getHits().clear();
        AppTest.start(ArticleDetailToolbarUpActivity.class, item);
        assertEquals("[ArticleDetail, item:magazine:9]", StatsManager.getInstance().getHits().toString());

        // Items not found (or none): the push's section.
        backend.write("feeds/agenda.json", "{\"items\": []}");
        // "gone" has no feed file, and "agenda" has an empty item list. Both fall back to the home
        // screen on the push's own section, with notifType kept.
        for (String feed : new String[]{"/apiv3/feed?sectionId=gone", "/apiv3/feed?sectionId=agenda"}) {
            Intent section = next(tap(backend.url(feed), "agenda"));
            assertEquals(HomeRootActivity.class.getName(), section.getComponent().getClassName());
            assertEquals("agenda", section.getStringExtra("sectionId"));
            assertEquals(3, section.getIntExtra("notifType", -1));
        }

        // An app-scheme link carries its section in its query, "section=discover", which is used
        // because the push's sectionId is null.
        Intent link = next(tap("obvizo://section=discover&item=4", null));
        assertEquals("discover", link.getStringExtra("sectionId"));

        NotificationActivity loyalty = tap("obvizo://loyalty?item=5", null);
        // Read without next() because the gift screen is already started by the time the activity
        // is created. The notification screen then finishes itself.
        Intent gift = shadowOf(loyalty).getNextStartedActivity();
        assertEquals(LoyaltyGiftDetailActivity.class.getName(), gift.getComponent().getClassName());
        assertEquals("5", gift.getStringExtra("itemId"));
        assertTrue(loyalty.isFinishing());

        // Any other web url opens in the in-app browser.
        Intent page = shadowOf(tap("https://example.com/news", null)).getNextStartedActivity();
        assertEquals(CustomBrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://example.com/news", page.getStringExtra("url"));

        // With no url at all the push opens the splash screen.
        Intent splash = shadowOf(tap(null, null)).getNextStartedActivity();
        assertEquals(SplashscreenActivity.class.getName(), splash.getComponent().getClassName());
    }

    @Test
    public void enteringAGeopushAreaOpensItsPromptWhoseButtonsOpenTheLinkOrClose() throws Exception {
        // One area, id 42, with a radius of 200 around 48.85, 2.35. Opening it leads to section
        // "agenda".
        backend.write("geopush/geopushes.json", "{\"geopushes\": [{\"id\": 42, \"message\": \"Welcome to the fair\","
                + " \"sectionId\": \"agenda\", \"itemId\": \"9\", \"latitude\": 48.85, \"longitude\": 2.35, \"radius\": 200}]}");
        // Granted before launch, so the app can register for location updates at start.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppTest.launch();
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        await(() -> !shadowOf(locations).getLocationUpdateListeners().isEmpty());
        // Drains the activities started by the launch itself, so the null check below sees only
        // what a location fix starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the start's own screens
        }
        // 48.86 lies 0.01° of latitude north of the centre, about 1.1 km away and well outside
        // 200, so no prompt may start.
        shadowOf(locations).simulateLocation(location(48.86, 2.35));
        AppTest.idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        // Lets 30 seconds of main-looper time pass between the outside fix and the inside fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // 0.0005° of latitude is about 56, and 0.0002° of longitude at this latitude is about 15,
        // so the fix is roughly 58 from the centre, inside the 200 radius.
        shadowOf(locations).simulateLocation(location(48.8505, 2.3502));
        AppTest.idle();
        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(NotifViewActivity.class.getName(), prompt.getComponent().getClassName());
        // The prompt receives the whole Geopush as a Parcelable extra.
        assertEquals(42, prompt.<Geopush>getParcelableExtra("geopush").getId());

        NotifViewActivity view = AppTest.start(NotifViewActivity.class, prompt);
        assertEquals("Welcome to the fair", ((TextView) view.findViewById(R.id.title)).getText().toString());
        assertEquals("Not now", ((TextView) view.findViewById(R.id.cancel_button)).getText().toString());
        view.findViewById(R.id.open_button).performClick();
        Intent opened = next(view);
        assertEquals(HomeRootActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("agenda", opened.getStringExtra("sectionId"));
        File pings = new File(backend.server().getDataDir(), "geopush/pings.json");
        // The backend records the open as a per-geopush counter, and the file must match this JSON
        // exactly.
        await(() -> pings.isFile() && "{\"42\":{\"opened\":1}}".equals(new String(Files.readAllBytes(pings.toPath()), StandardCharsets.UTF_8)));

        view.findViewById(R.id.cancel_button).performClick();
        assertTrue(view.isFinishing());
    }

    private static Location location(double latitude, double longitude) {
        // Both the wall-clock time and the elapsed-realtime stamp are set to now, so the simulated
        // fix is current on both clocks.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }
}
