/*
 * Builds a login screen with username and password fields, optional Facebook and Twitter buttons,
 * and signup, terms and skip buttons, all styled from Settings values. onCreateView inflates the
 * social layout into the parent's content view and wires each control. Credential login goes
 * through the parent's doLogin. Facebook login hands the returned profile to GBApiUserManager.
 * Twitter login only sets a flag, which the next onResume checks in order to send the login
 * request. Both social paths pick a "with mandatory fields" variant when hasNextStep finds a
 * required field, and their results come back through onSocialRequestSuccess and
 * onSocialRequestFailed.
 */
package com.obvizo.v2.core.users.login.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBButton;
import com.obvizo.v2.core.common.views.GBButtonIcon;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.data.sharing.TwitterSharer;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.login.LoginUtils;
import com.obvizo.v2.core.users.login.activities.LoginOrSignupActivity;
import com.obvizo.v2.core.users.login.activities.TermsDetailClassicActivity;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class UserLoginSocialFragment extends UserLoginFragment implements GBApiUserManager.GBSocialLoginApiUserListener{

	/**
	 * Both fields are assigned in onCreateView and read by the login click listener, which can
	 * only fire after inflation.
	 */
	private EditText mEmailOrUsernameField;
	private EditText mPasswordField;

	/**
	 * Set when the Twitter button is tapped and consumed by checkSocialConnectionState on the next
	 * resume, so each tap leads to one Twitter login request.
	 */
	private boolean mSignUpWithTwitter = false;
	/**
	 * Read once per view creation and used by hasNextStep; a settings change is seen only after
	 * the view is rebuilt.
	 */
	private String mProfileSectionId;

	public UserLoginSocialFragment(){

	}
	
	public UserLoginSocialFragment(String pSectionId, GBUserApiLoginListener listener, boolean showFragmentNavbar) {
		super(pSectionId, listener, showFragmentNavbar);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The parent builds the root view; the login layout is attached into getContentView(), and
		// the later findViewById calls on v find children of that login layout.
		View v = super.onCreateView(inflater, container, savedInstanceState);
		inflater.inflate(R.layout.login_view_social, getContentView(), true);
		
		
		mProfileSectionId = Settings.getProfileSectionId();

		//Login Button
		GBButton loginButton = (GBButton) v.findViewById(R.id.login_login_button);
		loginButton.setGBSettingsFont(Settings.getGbsettingsLoginLoginButtontextfont());
		loginButton.setText(Settings.getGbsettingsLoginLoginbuttontext().toUpperCase());
		// Merges the configured color and opacity into one color int before styling the button.
		int loginButtonBackgroundColorWithOpacity = UiUtils.addOpacity(Settings.getGbsettingsLoginLoginbuttonbackgroundcolor(), Settings.getGbsettingsLoginLoginbuttonbackgroundopacity());
		loginButton.styleButton(loginButtonBackgroundColorWithOpacity, Settings.getGbsettingsLoginLoginbuttonbackgroundcolorgradient(), Settings.getGbsettingsLoginLoginButtontextfont().getColor());

		
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both values must pass isStringValid. Otherwise each invalid field is animated on
				// its own and one toast is shown; an empty password with a filled login animates
				// only the password field.
				String login = mEmailOrUsernameField.getText().toString();
				String password = mPasswordField.getText().toString();

				if(Utils.isStringValid(login) && Utils.isStringValid(password)){
					doLogin(login, password);
				}
				else{

					if(!Utils.isStringValid(login)){
						LoginUtils.animateFieldError(mEmailOrUsernameField, Color.WHITE, EDITTEXT_BORDER_COLOR, true);
					}

					if(!Utils.isStringValid(password)){
						LoginUtils.animateFieldError(mPasswordField, Color.WHITE, EDITTEXT_BORDER_COLOR, true);
					}

					Toast.makeText(v.getContext(), Languages.getPleaseEnterCredentials(), Toast.LENGTH_SHORT).show();
				}
			}
		});

		//Padding of contentView due to navbar
		if(mShowFragmentNavbar){
			// The top padding is the navbar height plus the common padding, so the login content
			// starts below the navbar.
			v.findViewById(R.id.login_container).setPadding(0, mNavbar.getNavBarHeight() + getResources().getDimensionPixelOffset(R.dimen.common_padding   ), 0, 0);
		}
		else {
			mNavbar.setVisibility(View.GONE);
		}



		//Background
		ImageView background = (ImageView) mRootView.findViewById(R.id.main_background);
		int backgroundColor = Settings.getGbsettingsLoginBackgroundcolor();
		// A color of 0 counts as unset and falls back to white; 0 is also fully transparent black,
		// so transparent cannot be chosen here.
		if(backgroundColor == 0) backgroundColor = Color.WHITE;
		// The image is the foreground; the gradient or color set below sits behind it as the view
		// background.
		background.setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsLoginEffectbackgroundimageImageurl()));
		background.setBackground(UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsLoginBackgroundcolorgradient(), backgroundColor));

		//Baseline
		String baseline = Settings.getGbsettingsLoginBaseline();
		// The baseline is shown only when its text is non-empty.
		if(Utils.isStringValid(baseline)){
			TextView baselineTextView = (TextView) v.findViewById(R.id.login_baseline);
			baselineTextView.setVisibility(View.VISIBLE);
			baselineTextView.setTextSize(Settings.getGbsettingsLoginBaselinefontSize());
			baselineTextView.setTextColor(Settings.getGbsettingsLoginBaselinefontColor());
			baselineTextView.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginBaselinefontUrl()));
			baselineTextView.setText(baseline);
		}

		//Logo, or title if there is no logo
		String logo = Settings.getGbsettingsLoginLogoImageurl();
		String title = Settings.getGbsettingsLoginTitle();

		// The logo takes priority: the title is used only when there is no logo, and when both are
		// empty neither view is made visible.
		if(Utils.isStringValid(logo)){
			ImageView logoImageView = (ImageView) v.findViewById(R.id.login_logo);
			logoImageView.setVisibility(View.VISIBLE);
			logoImageView.setImageBitmap(DataManager.instance().getSettingsBitmap(logo));
		}
		else if(Utils.isStringValid(title)){
			GBTextView titleTextView = (GBTextView) v.findViewById(R.id.login_title);
			titleTextView.setVisibility(View.VISIBLE);
			titleTextView.setGBSettingsFont(Settings.getGbsettingsLoginTitlefont());
			GBSettingsGradient titleColorGradient = Settings.getGbsettingsLoginTitlefontColorgradient();
			// The gradient is applied only when enabled; otherwise the color from
			// setGBSettingsFont stays.
			if(titleColorGradient.isEnabled()){
				titleTextView.setGBSettingsGradient(titleColorGradient);
			}
			titleTextView.setText(title);
		}



		//Email or username field
		mEmailOrUsernameField = (EditText) v.findViewById(R.id.login_username_edit);
		mEmailOrUsernameField.setBackground(LoginUtils.createButtonBackground(getActivity(), Color.WHITE, EDITTEXT_BORDER_COLOR, true));
		mEmailOrUsernameField.setTextSize(Settings.getGbsettingsLoginFieldtextfontSize());
		mEmailOrUsernameField.setTypeface(DataManager.instance()
				.getTypeface(Settings.getGbsettingsLoginFieldtextfontUrl()));
		mEmailOrUsernameField.setHintTextColor(Color.GRAY);
		mEmailOrUsernameField.setHint(Languages.getUserNameOrEmail());
		// Prefills the field with the last valid login remembered by GBApiUserManager.
		if(Settings.getGbsettingsLoginAutofilllogin()){
			mEmailOrUsernameField.setText(GBApiUserManager.instance().getLastValidLogin());
		}

		//Password field
		mPasswordField = (EditText) v.findViewById(R.id.login_password_edit);
		mPasswordField.setBackground(LoginUtils.createButtonBackground(getActivity(), Color.WHITE, EDITTEXT_BORDER_COLOR, true));
		mPasswordField.setTextSize(Settings.getGbsettingsLoginFieldtextfontSize());
		mPasswordField.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginFieldtextfontUrl()));
		mPasswordField.setHintTextColor(Color.GRAY);
		mPasswordField.setHint(Languages.getPassword());

		//Forgot password button
		GBButton forgotPassButton = (GBButton) v.findViewById(R.id.login_forgot_pass_button);
		forgotPassButton.setTextColor(Settings.getGbsettingsLoginTextfontColor());
		// A null background leaves only text, so the button reads as a link.
		forgotPassButton.setBackground(null);
		forgotPassButton.setText(Languages.getForgotPassword());
		forgotPassButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GBApiUserManager.instance().showAndManageForgotPasswordDialog(v.getContext());
			}
		});

		//Line left and right style
		v.findViewById(R.id.login_left_line).setBackgroundColor(Settings.getGbsettingsLoginTextfontColor());
		v.findViewById(R.id.login_right_line).setBackgroundColor(Settings.getGbsettingsLoginTextfontColor());
		TextView orText = (TextView) v.findViewById(R.id.login_or_text);
		orText.setTextColor(Settings.getGbsettingsLoginTextfontColor());
		orText.setText(Languages.getOr());


		//Facebook
		if(FacebookManager.hasValidCredentialsAndAuthEnabled()){
			if(Settings.getGbsettingsLoginFacebookenabled()){
				GBButtonIcon facebookButton = (GBButtonIcon) v.findViewById(R.id.login_facebook_button);
				facebookButton.setVisibility(View.VISIBLE);
				facebookButton.styleButtonWithIcon(Color.parseColor("#425A8B"), null, R.drawable.facebook_login, Color.WHITE, GBButton.IconDim.NORMAL);
				facebookButton.setText(Languages.ContinueWithFacebook());
				facebookButton.setAllCaps(false);
				facebookButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						FacebookManager.getInstance().doLogin(getActivity(), new FacebookManager.OnFacebookLoginCallback() {
							
							@Override
							public void onSuccessLogin(FacebookManager.GBUserFacebookProfile pFacebookProfile) {
								// This fragment is the listener, so the result of either call
								// arrives at onSocialRequestSuccess or onSocialRequestFailed.
								if(hasNextStep()){
									GBApiUserManager.instance().doFacebookSocialLoginWithMandatoryFields(getActivity(), UserLoginSocialFragment.this, pFacebookProfile);
								}
								else{
									GBApiUserManager.instance().doFacebookSocialLogin(getActivity(), UserLoginSocialFragment.this, pFacebookProfile);
								}
							}
							
							// Failure and cancellation leave the screen unchanged.
							@Override
							public void onFailed(String reason) {
								
							}
							
							@Override
							public void onCancelled() {
							}
						});
					}
				});				
			}
		}



		//Twitter
		if(TwitterSharer.hasValidCredentialsAndAuthEnabled()){
			if(Settings.getGbsettingsLoginTwitterenabled()){
				GBButtonIcon twitterButton = (GBButtonIcon) v.findViewById(R.id.login_twitter_button);
				twitterButton.setVisibility(View.VISIBLE);
				twitterButton.styleButtonWithIcon(Color.parseColor("#5DD3F9"), null, R.drawable.login_profile_twitter, Color.WHITE, GBButton.IconDim.NORMAL);
				twitterButton.setText(Languages.ContinueWithTwitter());
				twitterButton.setAllCaps(false);
				twitterButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {						
						// Sets the flag before starting the Twitter flow; the API login itself
						// runs in checkSocialConnectionState when the fragment resumes.
						mSignUpWithTwitter = true;
						TwitterSharer.getInstance().doLoginToTwitter(v.getContext());						
					}
				});
			}
		}

		// Recomputes both provider conditions and hides the social containers when neither button
		// was shown.
		checkOrAndSocialContainerVisibility();

		if(Settings.getGbsettingsLoginSignupenabled()){
			//Sign up
			GBButton signupButton = (GBButton) v.findViewById(R.id.login_signup_button);
			signupButton.setVisibility(View.VISIBLE);
			signupButton.setTextColor(Settings.getGbsettingsLoginTextfontColor());
			signupButton.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginTextfontUrl()));
			signupButton.setText(Languages.getNotYetRegistered() + " " + Languages.getSignup());
			signupButton.setBackground(null);
			signupButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//Show signup activity
					LoginOrSignupActivity.startActivity(getActivity(), true);
				}
			});

			// Terms
			String terms = Settings.getGbsettingsLoginTerms();
			// Terms sit inside the signup block, so they never appear while signup is disabled,
			// even if terms text exists.
			if(Utils.isStringValid(terms)){
				TextView termsTextView = (TextView) v.findViewById(R.id.login_terms_of_service);
				termsTextView.setVisibility(View.VISIBLE);
				termsTextView.setTextColor(Settings.getGbsettingsLoginTextfontColor());
				termsTextView.setText(Languages.getAgreeWithTermsOfService());
				termsTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TermsDetailClassicActivity.startActivity(getActivity());
					}
				});
			}
		}



		// The section's module type decides through the parent's showSkipButton whether skipping
		// is offered.
		SettingsConstants.ModuleType moduleType = Settings.getGbsettingsSectionsType(mSectionId);
		if(showSkipButton(moduleType)){
			//Skip button
			GBButton skipButton = (GBButton) v.findViewById(R.id.login_skip_button);
			skipButton.setVisibility(View.VISIBLE);
			skipButton.setGBSettingsFont(Settings.getGbsettingsLoginSkipButtontextfont());

			skipButton.setText(Languages.getSkip());

			skipButton.styleButton(Settings.getGbsettingsLoginSkipbuttonbackgroundcolor(), null, Settings.getGbsettingsLoginSkipButtontextfont().getColor());
			skipButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Records the skip and then reports a successful login, so the caller
					// continues as if logged in.
					GBApiUserManager.instance().setHasSkipped(true);
					if(mGBUserApiLoginListener != null){
						mGBUserApiLoginListener.loginSuccessful();
					}
				}
			});


		}
		
		//Keep the keyboard hidden when the screen opens
		this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, which is how the pending Twitter login is picked up.
		checkSocialConnectionState();
	}

	private void checkOrAndSocialContainerVisibility(){

		boolean isFacebookEnabled = FacebookManager.hasValidCredentialsAndAuthEnabled() && Settings.getGbsettingsLoginFacebookenabled();
		boolean isTwitterEnabled = TwitterSharer.hasValidCredentialsAndAuthEnabled() && Settings.getGbsettingsLoginTwitterenabled();


		// With Facebook and Twitter both off and signup on, only the social button container is
		// hidden; with signup also off, the "or" break container is hidden too.
		if(!isFacebookEnabled && !isTwitterEnabled){

			boolean isSignupEnabled = Settings.getGbsettingsLoginSignupenabled();
			if(!isSignupEnabled){
				getContentView().findViewById(R.id.login_break_container).setVisibility(View.GONE);
			}

			getContentView().findViewById(R.id.login_social_button_container).setVisibility(View.GONE);
		}
	}
	
	public void checkSocialConnectionState(){
		
		if(mSignUpWithTwitter){
			// Cleared before the request, so later resumes do not send the request again.
			mSignUpWithTwitter = false;

			if(hasNextStep()){
				GBApiUserManager.instance().doTwitterSocialLoginWithMandatoryFields(getActivity(), this);
			}
			else{
				GBApiUserManager.instance().doTwitterLogin(getActivity(), this);
			}
		}
	}


	/**
	 * Returns false when no profile section is configured.
	 */
	private boolean hasNextStep(){

		if(Utils.isStringValid(mProfileSectionId)){
			return hasRequiredFields(mProfileSectionId);
		}

		return false;
	}

	/**
	 * Returns true at the first field that is required, not of type NAME and not HIDDEN. For
	 * example, if field 0 is a required NAME field and field 1 is a required visible field of
	 * another type, it returns true at i = 1.
	 */
	private boolean hasRequiredFields(String profileSectionId){

		int nbProfileFields = Settings.getGbsettingsSectionsFieldsCount(profileSectionId);

		for(int i = 0; i < nbProfileFields; ++i){

			if(	Settings.getGbsettingsSectionsFieldsRequired(profileSectionId, i) &&
					Settings.getGbsettingsSectionsProfileFieldsFieldtype(profileSectionId, i) != SettingsConstants.ProfileFieldType.NAME &&
					Settings.getGbsettingsSectionsFieldsState(profileSectionId, i) != SettingsConstants.ProfileFieldState.HIDDEN){
				return true;
			}
		}

		return false;
	}

	/**
	 * When needUpdate is true, the LoginOrSignupActivity is opened; otherwise the parent's
	 * onRequestSuccess finishes the login.
	 */
	@Override
	public void onSocialRequestSuccess(boolean needUpdate) {
		if(needUpdate){
			LoginOrSignupActivity.startActivity(getActivity(), true);
		}
		else{
			onRequestSuccess();
		}
	}

	/**
	 * No action on failure; the screen stays as it was.
	 */
	@Override
	public void onSocialRequestFailed() {
		
	}

}
