/*
 * Builds a search filter field backed by a Spinner. The spinner lists a localized "all" entry
 * followed by the field's choices from settings. initField must run first, since it finds the
 * spinner and fills its adapter. Reading the value gives the chosen option as a zero-based index
 * into the settings choices, or an empty string when "all" is selected. The read also remembers
 * the spinner position so recoverLastSelection can restore it.
 */
package com.obvizo.v2.core.users.search.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Spinner;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.adapters.SearchDropdownAdapter;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.forms.utils.FormFactory;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GBSearchDropdown extends GBSearch {

	//Fields components
	private Spinner mSpinner;
	private SearchDropdownAdapter mAdapter;
	/**
	 * Spinner position at the last read, counting the "all" entry as 0; -1 means the field has
	 * never been read.
	 */
	private int mLastSelection;

	public GBSearchDropdown(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.search_field_dropdown, this, true);
		mLastSelection = -1;
	}

	public GBSearchDropdown(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.search_field_dropdown, this, true);
		mLastSelection = -1;
	}

	public GBSearchDropdown(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.search_field_dropdown, this, true);
		mLastSelection = -1;
	}

	@Override
	public void initField(final String sectionId, final String profileSectionId, final int fieldIndex) {
		super.initField(sectionId, profileSectionId, fieldIndex);

		mSpinner = (Spinner) findViewById(R.id.form_field_spinner);
		mSpinner.setBackground(FormFactory.createFieldBackground(this.getContext(), mFieldBackgroundColor, mFieldBorderColor, false));
		generateSpinnerElements(profileSectionId, fieldIndex);
	}

	private void generateSpinnerElements(String profileID, int indexInSection) {
		String[] spinnerElements = Settings.getGbsettingsSectionsFieldsChoices(profileID, indexInSection);
		List<String> spinnerElementsList = new ArrayList<String>();
		// The "all" entry at position 0 shifts every settings choice up by one;
		// getFieldDataAsSimpleString undoes that shift.
		spinnerElementsList.add(Languages.getTabText("all"));
		Collections.addAll(spinnerElementsList, spinnerElements);
		mAdapter = new SearchDropdownAdapter(this.getContext(), android.R.layout.simple_spinner_dropdown_item, spinnerElementsList, mFieldTextColor, Settings.getGbsettingsSectionsFieldsName(profileID, indexInSection));
		mSpinner.setAdapter(mAdapter);
	}

	@Override
	public String getFieldDataAsSimpleString() {
		mLastSelection = mSpinner.getSelectedItemPosition();
		// Example: with choices A, B, C the list is all, A, B, C. Picking B is position 2 and
		// returns "1", while picking all returns "".
		return (mSpinner.getSelectedItemPosition() > 0 && mAdapter.getCount() > 0) ? String.valueOf(mSpinner.getSelectedItemPosition() - 1) : "";
	}

	@Override
	public void recoverLastSelection() {
		if (mLastSelection != -1) {
			// The selection is applied through the spinner's message queue rather than at once, so
			// it runs after the work already queued for that view.
			mSpinner.post(new Runnable() {
				@Override
				public void run() {
					mSpinner.setSelection(mLastSelection);
				}
			});
		}
	}
}
