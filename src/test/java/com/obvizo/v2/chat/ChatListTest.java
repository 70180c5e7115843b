/*
 * Drives the chat section as a signed-in user against a conversations file written to the local
 * backend. The list built from that file is checked, swiped, used to delete a conversation and
 * tapped to open one. Touches are raw MotionEvents sent to a cell, so the swipe logic sees a down,
 * move and up sequence. The open offset is read as the translation of the cell's content view.
 */
package com.obvizo.v2.chat;

import static com.obvizo.v2.testing.Users.await;
import static com.obvizo.v2.testing.Users.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.chat.detail.activities.ChatDetailActivity;
import com.obvizo.v2.core.chat.list.views.ChatListClassicCell;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.testing.AppTest;
import com.obvizo.v2.testing.Backend;
import com.obvizo.v2.testing.Users;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ChatListTest {

    /**
     * JUnit applies the rule around each test, giving it a backend whose data folder the test
     * writes and reads back.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Sends one event at x with a fixed y of 10 px. The obtained event is recycled once it has
     * been dispatched.
     */
    private static void touch(View cell, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 10, 0);
        cell.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * A 250 px drag to the left in two moves. settle lets the cell finish sliding before offsets
     * are read.
     */
    private static void swipeLeft(View cell) {
        touch(cell, MotionEvent.ACTION_DOWN, 300);
        touch(cell, MotionEvent.ACTION_MOVE, 200);
        touch(cell, MotionEvent.ACTION_MOVE, 50);
        touch(cell, MotionEvent.ACTION_UP, 50);
        settle();
    }

    private static float offset(ListView list, int position) {
        return ((ChatListClassicCell) list.getChildAt(position)).getContentView().getTranslationX();
    }

    @Test
    public void listsTheConversationsSwipesOneCellOpenAtATimeDeletesAndOpensAConversation() throws Exception {
        Users.signOut();
        Users.signedIn(backend, "alice");
        backend.write("chat/alice.json", "{\"conversations\": ["
                + "{\"id\": 1, \"otheruser\": {\"id\": \"bob\", \"name\": \"Bob\"}, \"unread\": true, \"messages\": ["
                + "{\"from\": \"bob\", \"text\": \"Hi Alice\", \"date\": \"10:02\"}, {\"from\": \"alice\", \"text\": \"See you at 6\", \"date\": \"10:05\"}]},"
                + "{\"id\": 2, \"otheruser\": {\"id\": \"carol\", \"name\": \"Carol\"}, \"messages\": [{\"from\": \"carol\", \"text\": \"Lunch?\", \"date\": \"09:00\"}]}]}");
        HomeRootActivity chat = AppTest.section("chat");
        final ListView list = (ListView) ((ViewGroup) chat.findViewById(R.id.snf_content)).getChildAt(0);
        // Rows appear only after the backend answers. The preview shows the last message in Bob's
        // conversation.
        await(() -> list.getChildCount() == 2);
        assertEquals("Bob", ((TextView) list.getChildAt(0).findViewById(R.id.chat_cell_name)).getText().toString());
        assertEquals("See you at 6", ((TextView) list.getChildAt(0).findViewById(R.id.chat_cell_message)).getText().toString());

        // A fully open cell is shifted left by three action widths, and offsets are compared
        // within half a pixel.
        int actions = -3 * chat.getResources().getDimensionPixelSize(R.dimen.chat_cell_action_width);
        swipeLeft(list.getChildAt(0));
        assertEquals(actions, offset(list, 0), 0.5f);
        // A touch on another cell only closes the open one; the next swipe opens it.
        swipeLeft(list.getChildAt(1));
        assertEquals(0, offset(list, 0), 0.5f);
        assertEquals(0, offset(list, 1), 0.5f);
        swipeLeft(list.getChildAt(1));
        assertEquals(actions, offset(list, 1), 0.5f);

        list.getChildAt(1).findViewById(R.id.chat_cell_action_delete).performClick();
        await(() -> list.getChildCount() == 1);
        // Deleting Carol's row must also remove her from the backend's file, read back as UTF-8.
        String data = new String(Files.readAllBytes(new File(backend.server().getDataDir(), "chat/alice.json").toPath()), "UTF-8");
        assertFalse(data.contains("Carol"));

        // A down and up at the same x is a tap rather than a swipe, and opens Bob's conversation.
        touch(list.getChildAt(0), MotionEvent.ACTION_DOWN, 100);
        touch(list.getChildAt(0), MotionEvent.ACTION_UP, 100);
        Intent open = Users.next(chat);
        assertEquals("bob", open.getStringExtra("userId"));
        final ChatDetailActivity conversation = AppTest.start(ChatDetailActivity.class, open);
        await(() -> text(conversation.getWindow().getDecorView()).contains("See you at 6"));
        assertTrue(text(conversation.getWindow().getDecorView()).contains("Hi Alice"));
    }

    /**
     * Joins the text of every TextView in the tree, one per line, hidden or not, so the waits can
     * find a message anywhere on screen.
     */
    private static String text(View view) {
        StringBuilder text = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }
}
