package com.obvizo.v2.core.common.navbar.toolbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.links.GBLinkNavigationController;

/**
 * Simple View used to display a toolbar menu item (or "action view") in GBToolbar.
 * <br><br>Can be extended to create different behaviors / style with the same layout.
 *
 */
public class GBToolbarActionView extends FrameLayout implements View.OnClickListener {

	/**
	 * The icon of each GBToolbarActionView object
	 */
	protected RoundedImageView mImageView;
	
	/**
	 * Can be null. If not null, force the item to be inactive (both visually and functionally)
	 * if it points to the given section id.
	 */
	protected String mParentSectionId;
	
	/**
	 * The GBNavbarElement data object that contains all the information about the Element.
	 */
	protected GBNavbarElement mElement;
	
	public GBToolbarActionView(Context context) {
		super(context);
		inflateUI();
	}
	
	public GBToolbarActionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateUI();
	}

	public GBToolbarActionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateUI();
	}

	/**
	 * Call once after construction. It stores the element that setElementIcon and onClick read
	 * later.
	 */
	public void initElementView(String parentSectionId, GBNavbarElement element) {
		
		mParentSectionId = parentSectionId;
		mElement = element;
		
        mImageView.setImageRadius(0);
        setElementIcon();
			
		// Items that link to the current section are dimmed to half opacity and get no click
		// listener.
		if(isClickable(element)) { // Clickable
			
			setAlpha(1f);
			setOnClickListener(this);		
		} else { // Not clickable
			setAlpha(0.5f);
		}
	}
	
	/**
	 * Figures out if the GBNavbarElement is supposed to be clickable or not, based on what elements it points to.
	 * @param element - The GBNavbarElement to analyse.
	 * @return true if the menu item is clickable, false if not.
	 */
	private boolean isClickable(GBNavbarElement element) {
		// The item is clickable unless its link targets the parent section, compared
		// case-insensitively. A null parent section or a null link keeps it clickable.
		return (mParentSectionId == null
				|| element.getLinkNavigation() == null
				|| !mParentSectionId.equalsIgnoreCase(element.getLinkNavigation().getSectionid()));
	}
	
	protected void inflateUI() {
		final View view = LayoutInflater.from(getContext()).inflate(R.layout.toolbar_action_view, this, true);
		mImageView = (RoundedImageView) view.findViewById(R.id.icon);
	}	
	
	/**
	 * Colored icons are used as they are. Other icons get a tint that also reacts to the pressed
	 * state. With no icon, only the tint is applied to whatever the view already shows.
	 */
	protected void setElementIcon() {
		if (mElement.getIcon() != null) {
			Drawable drawable = DataManager.instance().getSettingsDrawable(mElement.getIcon().getImageUrl());
			if (!mElement.getIcon().isColored()) {
				drawable = UiUtils.createIconDrawableColorWithPressedState(drawable, mElement.getIconColor());
			}
			setIconDrawable(drawable);
		} else {
			mImageView.setColorFilter(mElement.getIconColor());
		}
	}
			
	@Override
	public void onClick(View v) {	
		// Repeats the same-section check at click time; an element without a link opens nothing.
		// The toolbar's overflow button replaces this listener with one that opens the sheet.
		if(mElement.getLinkNavigation() != null && (mParentSectionId == null
				|| !mParentSectionId.equalsIgnoreCase(mElement.getLinkNavigation().getSectionid()))) {
			
			GBLinkNavigationController.openLinkNavigation(v.getContext(), mElement.getLinkNavigation(), false);
		}			
	}
	
	public void setIconDrawable(Drawable drawable) {
		mImageView.setImageDrawable(drawable);
	}
	
	/**
	 * Generate the appropriates GBToolbarActionView (or child) Views to display in the toolbar menu.
	 */
	public static GBToolbarActionView generateActionView(Context context, GBNavbarElement gbNavbarElement) {

		// Uses the same fallback as the bottom-sheet cell: a missing or unknown type gives a plain
		// action view.
		if (gbNavbarElement != null && gbNavbarElement.getType() != null) {
			switch (gbNavbarElement.getType()) {
				case NAVBAR_ELEMENT_LINK:
					return new GBToolbarActionView(context);
				case NAVBAR_ELEMENT_PROFILE:
					return new GBToolbarProfileActionView(context);
				default:
					break;
			}
		}

		// default fall back
		return new GBToolbarActionView(context);
	}
	
}
