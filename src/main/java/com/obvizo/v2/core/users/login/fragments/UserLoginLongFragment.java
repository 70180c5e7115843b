/*
 * Builds a login landing screen whose look and options all come from the app's Settings.
 * onCreateView first lets the superclass build the base view, then inflates login_view_long into
 * getContentView(), then styles and wires each control in turn. Login and signup buttons open
 * LoginOrSignupActivity, with a boolean choosing the mode. The skip button records a skip in
 * GBApiUserManager and reports success to the login listener. The baseline, logo or title, skip,
 * signup and terms views are made visible only when their settings are valid or enabled.
 */
package com.obvizo.v2.core.users.login.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBButton;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.login.activities.LoginOrSignupActivity;
import com.obvizo.v2.core.users.login.activities.TermsDetailClassicActivity;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class UserLoginLongFragment extends UserLoginFragment
{
	/**
	 * The superclass keeps these values, and onCreateView later reads them back as mSectionId,
	 * mGBUserApiLoginListener and mShowFragmentNavbar.
	 */
	public UserLoginLongFragment(String pSectionId, GBUserApiLoginListener pGbUserApiLoginListener, boolean pShowFragmentNavBar) {

		super(pSectionId, pGbUserApiLoginListener ,pShowFragmentNavBar);

	}

	/**
	 * Android re-creates fragments through a public no-argument constructor, and this one provides
	 * it.
	 */
	public UserLoginLongFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle savedInstanceState)
	{
		// The super call must come first: it returns the view v that every findViewById below
		// searches, and the long layout is attached into getContentView() before those lookups
		// run.
		View v = super.onCreateView(pInflater, pContainer, savedInstanceState);
		pInflater.inflate(R.layout.login_view_long, getContentView(), true);
		
		
		GBButton gbLoginBtn = (GBButton) v.findViewById(R.id.login_login_button);
		gbLoginBtn.setGBSettingsFont(Settings.getGbsettingsLoginLoginButtontextfont());
		gbLoginBtn.setText(Settings.getGbsettingsLoginLoginbuttontext().toUpperCase());
		
		// addOpacity merges the configured background color with the separate opacity setting; the
		// gradient setting goes to styleButton alongside it, and the text color is taken from the
		// button font.
		int loginBgColor = UiUtils.addOpacity( Settings.getGbsettingsLoginLoginbuttonbackgroundcolor(), Settings.getGbsettingsLoginLoginbuttonbackgroundopacity());
		gbLoginBtn.styleButton(loginBgColor,
			                   Settings.getGbsettingsLoginLoginbuttonbackgroundcolorgradient(),
							   Settings.getGbsettingsLoginLoginButtontextfont().getColor());

		gbLoginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View pView) {
				// The boolean selects the activity's mode; the signup button below passes true.
				LoginOrSignupActivity.startActivity(getActivity(), false); /* login */
			}
		});
		
		ImageView bgImg = (ImageView) mRootView.findViewById(R.id.main_background);
		int bgColor = Settings.getGbsettingsLoginBackgroundcolor();
		// Only an exact Color.TRANSPARENT is replaced: a configured 0x00000000 becomes white,
		// while a half-transparent 0x80FF0000 is kept unchanged.
		if(bgColor == Color.TRANSPARENT)
			bgColor = Color.WHITE;
		// The settings image is set as the image content, and the gradient or solid color is set
		// as the view background, so the color shows behind the image.
		bgImg.setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsLoginEffectbackgroundimageImageurl()));
		bgImg.setBackground(UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsLoginBackgroundcolorgradient(), bgColor));

		String baseline = Settings.getGbsettingsLoginBaseline();
		if(Utils.isStringValid(baseline)) {
			TextView baselineTv = (TextView)v.findViewById(R.id.login_baseline);
			baselineTv.setVisibility(View.VISIBLE);
			baselineTv.setTextSize(Settings.getGbsettingsLoginBaselinefontSize());
			baselineTv.setTextColor(Settings.getGbsettingsLoginBaselinefontColor());
			baselineTv.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginBaselinefontUrl()));
			baselineTv.setText(baseline);
		}

		String logoUrl = Settings.getGbsettingsLoginLogoImageurl();
		String title = Settings.getGbsettingsLoginTitle();
		// A valid logo URL wins, and the title is shown only when no logo is set; with neither, no
		// code here makes either view visible.
		if(Utils.isStringValid(logoUrl))
		{
			ImageView logo = (ImageView)v.findViewById(R.id.login_logo);
			logo.setVisibility(View.VISIBLE);
			logo.setImageBitmap(DataManager.instance().getSettingsBitmap(logoUrl));
		}
		else if(Utils.isStringValid(title)) {
			GBTextView titleTv = (GBTextView)v.findViewById(R.id.login_title);
			titleTv.setVisibility(View.VISIBLE);
			titleTv.setGBSettingsFont(Settings.getGbsettingsLoginTitlefont());
			GBSettingsGradient titleGradient = Settings.getGbsettingsLoginTitlefontColorgradient();
			// The gradient is applied only when enabled; otherwise the title keeps the font
			// settings applied just above.
			if(titleGradient.isEnabled())
				titleTv.setGBSettingsGradient(titleGradient);

			titleTv.setText(title);
		}



		// Configure skip button if it is plugged
		SettingsConstants.ModuleType type = Settings.getGbsettingsSectionsType(mSectionId);
		if(showSkipButton(type))
		{
			GBButton skipBtn = (GBButton) v.findViewById(R.id.login_skip_button);
			skipBtn.setVisibility(View.VISIBLE);

			skipBtn.setGBSettingsFont(Settings.getGbsettingsLoginSkipButtontextfont());
			skipBtn.setText(Languages.getSkip());

			skipBtn.styleButton(Settings.getGbsettingsLoginSkipbuttonbackgroundcolor(),
					null,
					Settings.getGbsettingsLoginSkipButtontextfont().getColor());

			skipBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The skip flag is stored before the listener runs, so by the time it is
					// notified the flag is already set; with a null listener, setting the flag is
					// the only effect.
					GBApiUserManager.instance().setHasSkipped(true);
					if(mGBUserApiLoginListener != null)
						mGBUserApiLoginListener.loginSuccessful();
				}
			});

			if(mShowFragmentNavbar)
			{
				// The cast requires the skip button's parent in login_view_long to be a
				// RelativeLayout. With a 56 px navbar and 16 px common padding the top margin
				// becomes 72 px, placing the button below the navbar.
				RelativeLayout.LayoutParams btnParams = (RelativeLayout.LayoutParams) skipBtn.getLayoutParams();
				btnParams.topMargin = mNavbar.getNavBarHeight() + getResources().getDimensionPixelOffset(R.dimen.common_padding);
				skipBtn.setLayoutParams(btnParams);
			}
		}

		// Hide the navbar when this fragment shouldn't show it
		if (!mShowFragmentNavbar)
			mNavbar.setVisibility(View.GONE);

		if(Settings.getGbsettingsLoginSignupenabled())
		{
			GBButton signupBtn = (GBButton) v.findViewById(R.id.login_signup_button);
			signupBtn.setVisibility(View.VISIBLE);

			// The signup button draws its font, text, colors and gradient from the settings named
			// Signin, not Signup.
			signupBtn.setGBSettingsFont(Settings.getGbsettingsLoginSigninButtontextfont());
			signupBtn.setText(Settings.getGbsettingsLoginSigninbuttontext().toUpperCase());

			int signupBgColor = UiUtils.addOpacity( Settings.getGbsettingsLoginSigninbuttonbackgroundcolor(), Settings.getGbsettingsLoginSigninbuttonbackgroundopacity());
			

			signupBtn.styleButton(signupBgColor,
								  Settings.getGbsettingsLoginSigninbuttonbackgroundcolorgradient(),
								  Settings.getGbsettingsLoginSigninButtontextfont().getColor());
	
			signupBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View pView) {
					LoginOrSignupActivity.startActivity(getActivity(), true); /* signup */
				}
			});

			// The terms link is built inside the signup branch, so it never appears when signup is
			// disabled, even if terms text is configured.
			if(Utils.isStringValid(Settings.getGbsettingsLoginTerms())) {
				TextView termsTv = (TextView)v.findViewById(R.id.login_terms_of_service);
				termsTv.setVisibility(View.VISIBLE);
				termsTv.setTextColor(Settings.getGbsettingsLoginTextfontColor());
				termsTv.setText(Languages.getAgreeWithTermsOfService());
				termsTv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View pView) {
						TermsDetailClassicActivity.startActivity(getActivity());
					}
				});
			}
		}
		return v;
	}
}
