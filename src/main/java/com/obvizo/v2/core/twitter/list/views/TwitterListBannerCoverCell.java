/*
 * Builds a profile banner cell for a Twitter list. Each constructor inflates the layout into the
 * cell itself. initUI then fills in the profile picture, name and tweet, follower and following
 * counts, styles them, and wires a follow button that opens a follow URL. Per-section settings
 * decide whether a banner background image is loaded (optionally blurred) and which overlay effect
 * is drawn over it. initUI is what stores the spacing and container views in fields, so
 * getTopViewSpacing, getPersonalInfoContainer and setTopMargin rely on initUI having run first.
 */
package com.obvizo.v2.core.twitter.list.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.obvizo.v2.core.data.models.content.GBTwitterPageInfos;
import com.obvizo.v2.core.data.sharing.TwitterSharer;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class TwitterListBannerCoverCell extends RelativeLayout {

	private TextView followButton;
	private FrameLayout topViewSpacing;
	private RelativeLayout viewBannerContainer;

	public TwitterListBannerCoverCell(Context context) {
		super(context);
		// attachToRoot is true, so the layout's views become children of this cell, which is what
		// lets initUI find them with findViewById.
		LayoutInflater.from(context).inflate(R.layout.twitter_list_banner_cover_cell, this, true);
	}

	public TwitterListBannerCoverCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.twitter_list_banner_cover_cell, this, true);
	}

	public TwitterListBannerCoverCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.twitter_list_banner_cover_cell, this, true);
	}

	public void initUI(Context c, int backgroundColor, String profilePic, float profilePicRadius, String userName, int userNameColor,
			Typeface usernameTypeFace, int usernameSize, String nbTweets, String nbFollowers, String nbFollowing, int infosTextColor,
			Typeface infosTextTypeFace, int infosTextSize, 
			int followBorderColor, int followBackgroundcolor, int followTextColor, int followingBackgroundColor, int followingTextColor,
			final String screenName, final String userId, String sectionId, GBTwitterPageInfos gbTwitterPageInfos) {
		
		// Every display choice below (background image, overlay effect, blur) is read from the
		// settings of the given section, so two cells for different sections can look different
		// with the same arguments.
		boolean isShowBannerBackgroundImage = Settings.getGbsettingsSectionsShowBannerBackgroundImage(sectionId);
		int bannerBackgroundColor = backgroundColor;
		SettingsConstants.EffectImage effectImage = Settings.getGbsettingsSectionsEffectImage(sectionId);
		boolean isBlurEnabled = Settings.getGbsettingsSectionsBlurEnabled(sectionId);
		
		final RoundedImageView profileImage = (RoundedImageView) findViewById(R.id.profile_pic);
		final TextView username = (TextView) findViewById(R.id.user_name);
		final TextView tweetsNb = (TextView) findViewById(R.id.tweets_nb);
		final TextView tweetsString = (TextView) findViewById(R.id.tweets_str);
		final TextView followersNb = (TextView) findViewById(R.id.followers_nb);
		final TextView followersString = (TextView) findViewById(R.id.followers_str);
		final TextView followingNb = (TextView) findViewById(R.id.following_nb);
		final TextView followingString = (TextView) findViewById(R.id.following_str);

		final ImageView backgroundImage = (ImageView) findViewById(R.id.image_background);
		final View overlayViewEffect = findViewById(R.id.view_overlay_effect);
		topViewSpacing = (FrameLayout) findViewById(R.id.layout_top_spacing);
		viewBannerContainer = (RelativeLayout) findViewById(R.id.twitter_banner_container);
		setBackgroundColor(bannerBackgroundColor);

		followButton = (TextView) findViewById(R.id.follow_button);
		// The icon is a square as tall as the button's inner area: the button height minus the
		// common padding on both sides, e.g. 40px - 2*8px = 24px.
		int iconBounds = getResources().getDimensionPixelSize(R.dimen.twitter_photo_follow_button_h) - getResources().getDimensionPixelSize(R.dimen.common_padding) * 2;
		Drawable offIcon = new BitmapDrawable(getResources(), UiUtils.createTexturedOrColoredBitmap(DataManager.instance().getBitmapFromResources(R.drawable.twitter_follow_retina), null, followTextColor));
		Drawable onIcon = new BitmapDrawable(getResources(), UiUtils.createTexturedOrColoredBitmap(DataManager.instance().getBitmapFromResources(R.drawable.twitter_check_following_icon), null, followingTextColor));
		StateListDrawable stateListDrawable = new StateListDrawable();
		// The negative attribute means "not selected", so an unselected button shows the follow
		// icon tinted with followTextColor and a selected one shows the following icon tinted with
		// followingTextColor; each spec matches exactly one of the two cases.
		stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, offIcon);
		stateListDrawable.addState(new int[]{android.R.attr.state_selected}, onIcon);
		// setCompoundDrawables uses the drawable's own bounds, so without this call the icon would
		// have no size and not be drawn.
		stateListDrawable.setBounds(0, 0, iconBounds, iconBounds);
		followButton.setCompoundDrawables(stateListDrawable, null, null, null);
		followButton.setBackground(UiUtils.createFollowButtonBackground(getContext(),followTextColor));
		followButton.setTextSize(16);
		followButton.setClickable(true);
		// The click only opens the follow URL built from userId and screenName as a view intent;
		// it does not change the button's selected state.
		followButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				IntentUtils.doActionView(getContext(), TwitterSharer.getFollowUrlForActionView(userId, screenName));
			}

		});

		username.setText(userName);
		username.setTextSize(usernameSize);
		username.setTextColor(userNameColor);
		username.setTypeface(usernameTypeFace);

		// Each count is drawn 5 units larger than its label, e.g. infosTextSize 12 gives 17 for
		// the number and 12 for "Tweets"; the same pattern repeats for followers and following.
		tweetsNb.setText(nbTweets);
		tweetsNb.setTextSize(infosTextSize+5);
		tweetsNb.setTextColor(infosTextColor);
		tweetsNb.setTypeface(infosTextTypeFace);

		tweetsString.setText(Languages.getTweetsString());
		tweetsString.setTextSize(infosTextSize);
		tweetsString.setTextColor(infosTextColor);
		tweetsString.setTypeface(infosTextTypeFace);

		followersNb.setText(nbFollowers);
		followersNb.setTextSize(infosTextSize+5);
		followersNb.setTextColor(infosTextColor);
		followersNb.setTypeface(infosTextTypeFace);

		followersString.setText(Languages.getFollowers());
		followersString.setTextSize(infosTextSize);
		followersString.setTextColor(infosTextColor);
		followersString.setTypeface(infosTextTypeFace);
		

		followingNb.setText(nbFollowing);
		followingNb.setTextColor(infosTextColor);
		followingNb.setTextSize(infosTextSize+5);
		followingNb.setTypeface(infosTextTypeFace);
		

		followingString.setText(Languages.getFollowing());
		followingString.setTextSize(infosTextSize);
		followingString.setTextColor(infosTextColor);
		followingString.setTypeface(infosTextTypeFace);
		
		profileImage.setImageRadius(profilePicRadius);
		DataManager.instance().loadItemImage(profilePic, profileImage, null);

		int cellPadding = getResources().getDimensionPixelSize(R.dimen.twitter_banner_padding_cover);
		// Padding is applied left, top and right but not at the bottom.
		viewBannerContainer.setPadding(cellPadding, cellPadding, cellPadding, 0);
		followButton.setText(Languages.getFollow().toUpperCase());
		followButton.setTextColor(followTextColor);

		// When the setting is off the image view is GONE, so it takes no layout space rather than
		// leaving an empty area.
		if(isShowBannerBackgroundImage){
			backgroundImage.setVisibility(VISIBLE);
			// Without page infos (null) the image stays empty. Blur follows the section setting.
			DataManager.instance().loadItemImage(gbTwitterPageInfos == null ? null : gbTwitterPageInfos.getBannerImage(), backgroundImage, null, false, true, isBlurEnabled);			
		}else{
			backgroundImage.setVisibility(GONE);			
		}
		
		// OPACITY draws a flat overlay colour and GRADIENT a gradient drawable; any other effect
		// clears the overlay's background and hides it, so a recycled view keeps no earlier
		// effect.
		switch (effectImage) {
		case OPACITY:
			overlayViewEffect.setBackgroundColor(getResources().getColor(R.color.overlay_effect_opacity_color));
			overlayViewEffect.setVisibility(VISIBLE);
			break;
		case GRADIENT:			
			overlayViewEffect.setBackgroundResource(R.drawable.twitter_list_photo_cover_gradient);
			overlayViewEffect.setVisibility(VISIBLE);
			break;
		default:
			overlayViewEffect.setBackground(null);
			overlayViewEffect.setVisibility(GONE);
			break;
		}
	}

	public FrameLayout getTopViewSpacing() {
		return topViewSpacing;
	}

	/**
	 * The container's existing layout params are changed and assigned back so the view relayouts;
	 * the cast needs the container's parent to be a RelativeLayout, and initUI must have set the
	 * container first.
	 */
	public void setTopMargin(int topMargin) {
		RelativeLayout.LayoutParams lpContainer = (RelativeLayout.LayoutParams)getPersonalInfoContainer().getLayoutParams();
		lpContainer.topMargin = topMargin;
		getPersonalInfoContainer().setLayoutParams(lpContainer);
		
	}

	public View getPersonalInfoContainer() {
		return viewBannerContainer;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

}
