/*
 * Profile row of the bottom sheet: once initialised, it shows the logged-in user's picture and
 * display name, otherwise the element's own icon and title. It registers with GBApiUserManager
 * from inside the superclass constructor, and refreshUI runs after the base initUI has looked up
 * the views.
 */
package com.obvizo.v2.core.common.navbar.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppApiUser;

public class GBBottomSheetProfileCell extends GBBottomSheetCell implements GBApiUserManager.OnUserStateChanged {
	
	public GBBottomSheetProfileCell(Context context) {
		super(context);
	}

	public GBBottomSheetProfileCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GBBottomSheetProfileCell(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void inflateViews() {
		super.inflateViews();
		// Runs inside the superclass constructor through the overridden inflateViews, so the
		// listener is added before initUI has run.
		GBApiUserManager.instance().addOnUserStateChangedListener(this);
	}
	
	@Override
	public void initUI(GBNavbarElement navbarElement) {
		
		super.initUI(navbarElement);
		// Runs after super.initUI so the looked-up views and mNavbarElement are available.
		refreshUI();
	}
	
	@Override
	public void onUserStateChanged(GBApiUserManager.UserState newUserState) {
	}
	
	private void refreshUI() {
		
		// Returns early if the views have not been looked up yet, which happens in initUI.
		if(mIconImageView == null)
			return;
			
		int iconSize = getResources().getDimensionPixelSize(R.dimen.actionsheet_button_icon_size);
		
		if(GBApiUserManager.instance().isLoggedIn()) {
			
			mIconImageView.setColorFilter(Color.WHITE);	
			// A radius of 1.0 makes the picture round; the white filter is set before the image
			// loads into the same view.
			mIconImageView.setImageRadius(1.0f);
			
			DataManager.instance().loadItemImage(GBAppApiUser.instance().getProfilePictureUrl(), mIconImageView,
					UiUtils.drawableToBitmap(getResources().getDrawable(R.drawable.userprofile_placeholder)));
			
			mTitleTextView.setText(GBAppApiUser.instance().getDisplayName());
		} else {
			// Logged out, the base icon logic resets the radius to 0 and applies the element icon.
			setItemIcon();
			mTitleTextView.setText(mNavbarElement.getTitle());
		}
		
		// The icon is forced to the fixed action-sheet size in both states, whatever size the
		// loaded picture has.
		ViewGroup.LayoutParams lpIcon = mIconImageView.getLayoutParams();
		lpIcon.width = iconSize;
		lpIcon.height = iconSize;
		mIconImageView.setLayoutParams(lpIcon);
	}

}
