/*
 * Builds a Twitter account header view: the constructors inflate the layout into this view and
 * keep the top spacer and the info container, then initUI, called once the account's details are
 * known, fills the banner, gradient overlay, rounded avatar, texts, counts and the follow button.
 * Text styling goes through the text helper, which finds a TextView by id and sets its text,
 * color, typeface and size. setTopMargin and getTopViewSpacing let the host position the account
 * details below whatever sits above them.
 */
package com.obvizo.v2.core.twitter.list.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.sharing.TwitterSharer;

/**
 * Header of a Twitter list: the account's banner image as a cover photo under a gradient, with
 * its avatar, name, bio, tweet/follower/following counts and a follow button.
 */
public class TwitterListPhotoCoverCell extends RelativeLayout {

    private FrameLayout mTopViewSpacing;
    private View mContainer;

    public TwitterListPhotoCoverCell(Context context) {
        super(context);
        inflateLayout();
    }

    public TwitterListPhotoCoverCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    /** The spacing and the infos' container are there before initUI, which runs only with page infos. */
    private void inflateLayout() {
        // Attaches the inflated layout to this view (attachToRoot true), so the findViewById calls
        // below and in initUI search it.
        LayoutInflater.from(getContext()).inflate(R.layout.twitter_list_banner_cover_cell, this, true);
        mTopViewSpacing = (FrameLayout) findViewById(R.id.layout_top_spacing);
        mContainer = findViewById(R.id.twitter_banner_container);
    }

    /**
     * Takes every style value as a parameter rather than reading settings itself; screenName and
     * userId are final because the follow button's click listener captures them.
     */
    public void initUI(Context c, String bannerImage, String profilePic, String userName, int userNameColor, Typeface userNameTypeface, int userNameSize,
                       String bio, int descriptionColor, Typeface descriptionTypeface, int descriptionSize, String nbTweets, String nbFollowers,
                       String nbFollowing, int infosTextColor, Typeface infosTypeface, int infosTextSize, int followBorderColor,
                       int followBackgroundColor, int followTextColor, int followingBackgroundColor, int followingTextColor, float profileCornerRadius,
                       int profileBackgroundColor, final String screenName, final String userId, String sectionId) {
        setBackgroundColor(profileBackgroundColor);
        // A null default image means no placeholder is given for the banner.
        DataManager.instance().loadItemImage(bannerImage, (ImageView) findViewById(R.id.image_background), null);
        View overlay = findViewById(R.id.view_overlay_effect);
        // The gradient under the header's texts is applied in code, and the overlay is made
        // visible at the same time.
        overlay.setBackgroundResource(R.drawable.twitter_list_photo_cover_gradient);
        overlay.setVisibility(VISIBLE);

        RoundedImageView profileImage = (RoundedImageView) findViewById(R.id.profile_pic);
        // The corner radius is set before the image is requested, so the avatar is rounded as soon
        // as it loads.
        profileImage.setImageRadius(profileCornerRadius);
        DataManager.instance().loadItemImage(profilePic, profileImage, null);

        text(R.id.user_name, userName, userNameColor, userNameTypeface, userNameSize);
        text(R.id.user_bio, bio, descriptionColor, descriptionTypeface, descriptionSize).setVisibility(VISIBLE);
        // Counts are drawn 5 larger than their labels: with infosTextSize 12, the number gets 17
        // and the word under it 12. TextView.setTextSize with a plain number uses scaled pixels.
        text(R.id.tweets_nb, nbTweets, infosTextColor, infosTypeface, infosTextSize + 5);
        text(R.id.tweets_str, Languages.getTweetsString(), infosTextColor, infosTypeface, infosTextSize);
        text(R.id.followers_nb, nbFollowers, infosTextColor, infosTypeface, infosTextSize + 5);
        text(R.id.followers_str, Languages.getFollowers(), infosTextColor, infosTypeface, infosTextSize);
        text(R.id.following_nb, nbFollowing, infosTextColor, infosTypeface, infosTextSize + 5);
        text(R.id.following_str, Languages.getFollowing(), infosTextColor, infosTypeface, infosTextSize);

        // The label is the localized follow word in upper case, in the default typeface (null) at
        // size 16; the background is built from followBorderColor only.
        TextView followButton = text(R.id.follow_button, Languages.getFollow().toUpperCase(), followTextColor, null, 16);
        followButton.setBackground(UiUtils.createFollowButtonBackground(getContext(), followBorderColor));
        followButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the account's follow URL, built from the user id and screen name, through
                // a view intent.
                IntentUtils.doActionView(getContext(), TwitterSharer.getFollowUrlForActionView(userId, screenName));
            }
        });
    }

    /**
     * Looks the view up by id and casts it to TextView, so each id passed must name a TextView in
     * the inflated layout; returns it so callers can adjust it further, as the bio does with its
     * visibility.
     */
    private TextView text(int id, String text, int color, Typeface typeface, int size) {
        TextView view = (TextView) findViewById(id);
        view.setText(text);
        view.setTextColor(color);
        view.setTypeface(typeface);
        view.setTextSize(size);
        return view;
    }

    public FrameLayout getTopViewSpacing() {
        return mTopViewSpacing;
    }

    /** The account's infos start this far below the top. */
    public void setTopMargin(int topMargin) {
        // Writing the margin back with setLayoutParams makes the view request a new layout;
        // changing the params object alone would not. The cast requires the container's parent to
        // be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mContainer.getLayoutParams();
        params.topMargin = topMargin;
        mContainer.setLayoutParams(params);
    }
}
