/*
 * Builds the advanced-search filter panel for one section. It adds one field view per profile
 * field that is named in the section's filter list and is neither HIDDEN nor PRIVATE. Fields
 * appear in profile field order, not filter list order. Each type maps to GBSearchBasic or
 * GBSearchDropdown, and anything else gets GBSearchEmpty. resetUI clears and rebuilds the panel,
 * recoverLastValues asks each field to restore its last reported value, and hasFilters tells
 * callers whether any field was added.
 */
package com.obvizo.v2.core.users.search.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.Arrays;
import java.util.List;

public class SearchFilter extends RelativeLayout {

	/**
	 * Holds only GBSearch children; recoverLastValues relies on this when it casts each child.
	 */
	private LinearLayout mSearchFields;
	/**
	 * Set when a field view is added; resetUI sets it back to false before the rebuild.
	 */
	private boolean hasFilters = false;

	public SearchFilter (Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.search_filter, this, true);
	}

	public SearchFilter (Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.search_filter, this, true);
	}

	public SearchFilter (Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.search_filter, this, true);
	}

	public void initUI (Context context, final String sectionID) {

		// The section's background color from settings, combined with its configured opacity
		// through UiUtils.addOpacity.
		findViewById(R.id.search_filter_container).setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsSectionsSearchAdvancedsearchBackgroundcolor(sectionID),  Settings.getGbsettingsSectionsSearchAdvancedsearchBackgroundopacity(sectionID)));
		mSearchFields = (LinearLayout) findViewById(R.id.search_filter_fields_container);

		// Init fields
		List<String> fieldsIDList = Arrays.asList(Settings.getGbsettingsSectionsSearchAdvancedsearchFilters(sectionID));
		String profileSectionID = Settings.getProfileSectionId();
		// With no filters configured or no profile section id, no field views are added.
		if (!fieldsIDList.isEmpty() && profileSectionID != null) {
			int numberOfFields = Settings.getGbsettingsSectionsFieldsCount(profileSectionID);
			// Walks every profile field index; the same index i is what initField uses to read
			// that field's settings.
			for (int i = 0; i < numberOfFields; i++) {
				SettingsConstants.ProfileFieldState fieldState = Settings.getGbsettingsSectionsFieldsState(profileSectionID, i);
				if (fieldState != SettingsConstants.ProfileFieldState.HIDDEN && fieldState != SettingsConstants.ProfileFieldState.PRIVATE) {
					if (fieldsIDList.contains(Settings.getGbsettingsSectionsFieldsId(profileSectionID, i))) {
						GBSearch fieldView;
						switch (Settings.getGbsettingsSectionsProfileFieldsFieldtype(profileSectionID, i)) {
						case PHONE:
						case NUMBER:
						case LOCATION:
						case TEXT:
						case PARAGRAPH:
						case NAME:
						case MAIL:
						case DESCRIPTION:
							// Every text-like type, including PARAGRAPH and DESCRIPTION, shares
							// GBSearchBasic, which adapts its input to the field type.
							fieldView = new GBSearchBasic(context);
							break;
						case DROPDOWN:
							fieldView = new GBSearchDropdown(context);
							break;
						default:
							fieldView = new GBSearchEmpty(context);
							break;
						}
						fieldView.initField(sectionID, profileSectionID, i);
						mSearchFields.addView(fieldView);
						hasFilters = true;
					}
				}
			}
		}
	}

	public void recoverLastValues() {
		// Each field restores its own value: text fields reapply their last text, and dropdowns
		// reapply their last position.
		for (int i = 0; i < mSearchFields.getChildCount(); i++) {
			GBSearch field = (GBSearch) mSearchFields.getChildAt(i);
			field.recoverLastSelection();
		}
	}

	public void resetUI (Context context, final String sectionID) {
		// mSearchFields is null until initUI has run once, hence the check. initUI only appends
		// views, so clearing them first keeps repeated resets from stacking duplicate fields.
		if (mSearchFields != null) mSearchFields.removeAllViews();
		hasFilters = false;
		initUI(context, sectionID);

	}

	public LinearLayout getSearchFields () {
		return mSearchFields;
	}

	public boolean hasFilters () {
		return hasFilters;
	}
}
