/*
 * Shows an author's avatar as a round grey badge with up to two white initials. setAvatarUI then
 * loads the image url through DataManager and replaces the badge with a circular image. The url is
 * stored as the view's tag, so a load that finishes after the view was given another author is
 * ignored.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;

/**
 * An author's default avatar: the initials of the name in a round badge.
 */
public class AuthorDefaultAvatarView extends GBTextView {

    public AuthorDefaultAvatarView(Context context) {
        super(context);
        init();
    }

    public AuthorDefaultAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors and setAvatarUI call this; calling it again restores the grey circle after
     * an earlier image replaced the background.
     */
    private void init() {
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.GRAY);
        setBackground(circle);
    }

    /** "Ada Lovelace" shows "AL". */
    public void setAuthor(String name) {
        StringBuilder initials = new StringBuilder();
        // Splits on runs of whitespace after trimming, and only the first two words count: "  ada
        // king lovelace" gives "AK". A null name gives an empty text.
        for (String word : name == null ? new String[0] : name.trim().split("\\s+")) {
            if (!word.isEmpty() && initials.length() < 2) {
                initials.append(Character.toUpperCase(word.charAt(0)));
            }
        }
        setText(initials);
    }

    /** The author's initials, then the avatar image (round) once it is loaded from the url. */
    public void setAvatarUI(final String avatarUrl, String author) {
        // Resets a reused view to its badge first, so a previous author's image does not stay
        // while the new one loads.
        init();
        setAuthor(author);
        // Records the url this view now waits for; the callback compares against it.
        setTag(avatarUrl);
        if (avatarUrl == null || avatarUrl.isEmpty()) {
            // With no url the initials badge is final.
            return;
        }
        DataManager.instance().loadItemImageBitmap(avatarUrl,
                new DataManager.OnLoadItemImageBitmapListener() {
            @Override
            public void onImageLoaded(String url, Bitmap bitmap) {
                // Skips results for a url this view no longer shows, for example when a list
                // recycled it for another author.
                if (url.equals(getTag())) {
                    setText(null);
                    setBackground(new BitmapDrawable(getResources(),
                            UiUtils.getCircleBitmap(bitmap)));
                }
            }

            // On failure the initials badge set earlier stays as it is.
            @Override
            public void onImageLoadFailed(String url) {
            }
        });
    }
}
