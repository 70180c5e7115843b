/*
 * Profile button for the toolbar: when logged in it shows the user's round profile picture,
 * otherwise the element's normal icon. It refreshes when initialised, when attached to a window,
 * and whenever GBApiUserManager reports a new user state. It listens only while attached,
 * registering in onAttachedToWindow and unregistering in onDetachedFromWindow.
 */
package com.obvizo.v2.core.common.navbar.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppApiUser;

public class GBToolbarProfileActionView extends GBToolbarActionView implements GBApiUserManager.OnUserStateChanged {

	public GBToolbarProfileActionView(Context context) {
		super(context);
	}

	public GBToolbarProfileActionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GBToolbarProfileActionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Follows the login state while on screen, and catches up with what changed while it was off.
		GBApiUserManager.instance().addOnUserStateChangedListener(this);
		// Refreshing on attach picks up any login change made while the view was detached and not
		// listening.
		refreshUI();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Unregistering before super keeps the manager from calling back into a view that is off
		// screen.
		GBApiUserManager.instance().removeOnUserStateChangedListener(this);
		super.onDetachedFromWindow();
	}
		
	@Override
	public void initElementView(String parentSectionId, GBNavbarElement element) {
		super.initElementView(parentSectionId, element);
		// Runs after the base setup so the profile state overrides the plain icon the base class
		// just set.
		refreshUI();
	}
	
	private void refreshUI() {
		
		// Guard only; mImageView is assigned in inflateUI during construction.
		if(mImageView == null)
			return;
		
		if(GBApiUserManager.instance().isLoggedIn()) {

			mImageView.setColorFilter(Color.WHITE);			
			mImageView.setImageRadius(1.0f);
			
			DataManager.instance().loadItemImage(GBAppApiUser.instance().getProfilePictureUrl(), mImageView,
					UiUtils.drawableToBitmap(getResources().getDrawable(R.drawable.userprofile_placeholder)));
		} else {
			// Clears the white filter and round radius a logged-in refresh may have left, before
			// setElementIcon draws the plain icon.
			mImageView.clearColorFilter();
			mImageView.setImageRadius(0);
			setElementIcon();
		}
	}
	
	@Override
	public void onUserStateChanged(GBApiUserManager.UserState newUserState) {
		refreshUI();
	}

}
