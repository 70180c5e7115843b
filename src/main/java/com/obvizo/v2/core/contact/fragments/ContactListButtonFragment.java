/*
 * Builds a contact screen for one configured section. onCreateView first lets the navbar
 * superclass build its frame, then inflates the contact layout into the content area and styles it
 * from the section's settings: padding, list background, border colours, an optional rounded logo,
 * and the title and subtitle. It then appends one ContactButtonCell per configured link.
 * createButton gives each cell the colours, font, size and icon stored under the "typebutton"
 * template for that link index. A click on a cell hands its link to GBLinksManager.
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
import com.obvizo.v2.core.contact.views.ContactButtonCell;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class ContactListButtonFragment extends SimpleNavbarFragment {

	/**
	 * Title and subtitle styling for the section header, assigned from settings each time
	 * onCreateView runs and read only there, so they hold the values of the most recently created
	 * view.
	 */
	private int 		mTitleColor;
	private int 		mTitleSize;
	private int  		mSubtitleColor;
	private int   		mSubtitleSize;	
	
	private Typeface	mTitleTypeface;
	private Typeface	mSubtitleTypeface;
	
	
	/**
	 * Public no-argument constructor, which Android needs to recreate the fragment from saved
	 * state.
	 */
	public ContactListButtonFragment() {
		super();
	}

	/**
	 * Passes the section id to the superclass; every settings lookup below reads its values for
	 * mSectionId.
	 */
	public ContactListButtonFragment(String pSectionId) {
		super(pSectionId, -1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The scroll container and border views are looked up in the view the superclass returns,
		// so this call must come before them.
		View v = super.onCreateView(inflater, container, savedInstanceState);
		// With attachToRoot true, inflate returns the parent from getContentView(), so contentView
		// is that container and the padding below is applied to it.
		View contentView = inflater.inflate(R.layout.contact_fragment, getContentView(), true);
		
		int marginLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
		// Top padding adds the navbar height so the content starts below the bar; for example a
		// top margin of 10 with a navbar height of 50 gives 60.
		int marginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, true) 
						+ NavbarUtils.getNavbarHeight(mSectionId);
		int marginRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
		int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);
		contentView.setPadding(marginLeft, marginTop, marginRight, marginBottom);
		
		mTitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(mSectionId));
		mTitleSize = Settings.getGbsettingsSectionsTitlefontSize(mSectionId);
		mTitleColor = Settings.getGbsettingsSectionsTitlefontColor(mSectionId);
		mSubtitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsSubtitlefontUrl(mSectionId));
		mSubtitleSize = Settings.getGbsettingsSectionsSubtitlefontSize(mSectionId);
		mSubtitleColor = Settings.getGbsettingsSectionsSubtitlefontColor(mSectionId);
		
		int backgroundColor = Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId);
		float backgroundOpacity = Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId);
		// The list colour is replaced by the result of combining it with the configured opacity
		// before it is set on the scroll container.
		backgroundColor = UiUtils.addOpacity(backgroundColor, backgroundOpacity);
		ScrollView scrollview = (ScrollView)v.findViewById(R.id.contact_scroll_container);
		scrollview.setBackgroundColor(backgroundColor);
				
		int borderColor = Settings.getGbsettingsSectionsBordercolor(mSectionId);
		// All four border views take one shared colour.
		v.findViewById(R.id.cell_border_top).setBackgroundColor(borderColor);
		v.findViewById(R.id.cell_border_left).setBackgroundColor(borderColor);
		v.findViewById(R.id.cell_border_right).setBackgroundColor(borderColor);
		v.findViewById(R.id.cell_border_bottom).setBackgroundColor(borderColor);
		
		Bitmap bmp =  DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsLogoImageurl(mSectionId));
		// When the settings bitmap for the logo url is null, the application icon is used instead,
		// so the width read below comes from one of the two.
		Bitmap logo = (bmp != null) ? bmp : GBApplication.getAppIcon();
		float logoCorner = Settings.getGbsettingsSectionLogoCornerRadius(mSectionId);
		// The corner radius setting is a fraction of the logo width, truncated to int; a
		// 200-pixel-wide logo with 0.15 gives 30, while 99 × 0.15 = 14.85 gives 14.
		int cornerSize = (int) (logo.getWidth() * logoCorner);
		logo = ImageUtils.getRoundedCornerBitmap(logo, cornerSize);
		ImageView logoView = (ImageView) contentView.findViewById(R.id.contact_icon);
		
		// The rounded logo is built even when it will be hidden; GONE removes the view from layout
		// rather than leaving an empty gap.
		if(Settings.getGbsettingsSectionShowLogo(mSectionId))
			logoView.setImageBitmap(logo);
		else
			logoView.setVisibility(View.GONE);
		
		String title = Settings.getGbsettingsSectionsContenttitle(mSectionId);
		TextView titleTV = (TextView)contentView.findViewById(R.id.contact_title);
		titleTV.setTextSize(mTitleSize);
		titleTV.setTypeface(mTitleTypeface);
		titleTV.setTextColor(mTitleColor);
		titleTV.setText(title);

		
		String subtitle = Settings.getGbsettingsSectionsContentsubtitle(mSectionId);
		TextView subtitleTV = (TextView)contentView.findViewById(R.id.contact_subtitle);
		subtitleTV.setTextSize(mSubtitleSize);
		subtitleTV.setTypeface(mSubtitleTypeface);
		subtitleTV.setTextColor(mSubtitleColor);
		subtitleTV.setText(subtitle);
		
		LinearLayout buttonsContainer = (LinearLayout) contentView.findViewById(R.id.contact_buttons_container);
		
		// The links count is re-read on each iteration; when it is zero no cells are added,
		// otherwise cells are appended in link index order.
		for(int i = 0; i < Settings.getGbsettingsSectionsLinksCount(mSectionId); ++i) {
			ContactBaseCell button = createButton(mSectionId, i);
			buttonsContainer.addView(button);
		}
		
		return v;
	}

	/**
	 * Builds one ContactButtonCell for link index position from the "typebutton" template; each
	 * lookup in this method reads mSectionId, while pSectionId is not read.
	 */
	private ContactBaseCell createButton(String pSectionId, int position) { 
		ContactButtonCell button = new ContactButtonCell(getActivity());
		
		int background = Settings.getGbsettingsSectionsTemplatetokenButtonsCellbackgroundcolor(mSectionId, "typebutton", position);
		int textColor = Settings.getGbsettingsSectionsTemplatetokenButtonsTextfontColor(mSectionId, "typebutton", position);
		button.setStyledBackground(background, null, textColor);
		
		Typeface typeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTemplatetokenButtonsTextfontUrl(mSectionId, 
				                                                               "typebutton", position));

		button.setTypeface(typeface);

		int textSize = Settings.getGbsettingsSectionsTemplatetokenButtonsTextfontSize(mSectionId, "typebutton", position);
		// A configured size of 0 falls back to 16.
		if(textSize == 0)
			textSize = 16;
		button.setTextSize(textSize);


		Bitmap bmpIcon = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsLinksIconImageurl(mSectionId, position));
		int iconColor  = Settings.getGbsettingsSectionsTemplatetokenButtonsIconcolor(mSectionId, "typebutton", position);
		// The button style comes from a single setting with no section argument, so the
		// light-style rule below applies the same way to every section.
		SettingsConstants.ButtonStyle style = Settings.getGbsettingsButtonstyle();
		// Light button styles tint the icon with the button's background color
		if (style == SettingsConstants.ButtonStyle.SQUARE_LIGHT || style == SettingsConstants.ButtonStyle.ROUNDED_LIGHT || style == SettingsConstants.ButtonStyle.SQUARE_ROUNDED_LIGHT){
			iconColor = background;
		}
		
		// The icon bitmap is recoloured with iconColor and wrapped in a drawable built on the
		// application resources.
		BitmapDrawable icon = new BitmapDrawable(GBApplication.getAppResources(), UiUtils.createColoredBitmap(bmpIcon, iconColor));
		button.setIcon(icon);
				
		String title = Settings.getGbsettingsSectionsLinksTitle(mSectionId, position);
		button.setTitle(title);
		
		// The link is read once here and captured by the listener; each click passes the activity
		// current at click time and this link to GBLinksManager.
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
