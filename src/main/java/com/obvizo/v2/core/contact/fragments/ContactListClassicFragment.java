/*
 * Builds a contact screen for one configured section, styled as a list of rows. onCreateView lets
 * the navbar superclass build its frame, then inflates the contact layout into the content area.
 * It applies the section's padding, list background, border colours, optional rounded logo, title
 * and subtitle. It then adds one ContactClassicCell per configured link, each built by
 * createButton from the "typelist" template values for its index. The loop assigns separators so
 * that consecutive rows share one line and the last row is closed at the bottom. A click on a row
 * hands its link to GBLinksManager.
 */
package com.obvizo.v2.core.contact.fragments;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obvizo.inopol.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.ui.ImageUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.contact.views.ContactBaseCell;
import com.obvizo.v2.core.contact.views.ContactClassicCell;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.data.Settings;

public class ContactListClassicFragment extends SimpleNavbarFragment {	
	
	/**
	 * Public no-argument constructor, which Android needs to recreate the fragment from saved
	 * state.
	 */
	public ContactListClassicFragment() {
		super();
	}
	
	/**
	 * Passes the section id to the superclass; the settings lookups below read their values for
	 * mSectionId.
	 */
	public ContactListClassicFragment(String pSectionId) {
		super(pSectionId, -1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Must run first: the scroll container and border views are found in the view it returns,
		// and the contact layout is attached to getContentView().
		View v = super.onCreateView(inflater, container, savedInstanceState);
		// Because attachToRoot is true, inflate returns the parent container, so the padding set
		// below lands on that container.
		View contentView = inflater.inflate(R.layout.contact_fragment, getContentView(), true);
		
		int marginLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
		int marginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, true) 
						+ NavbarUtils.getNavbarHeight(mSectionId);
		int marginRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
		int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);
		contentView.setPadding(marginLeft, marginTop, marginRight, marginBottom);
		
		Typeface titleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(mSectionId));
		int titleSize = Settings.getGbsettingsSectionsTitlefontSize(mSectionId);
		int titleColor = Settings.getGbsettingsSectionsTitlefontColor(mSectionId);
		Typeface subtitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsSubtitlefontUrl(mSectionId));
		int subtitleSize = Settings.getGbsettingsSectionsSubtitlefontSize(mSectionId);
		int subtitleColor = Settings.getGbsettingsSectionsSubtitlefontColor(mSectionId);
				
		int backgroundColor = Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId);
		float backgroundOpacity = Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId);
		// The background colour is replaced by its combination with the opacity setting before
		// being applied to the scroll container.
		backgroundColor = UiUtils.addOpacity(backgroundColor, backgroundOpacity);
		ScrollView scrollview = (ScrollView)v.findViewById(R.id.contact_scroll_container);
		scrollview.setBackgroundColor(backgroundColor);
				
		// One colour is shared by all four outer border views.
		int borderColor = Settings.getGbsettingsSectionsBordercolor(mSectionId);
		v.findViewById(R.id.cell_border_top).setBackgroundColor(borderColor);
		v.findViewById(R.id.cell_border_left).setBackgroundColor(borderColor);
		v.findViewById(R.id.cell_border_right).setBackgroundColor(borderColor);
		v.findViewById(R.id.cell_border_bottom).setBackgroundColor(borderColor);
		
		// Getting the Color of the separating line between buttons
		int dividerColor = Settings.getGbsettingsSectionsTemplatetokenSeparatorcolor(mSectionId, "typelist");
		
		Bitmap bmp =  DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsLogoImageurl(mSectionId));
		// A null logo bitmap falls back to the application icon before its width is used.
		Bitmap logo = (bmp != null) ? bmp : GBApplication.getAppIcon();
		float logoCorner = Settings.getGbsettingsSectionLogoCornerRadius(mSectionId);
		// Corner size is the width times the radius factor, truncated to int; a 120-pixel logo
		// with 0.25 gives 30, and 0.1 on a 95-pixel logo gives 9.
		int cornerSize = (int) (logo.getWidth() * logoCorner);
		logo = ImageUtils.getRoundedCornerBitmap(logo, cornerSize);
		ImageView logoView = (ImageView) contentView.findViewById(R.id.contact_icon);
		
		// GONE drops the logo from layout entirely when the section hides it, even though the
		// rounded bitmap was already built.
		if(Settings.getGbsettingsSectionShowLogo(mSectionId))
			logoView.setImageBitmap(logo);
		else
			logoView.setVisibility(View.GONE);

		String title = Settings.getGbsettingsSectionsContenttitle(mSectionId);
		TextView titleTV = (TextView)contentView.findViewById(R.id.contact_title);
		titleTV.setTextSize(titleSize);
		titleTV.setTypeface(titleTypeface);
		titleTV.setTextColor(titleColor);
		titleTV.setText(title);

		
		String subtitle = Settings.getGbsettingsSectionsContentsubtitle(mSectionId);
		TextView subtitleTV = (TextView)contentView.findViewById(R.id.contact_subtitle);
		subtitleTV.setTextSize(subtitleSize);
		subtitleTV.setTypeface(subtitleTypeface);
		subtitleTV.setTextColor(subtitleColor);
		subtitleTV.setText(subtitle);
		
		LinearLayout buttonsContainer = (LinearLayout) contentView.findViewById(R.id.contact_buttons_container);
		
		// The count is evaluated on each iteration, both in the loop condition and in the last-row
		// test below; with no links the loop body never runs.
		for(int i = 0; i < Settings.getGbsettingsSectionsLinksCount(mSectionId); ++i) {
			
			ContactClassicCell.DividerPosition dividerPosition;
			// Depending on its position in the list, we add dividers
			// Every button will have a top divider
			// The last button will have a divider on its bottom too
			if(i == Settings.getGbsettingsSectionsLinksCount(mSectionId) - 1){
				dividerPosition = ContactClassicCell.DividerPosition.BOTH;
			} else {
				dividerPosition = ContactClassicCell.DividerPosition.TOP;
			}			
			
			// Dividers are set after the cell is built, each with the one separator colour read
			// before the loop.
			ContactBaseCell button = createButton(mSectionId, i);
			// And we set the dividers in the button
			button.setDividers(dividerPosition,dividerColor);
			
			buttonsContainer.addView(button);
		}
		
		return v;
	}

	/**
	 * Builds one ContactClassicCell for link index position from the "typelist" template values;
	 * it is protected, so a subclass can supply a different cell while keeping the divider loop in
	 * onCreateView.
	 */
	protected ContactBaseCell createButton(final String pSectionId, final int position) {
				
		ContactClassicCell button = new ContactClassicCell(getActivity());
		
		int backgroundColor = Settings.getGbsettingsSectionsTemplatetokenButtonsCellbackgroundcolor(pSectionId, "typelist", position);

		// The same colour is passed for both colour arguments, together with the resource id of
		// the border width dimension rather than a pixel value.
		button.setBackgroundColor(backgroundColor, backgroundColor, R.dimen.contacts_button_border_width);
		
		Typeface typeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTemplatetokenButtonsTextfontUrl(mSectionId, 
				                                                               "typelist", position));
		button.setTypeface(typeface);

		Bitmap bmpIcon = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsLinksIconImageurl(mSectionId, position));
		int iconColor  = Settings.getGbsettingsSectionsTemplatetokenButtonsIconcolor(mSectionId, "typelist", position);
		// Unlike the button style screen, the icon is tinted with the template icon colour
		// directly, with no override based on the button style.
		BitmapDrawable icon = new BitmapDrawable(GBApplication.getAppResources(), UiUtils.createColoredBitmap(bmpIcon, iconColor));
		button.setIcon(icon);
		
		int textColor = Settings.getGbsettingsSectionsTemplatetokenButtonsTextfontColor(mSectionId, "typelist", position);
		button.setTextColor(textColor);
		
		int textSize = Settings.getGbsettingsSectionsTemplatetokenButtonsTextfontSize(mSectionId, "typelist", position);
		// A stored size of 0 falls back to 16.
		if(textSize == 0)
			textSize = 16;
		button.setTextSize(textSize);
		
		String title = Settings.getGbsettingsSectionsLinksTitle(mSectionId, position);
		button.setTitle(title);
		
		// The link is captured at creation; each click sends it to GBLinksManager with the
		// activity current when the row is tapped.
		final String link = Settings.getGbsettingsSectionsLinksLink(mSectionId, position);
		button.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View pV) {
				GBLinksManager.instance().manageContactLink(getActivity(), link);					
			}
		});
		
		return button;
	}
}
