/*
 * Shows one coupon in a compact layout inside a fragment that a static factory builds, packing the
 * section id, the coupon and a layout variant into its arguments. onCreate reads those back into
 * the inherited section and coupon fields and into the variant field. onCreateView inflates and
 * binds the views once, then styles them from the section's settings in setupUISettings and fills
 * them from the coupon in refreshContentUI. The variant decides whether fonts and redeem-button
 * colours come from the list group or the detail group of section settings, and a redeem-button
 * click is passed on to the inherited onRedeemButtonClick.
 */
package com.obvizo.v2.core.couponing.details.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBButton;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ObservableScrollView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Acts as its own click listener for the redeem button, and is also registered as the scroll
 * view's scroll callback.
 */
public class CouponingDetailMinimalFragment extends CouponingDetailBaseFragment implements View.OnClickListener{

	private static final String TAG = CouponingDetailMinimalFragment.class.getSimpleName();

    private ObservableScrollView viewScrollViewContainer;
    private ViewGroup viewBackgroundContainer;
    private ImageView viewBackgroundImageBg;
    private ViewGroup viewMainContainer;
    private ViewGroup viewAddressContainer;
    private ImageView viewIVAddressIcon;
    private GBTextView viewTVTitle;
    private GBTextView viewTVSubtitle;
    private GBTextView viewTVPlaceTitle;
    private GBTextView viewTVPlaceSubtitle;
    private GBTextView viewTVPlaceInfos;
    private GBTextView viewTVInfos;
    private GBButton viewBtnRedeem;
    private ImageView viewIVSeparator;

    /**
     * Read from the arguments in onCreate and switched on in setupUISettings, so it must be
     * non-null by then: a switch on a null enum throws a NullPointerException.
     */
    private CouponingMinimalType mCouponingMinimalType;

    /**
     * Only selects which group of section settings styles the texts and the redeem button; the
     * layout is the same for both values.
     */
    public enum CouponingMinimalType {
    	LIST_MINIMAL,
    	DETAIL_MINIMAL
    }
	
    public CouponingDetailMinimalFragment() { }
	
	/**
	 * Returns null unless the coupon is non-null and Utils.isStringNonNull accepts the section id,
	 * so callers must check the result. The variant itself is not checked, and the parent activity
	 * is set on the instance rather than stored in the arguments bundle.
	 */
	public static CouponingDetailMinimalFragment newInstance(Activity parentActivity, CouponingMinimalType couponingMinimalType, String sectionId, GBCoupon gbCoupon){
		CouponingDetailMinimalFragment newFragment = null;
		if(gbCoupon != null && Utils.isStringNonNull(sectionId)){
			newFragment = new CouponingDetailMinimalFragment();
	        Bundle arguments = new Bundle();
	        arguments.putString("EXTRA_SECTION_ID", sectionId);
	        arguments.putSerializable("EXTRA_GB_COUPON_OBJ", gbCoupon);
	        arguments.putSerializable("EXTRA_COUPONING_MINIMAL_TYPE", couponingMinimalType);
	        newFragment.setArguments(arguments);
	        newFragment.setParentActivity(parentActivity);
		}
        return newFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With no arguments, the section, coupon and variant fields keep their prior values.
		Bundle arguments = getArguments(); 
		if(arguments != null){
			mSectionId = arguments.getString("EXTRA_SECTION_ID");
			mGBCoupon = (GBCoupon) arguments.getSerializable("EXTRA_GB_COUPON_OBJ");
			mCouponingMinimalType = (CouponingMinimalType) arguments.getSerializable("EXTRA_COUPONING_MINIMAL_TYPE");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates only on the first call and returns the same root on later calls, so setup and
		// content filling run once per fragment instance. The layout is inflated with no parent,
		// leaving the caller to attach the returned view.
		if(viewMainContainer == null){
			viewMainContainer = (ViewGroup) inflater.inflate(R.layout.couponing_detail_minimal_layout, null, false);

            viewBackgroundContainer = (ViewGroup) viewMainContainer.findViewById(R.id.frameCouponingDetailMinimalBackgroundContainer);
            viewBackgroundImageBg = (ImageView) viewMainContainer.findViewById(R.id.ivCouponingDetailMinimalBackground);

            viewTVTitle = (GBTextView) viewMainContainer.findViewById(R.id.tvCouponingDetailMinimalTitle);
            viewTVPlaceTitle = (GBTextView) viewMainContainer.findViewById(R.id.tvCouponingDetailMinimalSubtitle);
            viewAddressContainer = (ViewGroup) viewMainContainer.findViewById(R.id.layoutCouponingDetailMinimalAddressContainer);
            viewIVAddressIcon = (ImageView) viewMainContainer.findViewById(R.id.ivCouponingDetailMinimalAddressIcon);
            viewTVPlaceSubtitle = (GBTextView) viewMainContainer.findViewById(R.id.tvCouponingDetailMinimalAddress);
            viewTVPlaceInfos = (GBTextView) viewMainContainer.findViewById(R.id.tvCouponingDetailMinimalDistanceLabel);
            
            viewTVSubtitle = (GBTextView) viewMainContainer.findViewById(R.id.tvCouponingDetailMinimalDescription);
            viewTVInfos = (GBTextView) viewMainContainer.findViewById(R.id.tvCouponingDetailMinimalInfos);
            
            viewBtnRedeem = (GBButton) viewMainContainer.findViewById(R.id.btnCouponingDetailMinimalRedeemButton);

            viewIVSeparator = (ImageView) viewMainContainer.findViewById(R.id.ivCouponingDetailMinimalSeparator);
            
            viewScrollViewContainer = (ObservableScrollView) viewMainContainer.findViewById(R.id.scrollViewCouponingDetailMinimalLayout);
            viewScrollViewContainer.addOnScrollChangedCallback(this);
            
            // viewTopMargin is an inherited field, bound here so the base class can use it.
            viewTopMargin = viewMainContainer.findViewById(R.id.frameCouponingDetailMinimalTopMargin);

            // Order matters: setupUISettings dereferences every bound view, and refreshContentUI
            // draws on the coupon that onCreate read.
            setupUISettings();
            refreshContentUI(mGBCoupon);
			
		}
		return viewMainContainer;
	}
	
	@Override
	public void setupUISettings() {
		// The base settings run first, and everything below then styles this layout's own views.
		super.setupUISettings();

		GBSettingsFont gbSettingsFontTitle = null, gbSettingsFontSubtitle = null, gbSettingsFontInfos = null, 
				gbSettingsFontDetailTitle = null, gbSettingsFontDetailSubtitle = null, gbSettingsFontDetailInfos = null;
		// Starts from the builder's default font; only its colour is replaced below, with the
		// chosen button text colour.
		GBSettingsFont gbSettingsFontRedeemButton = GBSettingsFont.Builder().build();
		
		int iRedeemButtonTextColor = Color.BLACK ;
		int iRedeemButtonBkgColor = Color.TRANSPARENT;

		GBSettingsGradient gbSettingsGradientRedeemButton = null;
		
		// Both cases fetch the same nine values, one from the detail-minimal settings group and
		// the other from the list-minimal group.
		switch(mCouponingMinimalType){
			case DETAIL_MINIMAL:
				gbSettingsGradientRedeemButton = Settings.getGbsettingsSectionsDetailMinimalValidationbuttonBackgroundcolorgradient(mSectionId);
				
				gbSettingsFontTitle = Settings.getGbsettingsSectionsDetailMinimalTitleFont(mSectionId);
				gbSettingsFontSubtitle = Settings.getGbsettingsSectionsDetailMinimalSubtitleFont(mSectionId);
				gbSettingsFontInfos = Settings.getGbsettingsSectionsDetailMinimalInfosFont(mSectionId);
				
				gbSettingsFontDetailTitle = Settings.getGbsettingsSectionsDetailMinimalPlaceTitleFont(mSectionId);
				gbSettingsFontDetailSubtitle = Settings.getGbsettingsSectionsDetailMinimalPlaceSubtitleFont(mSectionId);
				gbSettingsFontDetailInfos = Settings.getGbsettingsSectionsDetailMinimalPlaceInfosFont(mSectionId);
				
				iRedeemButtonTextColor = Settings.getGbsettingsSectionsDetailMinimalValidationButtonColor(mSectionId);
				iRedeemButtonBkgColor = Settings.getGbsettingsSectionsDetailMinimalValidationButtonBackgroundColor(mSectionId);
				
				break;
			case LIST_MINIMAL:
				gbSettingsGradientRedeemButton = Settings.getGbsettingsSectionsMinimalValidationbuttonBackgroundcolorgradient(mSectionId);
				
				gbSettingsFontTitle = Settings.getGbsettingsSectionsMinimalTitlefont(mSectionId);
				gbSettingsFontSubtitle = Settings.getGbsettingsSectionsMinimalSubtitlefont(mSectionId);
				gbSettingsFontInfos = Settings.getGbsettingsSectionsMinimalInfosfont(mSectionId);
				
				gbSettingsFontDetailTitle = Settings.getGbsettingsSectionsMinimalPlaceTitleFont(mSectionId);
				gbSettingsFontDetailSubtitle = Settings.getGbsettingsSectionsMinimalPlaceSubtitleFont(mSectionId);
				gbSettingsFontDetailInfos = Settings.getGbsettingsSectionsMinimalPlaceInfosFont(mSectionId);
				
				iRedeemButtonTextColor = Settings.getGbsettingsSectionsMinimalValidationButtonColor(mSectionId);
				iRedeemButtonBkgColor = Settings.getGbsettingsSectionsMinimalValidationButtonBackgroundColor(mSectionId);
			
				break;
			default:
				break;
		}
		
		viewTVTitle.setGBSettingsFont(gbSettingsFontTitle);
		viewTVSubtitle.setGBSettingsFont(gbSettingsFontSubtitle);
		viewTVInfos.setGBSettingsFont(gbSettingsFontInfos);
		
		viewTVPlaceTitle.setGBSettingsFont(gbSettingsFontDetailTitle);
		viewTVPlaceSubtitle.setGBSettingsFont(gbSettingsFontDetailSubtitle);
		viewTVPlaceInfos.setGBSettingsFont(gbSettingsFontDetailInfos);
		
		gbSettingsFontRedeemButton.setColor(iRedeemButtonTextColor);
		viewBtnRedeem.setGBSettingsFont(gbSettingsFontRedeemButton);
		
        // An enabled gradient takes precedence; otherwise a solid background in the configured
        // colour, with a pressed state, is used.
        if (gbSettingsGradientRedeemButton != null && gbSettingsGradientRedeemButton.isEnabled()) {
        	viewBtnRedeem.setBackgroundGradient(gbSettingsGradientRedeemButton);
		} else {
			viewBtnRedeem.setBackground(UiUtils.createButtonBackgroundWithPressedState(iRedeemButtonBkgColor, false));
		}
		
		// MULTIPLY tints the address icon with the address text's font colour. A white icon pixel
		// becomes exactly that colour, and a black pixel stays black.
		viewIVAddressIcon.setColorFilter(gbSettingsFontDetailSubtitle.getColor(), PorterDuff.Mode.MULTIPLY);
		
        // The separator style and colour come from section-wide settings, so they are the same for
        // both variants.
        SettingsConstants.SeparatorType separatorType = Settings.getGbsettingsSectionsSeparatortype(mSectionId);
        int cellSeparatorColor = Settings.getGbsettingsSectionsSeparatorcolor(mSectionId);
        Drawable separatorDrawable = UiUtils.getListSeparator(getActivity(), separatorType, cellSeparatorColor);
        viewIVSeparator.setImageDrawable(separatorDrawable);
	}
	
	// REFRESH UI CONTENT
	// ----------------------------------------------------------------------------------
	
	public void refreshContentUI(final GBCoupon gbCoupon) {
		// Public and callable again with another coupon, which is why every optional view below is
		// set back to VISIBLE as well as to GONE. A null coupon hides the whole root view.
		if(gbCoupon != null){
			viewTVTitle.setText(gbCoupon.getTitle());

			// Empty optional texts are set to GONE rather than INVISIBLE, so they take no space in
			// the layout.
			if(Utils.isStringNonNull(gbCoupon.getShopName())){
				viewTVPlaceTitle.setText(gbCoupon.getShopName());
				viewTVPlaceTitle.setVisibility(View.VISIBLE);
			} else {
				viewTVPlaceTitle.setVisibility(View.GONE);
			}
			
			// Hiding the container removes the address icon together with the address text.
			if(Utils.isStringNonNull(gbCoupon.getAddress())){
				viewTVPlaceSubtitle.setText(gbCoupon.getAddress());
				viewAddressContainer.setVisibility(View.VISIBLE);
			} else {
				viewAddressContainer.setVisibility(View.GONE);
			}

			// A distance of zero or less is unknown (Utils gives it no text) and hidden. The
			// section can also turn distance off.
			if(gbCoupon.getDistanceMeters() > 0 && Settings.getGbsettingsSectionsShowDistance(mSectionId)){
				viewTVPlaceInfos.setText(Utils.getDistanceString(gbCoupon.getDistanceMeters()));
				viewTVPlaceInfos.setVisibility(View.VISIBLE);
			} else {
				viewTVPlaceInfos.setVisibility(View.GONE);
			}

			if(Utils.isStringNonNull(gbCoupon.getDescription())){
				viewTVSubtitle.setText(gbCoupon.getDescription());
				viewTVSubtitle.setVisibility(View.VISIBLE);
			} else {
				viewTVSubtitle.setVisibility(View.GONE);
			}

			// An empty result hides the infos view, in the same way as the other optional texts.
			String strDetailInfos = gbCoupon.generateDetailInfos(false);
			if(Utils.isStringNonNull(strDetailInfos)){
				viewTVInfos.setText(strDetailInfos);
				viewTVInfos.setVisibility(View.VISIBLE);
			} else {
				viewTVInfos.setVisibility(View.GONE);
			}

			if(Utils.isStringNonNull(gbCoupon.getEffectBackgroundImage())){
				// The background frame stays hidden while the image loads and only appears on a
				// success callback, so no empty frame shows while loading or after a failure.
				viewBackgroundContainer.setVisibility(View.GONE);
				DataManager.instance().loadItemImage(gbCoupon.getEffectBackgroundImage(), viewBackgroundImageBg, null, true, true, false, new DataManager.OnLoadItemImageListener() {
					@Override
					public void onImageLoadedSuccess() {
						viewBackgroundContainer.setVisibility(View.VISIBLE);
					}

					@Override
					public void onImageLoadedFailed() {
						viewBackgroundContainer.setVisibility(View.GONE);
					}
				});
			} else {
				viewBackgroundContainer.setVisibility(View.GONE);
			}

			// In promo-code mode the button shows the promo code label; in every other mode it
			// shows the redeem label.
			switch(gbCoupon.getValidationProcessModeType()){
				case PROMO_CODE:
					viewBtnRedeem.setText(gbCoupon.getPromoCodeLabel());
					break;
				default:
					viewBtnRedeem.setText(gbCoupon.getRedeemButtonLabel());
					break;
			}
			// The listener is attached even when the button ends up hidden below.
			viewBtnRedeem.setOnClickListener(this);

			// The button is shown only when the coupon is both valid to use and set to display
			// redeem; failing either condition hides it.
			if(gbCoupon.isValidToUse() && gbCoupon.isValidDisplayredeem()){
				viewBtnRedeem.setVisibility(View.VISIBLE);
			} else {
				viewBtnRedeem.setVisibility(View.GONE);
			}
			
			// Redraws the scroll view after its content changed size or visibility.
			viewScrollViewContainer.invalidate();
            viewMainContainer.setVisibility(View.VISIBLE);
		} else {
            viewMainContainer.setVisibility(View.GONE);
		}
	}
	
	// ----------------------------------------------------------------------------------
	
	// IMPLEMENTATIONS
	// ----------------------------------------------------------------------------------

	@Override
	public void onClick(View v) {
		// Only the redeem button's id is handled here; clicks from any other view are ignored.
		switch (v.getId()) {
			case R.id.btnCouponingDetailMinimalRedeemButton:
				onRedeemButtonClick();
				break;
			default:
				break;
		}
	}
}
