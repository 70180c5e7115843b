/*
 * Wraps the inflated search bar layout and caches its background image, edit field, container and
 * left and right button rows, which callers reach through getters. It swallows every touch that
 * reaches it and shows or hides the container and both button rows together. It also keeps a
 * visibility flag that callers set and read without it changing any view.
 */
package com.obvizo.v2.core.users.search.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.inopol.R;

public class Searchbar extends RelativeLayout {


	@SuppressWarnings("unused")
	private static final String TAG = Searchbar.class.getSimpleName();

	// custom views
	private ImageView mBackground;
	private EditText mEdit;
	private LinearLayout mButtonsLeftContainer, mButtonsRightContainer;
	private RelativeLayout container;

	private int searchbarHeight;

	/**
	 * A flag for callers only; setContainerVisible neither reads nor updates it.
	 */
	private boolean searchbarIsVisible = true;

	public Searchbar (Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.search_bar, this, true);
		// Each constructor inflates into this view first, so findViews can resolve the children.
		findViews();
	}

	public Searchbar (Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.search_bar, this, true);
		findViews();
	}

	public Searchbar (Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.search_bar, this, true);
		findViews();
	}

	private void findViews() {
		mBackground = (ImageView) findViewById(R.id.search_bar_background);
		container = (RelativeLayout) findViewById(R.id.search_bar_container);
		mEdit = (EditText) findViewById(R.id.search_bar_edit);
		mButtonsLeftContainer = (LinearLayout) findViewById(R.id.search_bar_buttons_left);
		mButtonsRightContainer = (LinearLayout) findViewById(R.id.search_bar_buttons_right);
	}

	public ImageView getBackgroundImage() { return mBackground;	}

	public void setIsVisible(boolean isVisible) { searchbarIsVisible = isVisible; }
	public boolean getIsVisible() { return searchbarIsVisible; }

	public TextView getEdit() {
		return mEdit;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes every touch that reaches this view, so the touch does not fall
		// through to views behind the bar.
		return true;
	}

	public View getContainer() {
		return container;
	}

	public void setContainerVisible(boolean visible) {
		// INVISIBLE rather than GONE keeps the hidden parts' space in the layout.
		int visibility = visible ? View.VISIBLE : View.INVISIBLE;
		container.setVisibility(visibility);
		mButtonsLeftContainer.setVisibility(visibility);
		mButtonsRightContainer.setVisibility(visibility);
	}

	public int getNavBarHeight() {
		return searchbarHeight;
	}

	public void setClickListener(OnClickListener listener) {
		// Only taps on the edit field reach the listener, not taps elsewhere on the bar.
		mEdit.setOnClickListener(listener);
	}
}
