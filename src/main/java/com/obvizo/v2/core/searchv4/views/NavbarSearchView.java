/*
 * Wraps a search text field and a clear icon into a navbar search bar that is colored per section
 * and reports to an OnSearchListener. Construction inflates the layout and finds both child views,
 * but initUI must then run before use, since it wires all input handling and colors. An Enter
 * key-up runs executeSearch, which records the trimmed text in RecentSearchManager and forwards it
 * to the listener. Focus changes, taps on the field, the clear icon and a hidden hardware keyboard
 * each report focus state through onSearchFocusChanged, and the clear icon tracks whether the
 * field holds text.
 */
package com.obvizo.v2.core.searchv4.views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.searchv4.UtilsSearch;
import com.obvizo.v2.core.searchv4.data.RecentSearchManager;
import com.obvizo.v2.data.Settings;

public class NavbarSearchView extends RelativeLayout implements View.OnClickListener {

    private ImageView         mCrossImage;
    private EditText          mEditText;
    /**
     * Set only by initUI and may be null; every call site checks it before use.
     */
    private OnSearchListener mOnSearchListener;
    private String            mSectionId;

    public NavbarSearchView(Context context) {

	super(context);
	inflateLayout();
    }

    public NavbarSearchView(Context context, AttributeSet attrs) {

	super(context, attrs);
	inflateLayout();
    }

    public NavbarSearchView(Context context, AttributeSet attrs, int defStyle) {

	super(context, attrs, defStyle);
	inflateLayout();
    }

    /**
     * Attaching to this view makes the layout's children our own, so findViewById can locate the
     * field and clear icon right after inflation.
     */
    private void inflateLayout() {

	LayoutInflater.from(getContext()).inflate(R.layout.search_navbar_view, this,
	    true);

	mEditText = (EditText) findViewById(R.id.et_search_navbar);
	mCrossImage = (ImageView) findViewById(R.id.iv_search_cross);
    }

    public void initUI(String sectionId, OnSearchListener onSearchListener) {

	mSectionId = sectionId;
	mOnSearchListener = onSearchListener;
	int searchColor = Settings.getGbsettingsSectionsSearchSearchbarTintcolor(sectionId);
	// The hint uses the section tint at 0.2 opacity, so the placeholder is a faded form of the
	// typed text color.
	int hintTextColor = UiUtils.addOpacity(searchColor,
	    0.2F);
	mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

	    @Override
	    public void onFocusChange(View view, boolean hasFocus) {

		// Losing focus hides the soft keyboard; gaining focus does not show it from here.
		if(!hasFocus) {
		    UtilsSearch.hideKeyboard(view);
		}
		if (mOnSearchListener != null)
		{
			mOnSearchListener.onSearchFocusChanged(hasFocus);
		}
	    }
	});

	// Each tap reports the field's current focus again, which covers taps that do not change focus
	// and so fire no focus event.
	mEditText.setOnClickListener(new OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			if (mOnSearchListener != null)
			{
				mOnSearchListener.onSearchFocusChanged(view.hasFocus());
			}
		}
	});

	mEditText.setHintTextColor(hintTextColor);
	mEditText.setHint(Languages.getSearchPlaceholder());
	mEditText.setTextColor(searchColor);

	mEditText.setOnKeyListener(new OnKeyListener() {

	    @Override
	    public boolean onKey(View v, int keyCode, KeyEvent event) {

		boolean ret = false;

		// Only Enter's ACTION_UP runs the search and consumes the key, so one press gives one
		// search; every other event, including Enter's ACTION_DOWN, returns false and reaches the
		// field.
		if ((keyCode == KeyEvent.KEYCODE_ENTER)
		    && event.getAction() == KeyEvent.ACTION_UP) {
		    executeSearch();
		    ret = true;
		}

		return ret;
	    }
	});

	mEditText.addTextChangedListener(new TextWatcher() {

	    public void onTextChanged(CharSequence s, int start, int before,
		int count) {
	    }

	    public void beforeTextChanged(CharSequence s, int start, int count,
		int after) {
	    }

	    public void afterTextChanged(Editable s) {

		// This checks the raw text, not the trimmed one, so a field holding only spaces still
		// shows the clear icon although getSearchedText returns "".
		if (s.toString().isEmpty()) {
		    mCrossImage.setVisibility(INVISIBLE);
		} else {
		    mCrossImage.setVisibility(VISIBLE);
		}
	    }
	});

	mCrossImage.setOnClickListener(this);
	mCrossImage.setColorFilter(searchColor, PorterDuff.Mode.MULTIPLY);
	// The icon starts hidden; the watcher changes it only on later edits.
	mCrossImage.setVisibility(INVISIBLE);
    }

    /**
     * Stores a non-empty trimmed text as a recent search for this section. Only a non-empty text
     * with a listener set reaches onSearchPressed and hides the keyboard.
     */
    public void executeSearch() {

	// Example: "  news " becomes "news", which is stored and sent; input of only spaces becomes
	// "", so nothing is stored or sent.
	String searchText = getSearchedText();
	if (!searchText.isEmpty())
	    RecentSearchManager.getInstance().putSearch(mSectionId, searchText);
	if (mOnSearchListener != null && !getSearchedText().isEmpty()) {
	    mOnSearchListener.onSearchPressed(searchText);
	    UtilsSearch.hideKeyboard(this);
	}
    }

    public void onClick(View v) {

	if (v == mCrossImage) {
	    // Clearing the text makes the watcher hide the icon; the field then takes focus, the soft
	    // keyboard is forced open, and focus true is reported.
	    mEditText.setText("");
	    mEditText.requestFocus();
	    mEditText.setSelected(true);
	    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
	        Context.INPUT_METHOD_SERVICE);
	    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		if (mOnSearchListener != null)
		{
			mOnSearchListener.onSearchFocusChanged(true);
		}
	}
    }

    public String getSearchedText() {

	// Trimmed both for what gets searched and for the emptiness checks in executeSearch.
	return mEditText.getText().toString().trim();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {

	super.onConfigurationChanged(newConfig);

	// When a hardware keyboard becomes hidden, focus is reported as lost, while the field's real
	// focus is left as it is.
	if (mOnSearchListener != null
	    && newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
		mOnSearchListener.onSearchFocusChanged(false);
	}
    }

    /**
     * searchKeywords must be non-null, because its length places the cursor at the end of the
     * text.
     */
    public void setSearchKeyword(String searchKeywords) {
        mEditText.setText(searchKeywords);
        mEditText.setSelection(searchKeywords.length());
    }

    public EditText getEditText() {
        return mEditText;
    }

    /**
     * Same reset as tapping the clear icon, but with 0 as the hide flags and no listener
     * notification.
     */
    public void resetEditTextWithFocus() {
        mEditText.setText("");
        mEditText.requestFocus();
        mEditText.setSelected(true);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Callbacks for a search submission and for focus changes of the field.
     */
    public interface OnSearchListener {

	void onSearchPressed(String searchText);

	void onSearchFocusChanged(boolean hasFocus);
    }
}
