/*
 * A navbar button view that inflates a layout holding a title and an icon; initUI shows one of
 * them and hides the other. Static factories build common buttons from drawable resources or from
 * section image settings, tinted with section colours. Most factories go through the private
 * createButton, which tints a resource drawable and calls initUI. Back and menu buttons instead
 * load a configured image URL through DataManager and tint it only when the image is not marked as
 * coloured.
 */
package com.obvizo.v2.core.common.navbar.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.data.Settings;

public class CommonNavbarButton extends FrameLayout {

	private TextView mTitle;
	private ImageView mIcon;

	public CommonNavbarButton(Context context) {
		super(context);
		inflateUI(context);
	}

	public CommonNavbarButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateUI(context);
	}

	public CommonNavbarButton(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		inflateUI(context);
	}

	private void inflateUI(Context context) {
		LayoutInflater.from(context).inflate(R.layout.common_navbar_button, this, true);
		mTitle = (TextView) findViewById(R.id.navbar_button_title);
		mIcon = (ImageView) findViewById(R.id.navbar_button_icon);
	}

    /**
     * A non-empty title wins: the icon is hidden and the text is shown on one line, even when a
     * drawable is passed. A null or empty title hides the text and shows the icon, which may be
     * null.
     */
    public void initUI(String title, int color, Drawable icon) {
        if (title != null && title.length() > 0) {
            mIcon.setVisibility(GONE);
            mTitle.setText(title);
            mTitle.setTextColor(UiUtils.generateColorStateList(color));
            mTitle.setLines(1);
        } else {
            mTitle.setVisibility(GONE);
            mIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            mIcon.setImageDrawable(icon);
        }
    }

    /**
     * Disabled buttons are drawn at half opacity in addition to the normal disabled state.
     */
    @Override
    public void setEnabled(boolean enabled) {
        setAlpha(enabled ? 1f : 0.5f);
        super.setEnabled(enabled);
    }

	/**
	 * Loads the configured menu image by URL and applies the section's menu colour with a pressed
	 * state only when the image is not already coloured. menuIcon must not be null here;
	 * createMenuButton checks this before calling.
	 */
	public void initMenuButton(String sectionId) {
		GBSettingsImage menuIcon = NavbarSettings.getGbsettingsSectionsNavbarMenubuttonIconImage(sectionId);
		Drawable menuDrawable = DataManager.instance().getSettingsDrawable(menuIcon.getImageUrl());
		if(!menuIcon.isColored()) {
			menuDrawable = UiUtils.createIconDrawableColorWithPressedState(menuDrawable, NavbarSettings.getGbsettingsSectionsNavbarMenubuttonIconcolor(sectionId));
		}
		mIcon.setImageDrawable(menuDrawable);
	}

	public void initBackButton(String sectionId) {
		GBSettingsImage backIcon = NavbarSettings.getGbsettingsSectionsNavbarBackbuttonIconImage(sectionId);
		Drawable backDrawable = DataManager.instance().getSettingsDrawable(backIcon.getImageUrl());
		if(!backIcon.isColored()) {
			backDrawable = UiUtils.createIconDrawableColorWithPressedState(backDrawable, NavbarSettings.getGbsettingsSectionsNavbarBackbuttonIconcolor(sectionId));
		}
		mIcon.setImageDrawable(backDrawable);
	}

	///
	/// Factory methods
	///

	public static CommonNavbarButton createBackButton(Context context, String sectionId) {
		// Without an image that has a valid URL, the button is returned with the inflated layout's
		// defaults and no icon set by this code.
		GBSettingsImage backIcon = NavbarSettings.getGbsettingsSectionsNavbarBackbuttonIconImage(sectionId);

		CommonNavbarButton backButton = new CommonNavbarButton(context);
		if(backIcon != null && Utils.isStringValid(backIcon.getImageUrl())) {
			backButton.initBackButton(sectionId);
		}
		return backButton;
	}

	public static CommonNavbarButton createOkButton(Context context, String sectionId) {
		// The text branch of initUI wins because a title is given, so the arrow drawable is built
		// but stays hidden.
		return createButton(context, sectionId, R.drawable.left_arrow, context.getString(R.string.ok_string));
	}

	public static CommonNavbarButton createPreviousButton(Context context, String sectionId) {
		return createButton(context, sectionId, R.drawable.left_arrow, null);
	}
	
	public static CommonNavbarButton createNextButton(Context context, String sectionId) {
		return createButton(context, sectionId, R.drawable.right_arrow, null);
	}
	
	public static CommonNavbarButton createOverflowButton(Context context, String sectionId) {
		return createButton(context, sectionId, R.drawable.toolbar_overflow_button, null);
	}
	
	public static CommonNavbarButton createSettingsButton(Context context, String sectionId) {
		return createButton(context, sectionId, R.drawable.navbar_button_gear, null);
	}

	public static CommonNavbarButton createSpamButton(Context context, String sectionId) {
		return createButton(context, sectionId, R.drawable.spam, null);
	}
	
	public static CommonNavbarButton createFilterButton(Context context, String sectionId) {
		// A valid configured icon is tinted by MULTIPLY with the search bar tint colour. Otherwise
		// the bundled filter icon is tinted with the button icon colour.
		GBSettingsImage filterGbImage = Settings.getGbsettingsSectionsSearchAdvancedsearchFiltericon(sectionId);
		if(filterGbImage != null && filterGbImage.isValid()) {
			Drawable filterDrawable = DataManager.instance().getSettingsDrawable(filterGbImage.getImageUrl());
			return createButton(context, sectionId, filterDrawable, NavbarSettings.getGbsettingsSectionsNavbarSearchbarTintcolor(sectionId));
		} else {
			return createButton(context, sectionId, R.drawable.navbar_filter_icon, null);
		}
	}

	public static CommonNavbarButton createMenuButton(Context context, String sectionId) {
		GBSettingsImage menuIcon = NavbarSettings.getGbsettingsSectionsNavbarMenubuttonIconImage(sectionId);

		CommonNavbarButton menuButton = new CommonNavbarButton(context);
		if(menuIcon != null && Utils.isStringValid(menuIcon.getImageUrl())) {
			menuButton.initMenuButton(sectionId);
		}
		return menuButton;
	}

	/**
	 * Adds a separate TextView over the inflated layout instead of using initUI. size goes to
	 * setTextSize and is therefore in scaled pixels, and the text uses the section title font and
	 * the button icon colour.
	 */
	public static CommonNavbarButton createTextButton(Context context, String sectionId, String buttonText, int size) {
		CommonNavbarButton b = new CommonNavbarButton(context);

		TextView tv = new TextView(context);
		tv.setText(buttonText);
		tv.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(sectionId)));
		tv.setTextColor(NavbarSettings.getGbsettingsSectionsNavbarButtoniconcolor(sectionId));
		tv.setTextSize(size);
		tv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		tv.setGravity(Gravity.CENTER);
		b.addView(tv);

		return b;
	}

	public static CommonNavbarButton createShareButton(Context context, String sectionId) {
		return createButton(context, sectionId, R.drawable.ic_share_navbar, null);
	}

	public static CommonNavbarButton createFavoriteButton(Context context, String sectionId) {
		return createButton(context, sectionId, R.drawable.ic_couponing_favorite, null);
	}
	
	public static CommonNavbarButton createCloseButton(Context context, String sectionId) {
		return createButton(context, sectionId, R.drawable.cross, null);
	}

	private static CommonNavbarButton createButton(Context context, String sectionId, int drawableId, String title) {
		return createButton(context, sectionId, drawableId, title, null);
	}

	/**
	 * The -1 check allows a text-only button without a drawable; every caller here passes a real
	 * resource. The icon and the title share the section's button icon colour. An optional
	 * topRightView is overlaid in the top-right corner at wrap-content size.
	 */
	private static CommonNavbarButton createButton(Context context, String sectionId, int drawableId, String title, View topRightView) {
		CommonNavbarButton b = new CommonNavbarButton(context);

		Drawable drawable = null;
		if (drawableId != -1) {
			int color = NavbarSettings.getGbsettingsSectionsNavbarButtoniconcolor(sectionId);
			drawable = UiUtils.createIconDrawableColorWithPressedState(
					DataManager.instance().getDrawableFromResources(drawableId), color);
		}
		int titleColor = NavbarSettings.getGbsettingsSectionsNavbarButtoniconcolor(sectionId);
		b.initUI(title, titleColor, drawable);

		if (topRightView != null) {
			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
			b.addView(topRightView, layoutParams);
		}

		return b;
	}

	/**
	 * The colour filter is set on the passed drawable object itself, so it must not be null. The
	 * empty title makes initUI take the icon branch.
	 */
	public static CommonNavbarButton createButton(Context context, String sectionId, Drawable drawable, int color) {
		CommonNavbarButton b = new CommonNavbarButton(context);

		drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);

		int titleColor = NavbarSettings.getGbsettingsSectionsNavbarButtoniconcolor(sectionId);
		String title = "";
		b.initUI(title, titleColor, drawable);

		return b;
	}
}
