/*
 * Builds a search filter field backed by one EditText. The field's keyboard, line count and layout
 * come from mFieldType, and its hint comes from the profile field's name in settings. initField
 * must run before the other methods, because it looks up the EditText they all use.
 * getFieldDataAsSimpleString returns the typed text, turning commas into dots for NUMBER fields.
 * It also stores the raw text so recoverLastSelection can put it back after the panel is rebuilt.
 */
package com.obvizo.v2.core.users.search.views;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.forms.utils.FormFactory;
import com.obvizo.v2.data.Settings;

public class GBSearchBasic extends GBSearch {

	//Fields components
	private EditText mBasicEditText;
	/**
	 * Raw text from the last read of the field, before any comma replacement; it is null until the
	 * first read, and while null recoverLastSelection does nothing.
	 */
	private String lastValue;

	public GBSearchBasic(Context context) {
		super(context);
		// Each constructor attaches the inflated layout as children of this view, so findViewById
		// in initField can find the EditText.
		LayoutInflater.from(context).inflate(R.layout.search_field_basic, this, true);
		lastValue = null;
	}

	public GBSearchBasic(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.search_field_basic, this, true);
		lastValue = null;
	}

	public GBSearchBasic(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.search_field_basic, this, true);
		lastValue = null;
	}

	@Override
	public void initField(final String sectionId, final String profileSectionId, final int fieldIndex) {
		super.initField(sectionId, profileSectionId, fieldIndex);

		mBasicEditText = (EditText) findViewById(R.id.form_field_singleline_edittext);
		mBasicEditText.setTextColor(mFieldTextColor);
		mBasicEditText.setBackground(FormFactory.createFieldBackground(this.getContext(), mFieldBackgroundColor, mFieldBorderColor, false));

		// Runs after the lookup above because setEditTextInput dereferences mBasicEditText.
		setEditTextInput();

		String fieldName = Settings.getGbsettingsSectionsFieldsName(profileSectionId, fieldIndex);
		// When the settings name fails Utils.isStringValid, the hint falls back to
		// getSpecificName, which gives an empty string for types other than NAME, LOCATION and
		// DESCRIPTION.
		if (!Utils.isStringValid(fieldName)) {
			fieldName = getSpecificName();
		}
		mBasicEditText.setHint(fieldName);
	}

	private void setEditTextInput () {
		switch (mFieldType) {
		case NUMBER:
			// The signed and decimal flags let the number keyboard accept a minus sign and a
			// decimal separator.
			mBasicEditText.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_SIGNED|InputType.TYPE_NUMBER_FLAG_DECIMAL);
			mBasicEditText.setMaxLines(1);
			mBasicEditText.setSingleLine(true);
			break;
		case PHONE:
			mBasicEditText.setInputType(InputType.TYPE_CLASS_PHONE);
			mBasicEditText.setMaxLines(1);
			mBasicEditText.setSingleLine(true);
			break;
		case MAIL:
			mBasicEditText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			mBasicEditText.setMaxLines(1);
			mBasicEditText.setSingleLine(true);
			break;
		case NAME:
			mBasicEditText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
			mBasicEditText.setMaxLines(1);
			mBasicEditText.setSingleLine(true);
			break;
		case PARAGRAPH:
			mBasicEditText.setSingleLine(false);
			// With multi-line input, the enter key inserts a new line instead of triggering an
			// editor action.
			mBasicEditText.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION); 

			// Show multiple lines input
				mBasicEditText.setMinLines(2);
				mBasicEditText.setGravity(Gravity.TOP);

				// Passing 0 as the anchor turns the CENTER_VERTICAL rule off, so the taller box is
				// no longer centered in its row.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBasicEditText.getLayoutParams();
				params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
				mBasicEditText.setLayoutParams(params);

				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBasicEditText.getLayoutParams();
				layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);

			// Drops any minimum height on this field view, so its size follows the multi-line box.
			this.setMinimumHeight(0);
			break;
		case LOCATION:
		// LOCATION and TEXT keep the layout's input type and are only forced to one line; types
		// with no case, such as DESCRIPTION, are left exactly as the layout defines them.
		case TEXT:
			mBasicEditText.setMaxLines(1);
			mBasicEditText.setSingleLine(true);
			break;
		default:
			break;
		}
	}

	@Override
	public String getFieldDataAsSimpleString() {
		// Example for a NUMBER field: the text "3,5" is stored as lastValue "3,5" but returned as
		// "3.5".
		String newValue = mBasicEditText.getText().toString();
		lastValue = newValue;
		switch (mFieldType) {
		case NUMBER:
			newValue = newValue.replace(",", ".");
			break;
		default:
			break;
		}
		return newValue;
	}

	@Override
	public void recoverLastSelection() {
		if (lastValue != null) {
			mBasicEditText.setText(lastValue);
		}
	}

	/**
	 * Provides a name for the field if none was given in settings (mostly used for specific fields, but also if not settings field name was found)
	 * @return The name of the field
	 */
	public String getSpecificName() {
		// Starts empty so types without a case yield "" rather than null.
		String fieldName = "";
		switch (mFieldType) {
		case NAME:
			fieldName = Languages.getName();
			break;
		case LOCATION:
			fieldName = "Location";
			break;
		case DESCRIPTION:
			fieldName = Languages.getEventDescriptionTitle();
			break;
		default:
			break;
		}
		return fieldName;
	}
}
