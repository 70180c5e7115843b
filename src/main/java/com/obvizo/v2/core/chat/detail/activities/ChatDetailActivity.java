/*
 * Shows a conversation as a vertical column of text rows inside a scroll view placed in the base
 * activity's content area. The other user's name is added first, as a bold centered row. The
 * messages request then starts, and its listener appends one row per message through message(). A
 * failed request leaves only the name on screen.
 */
package com.obvizo.v2.core.chat.detail.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.inopol.R;
import com.obvizo.v2.core.chat.data.GBChatApiManager;
import com.obvizo.v2.core.common.activities.GBNavbarActivity;
import com.obvizo.v2.data.Settings;

/**
 * A conversation with another user (extras "userId", "userName"): their name over the messages,
 * the other user's on the left and the signed-in user's on the right.
 */
public class ChatDetailActivity extends GBNavbarActivity {

    /**
     * The column that message() appends to. It is created before the name row because message()
     * adds to it directly.
     */
    private LinearLayout mMessages;
    private String mUserId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserId = getIntent().getStringExtra("userId");
        int padding = getResources().getDimensionPixelSize(R.dimen.common_padding);
        mMessages = new LinearLayout(this);
        mMessages.setOrientation(LinearLayout.VERTICAL);
        // Adds the navbar height to the top padding so the first row starts below the navbar;
        // mNavBar exists only after super.onCreate.
        mMessages.setPadding(padding, mNavBar.getNavBarHeight() + padding, padding, padding);
        TextView name = message(getIntent().getStringExtra("userName"), Gravity.CENTER_HORIZONTAL);
        name.setTypeface(Typeface.DEFAULT_BOLD);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(mMessages);
        // Inserted as child 0 of mContent, so anything already in mContent draws above the scroll
        // view.
        mContent.addView(scroll, 0);
        GBChatApiManager.instance().getMessages(mUserId, new GBChatApiManager.GBChatMessagesApiListener() {
            @Override
            public void onMessagesRetrieved(JsonNode messages) {
                for (JsonNode message : messages) {
                    // A message goes left when its "from" equals the userId extra and right
                    // otherwise; a missing "from" reads as an empty string, so that message goes
                    // right.
                    message(message.path("text").asText(), mUserId.equals(message.path("from").asText()) ? Gravity.LEFT : Gravity.RIGHT);
                }
            }

            @Override
            public void onRequestFailed() {
            }
        });
    }

    /**
     * Builds a wrap-content row and appends it with the given gravity. It returns the view so the
     * caller can style it further, as onCreate does for the name.
     */
    private TextView message(String text, int gravity) {
        TextView view = new TextView(this);
        view.setText(text);
        // Text color comes from the section named by the "sectionId" extra, which the base
        // onCreate reads into mSectionId.
        view.setTextColor(Settings.getGbsettingsSectionsTextfontColor(mSectionId));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = gravity;
        mMessages.addView(view, params);
        return view;
    }
}
