/*
 * Inflates the comment form into the base activity's content area, under a navbar kept collapsed.
 * The send button ignores blank text, disables itself and calls post(). post() builds the
 * parameters on the UI thread, makes the request on a new thread, and returns to the UI thread to
 * act on the result. Success sets RESULT_OK and closes the screen; failure re-enables the button
 * and shows a toast.
 */
package com.obvizo.v2.core.comments.standard.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.activities.GBNavbarActivity;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppApiUser;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes a comment on an item: posts it with the item's id and title (and the signed-in user's
 * name) to "postCommentUrl", then returns RESULT_OK; a failed post keeps the text.
 */
public class CommentPostActivity extends GBNavbarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.comment_post_activity, mContent, true);
        // Top padding of the navbar's height keeps the form below it.
        mContent.setPadding(0, mNavBar.getNavBarHeight(), 0, 0);
        mNavBar.setTitle(Languages.getPostComment(), true);
        mNavBar.addLeftButton(CommonNavbarButton.createCloseButton(this, mSectionId), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through onBackPressed, so it gets the same slide-out as the back
                // key.
                onBackPressed();
            }
        });
        final EditText text = (EditText) findViewById(R.id.comment_post_text);
        text.setHint(Languages.getYourMessage());
        final Button send = (Button) findViewById(R.id.comment_post_send);
        send.setText(Languages.getSend());
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only text does nothing; otherwise the trimmed text is sent, so "  hi
                // " posts "hi".
                if (!text.getText().toString().trim().isEmpty()) {
                    // Disabled so repeated taps cannot post twice while the request runs; it is
                    // enabled again only on failure.
                    send.setEnabled(false);
                    post(text.getText().toString().trim(), send);
                }
            }
        });
    }

    private void post(String text, final Button send) {
        final Map<String, String> params = new HashMap<>();
        params.put("itemId", getIntent().getStringExtra("itemId"));
        params.put("itemTitle", getIntent().getStringExtra("itemTitle"));
        params.put("text", text);
        // Without a signed-in user the request carries no "author" key at all.
        if (GBApiUserManager.instance().isLoggedIn()) {
            params.put("author", GBAppApiUser.instance().getDisplayName());
        }
        final String url = getIntent().getStringExtra("postCommentUrl");
        // The blocking request runs off the main thread, where Android does not allow network
        // calls.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Any status outside 2xx counts as a failure.
                final boolean posted = GBNetworkManager.instance().post(url, params).is2XX();
                // Results that touch views and the activity are applied on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (posted) {
                            setResult(RESULT_OK);
                            // Leaves through the overridden onBackPressed, so the result screen
                            // gets the slide-down exit.
                            onBackPressed();
                        } else {
                            send.setEnabled(true);
                            Toast.makeText(CommentPostActivity.this, Languages.getSomethingWrongHappened(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        finish();
        // Called after finish: 0 gives the screen below no enter animation, while this one slides
        // out downward.
        overridePendingTransition(0, R.anim.swipe_out_top_to_bottom);
    }

    @Override
    public boolean isNavbarCollapsed() {
        // The base onCreate reads this when it builds the navbar.
        return true;
    }
}
