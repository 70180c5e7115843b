/*
 * Horizontal toolbar for one section, built from the section's ordered navbar element ids. The
 * first two elements become buttons. The third slot holds either the last element or an "other"
 * button; that button opens a bottom sheet listing the rest of the elements plus a cancel row.
 * createActionButtons fills mActionSheetElements, and openActionSheet reads it each time the sheet
 * opens. initUI(sectionId) must be called after construction, because nothing is built before
 * that.
 */
package com.obvizo.v2.core.common.navbar.toolbar;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.views.GBBottomSheetDialog;
import com.obvizo.v2.core.data.links.GBLinkNavigationController;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

public class NavigationToolbar extends LinearLayout {

	/**
	 * Elements that get no toolbar slot, in settings order; they become the bottom-sheet rows.
	 */
	private List<GBNavbarElement> mActionSheetElements;
	
	private String mSectionId;
	
	public NavigationToolbar(Context context) {
		super(context);
		
		mActionSheetElements = new ArrayList<GBNavbarElement>();

		setOrientation(HORIZONTAL);
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}
	
	public void initUI(String sectionId) {
		mSectionId = sectionId;
		createActionButtons();
	}
	
	private void createActionButtons() {
		
		// Clearing keeps a repeat build from adding the previous sheet entries a second time.
		mActionSheetElements.clear();
		
		String[] elementsIds = NavbarSettings.getGbsettingsSectionsNavbarElementsOrder(mSectionId);
		final int nbElements = elementsIds.length;
		
		// Runs before the loop, so any views it adds come first and take toolbar slots counted by
		// getChildCount; the switch has only a default branch, so it adds none for any type.
		addSpecificButtons();
		
		for(int i = 0; i < nbElements; i++) {
			
			// Placement depends on the child count, not on i, so once the other button is added
			// the count is 3 and every later element goes to the sheet.
			final int nbViewsToolbar = getChildCount();
			
			final String elementId = elementsIds[i];
			
			// Automatically considering the first 2 elements as "non-actionSheet" elements.
			// Automatically considering the last element as a "non-actionSheet" element.
			final GBNavbarElement.ElementType elementType = isActionSheetElement(nbViewsToolbar, nbElements) ? GBNavbarElement.ElementType.ACTION_SHEET : GBNavbarElement.ElementType.NAVBAR;
			
			final GBNavbarElement element = new GBNavbarElement(NavbarSettings.getGbsettingsSectionNavbarElements(mSectionId, elementId), mSectionId, elementType);
	
			if(nbViewsToolbar < 2) {
				addActionToToolbar(element, false);
			} else if(nbViewsToolbar == 2) {
				
				// The last element takes the third slot itself; for example, 3 ids give three
				// buttons and no sheet.
				if(i == elementsIds.length - 1) {
					
					addActionToToolbar(element, false);
				} else {
					
					// For example, with 5 ids, ids 0 and 1 are buttons, this slot gets the other
					// button, and ids 2 to 4 go to the sheet.
					final GBNavbarElement elementOther = GBElementGenerator.generateNavbarOtherElement(mSectionId);
					addActionToToolbar(elementOther, true);
					
					mActionSheetElements.add(element);
				}
			} else {
				
				mActionSheetElements.add(element);
			}
		}
	}
	
	/**
	 * According to the number of items visible in the Toolbar and the total number of menu elements to display
	 * @param elementIndex
	 * @param nbElements
	 * @return true if the item has to be listed in the Action sheet item list, false if it has to appear in the Toolbar.
	 */
	private boolean isActionSheetElement(int elementIndex, int nbElements) {
		
		// The result is false below 2 views, and false for exactly 2 views with 3 elements; it is
		// true otherwise. Traced: (2,5) gives true, (2,3) gives false, (3,x) gives true.
		return (elementIndex >= 2 && (elementIndex != 2 || elementIndex != nbElements - 1));
	}
	
	private void addActionToToolbar(GBNavbarElement element, boolean isOther) {
		final GBToolbarActionView button = GBToolbarActionView.generateActionView(getContext(), element);
		// initElementView may install the view's own click listener, so the other button's
		// listener below must be set afterwards to replace it.
		button.initElementView(mSectionId, element);
		
		if(isOther) {
			button.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					openActionSheet();
				}
			});
		}
		
		addViewToToolbar(button);
	}
	
	private void addViewToToolbar(View view) {
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// Each button gets a right margin of the configured padding, and the full height of the
		// toolbar.
		int border = getResources().getDimensionPixelOffset(R.dimen.navbar_action_button_padding);
		params.rightMargin = border;
		addView(view, params);
	}
	
	private View generateBottomSheetView(final GBNavbarElement element) {

		final GBBottomSheetCell button = GBBottomSheetCell.generateActionView(getContext(), element);
		// initUI must follow the factory, because the cell's child views are looked up only there.
		button.initUI(element);
		return button;
	}
	
	private View generateBottomSheetCancelButton() {
		final GBNavbarElement element = GBElementGenerator.generateActionSheetCancelElement(mSectionId);
		final GBBottomSheetCell cancelCell = GBBottomSheetCell.generateActionView(getContext(), element);
		// The cancel cell uses initUICancelButton, which replaces the element's icon and title
		// with a cross and the localised cancel text.
		cancelCell.initUICancelButton(element);
		return cancelCell;
	}
	
	/**
	 * Every row and the dialog are rebuilt on each open, so the profile row shows the current
	 * login state.
	 */
	private void openActionSheet() {
		final View cancelButton = generateBottomSheetCancelButton();
		
		final List<View> views = new ArrayList<View>();
		final GBBottomSheetDialog dialog = new GBBottomSheetDialog(getContext());
		for(final GBNavbarElement actionSheetElement : mActionSheetElements) {
			final View bottomSheetButton = generateBottomSheetView(actionSheetElement);
			bottomSheetButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					GBLinkNavigationController.openLinkNavigation(v.getContext(), actionSheetElement.getLinkNavigation(), false);
					// Navigation starts first, then the sheet is dismissed.
					dialog.dismiss();
				}
			});
			
			views.add(bottomSheetButton);
		}
		
		cancelButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();				
			}
		});
		
		// Rows are passed in the order of mActionSheetElements, with the cancel cell passed
		// separately.
		dialog.initUI(views, cancelButton);
		dialog.show();
	}
	
	private void addSpecificButtons() {
		
		SettingsConstants.ModuleType type = Settings.getGbsettingsSectionsType(mSectionId);
		
		switch (type) {
		default:
			break;
		}
	}
}
