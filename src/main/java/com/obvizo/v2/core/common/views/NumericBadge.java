/*
 * A TextView used as a count badge. It stays hidden until setNumber gets a positive value, and
 * hides again for zero or negative counts. initButtonUI picks the type: SIMPLE keeps the current
 * background, BADGE sets the badge drawable. The type also sets the display cap, 99 for BADGE and
 * 999 for SIMPLE.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.obvizo.inopol.R;

public class NumericBadge extends TextView {
	/*
	 * Div TextView qui est utilisé au niveau des toolbar pour le badge. 
	*/
	NumToolbarType mType = NumToolbarType.SIMPLE;
	public enum NumToolbarType { SIMPLE, BADGE	}
	
	/**
	 * Init.
	 */
	public NumericBadge(Context context) {
		super(context);
		setVisibility(View.GONE);
	}
	
	/**
	 * Init.
	 */
	public NumericBadge(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVisibility(View.GONE);
	}
	
	/**
	 * Init.
	 */
	public NumericBadge(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setVisibility(View.GONE);
	}
	
	/**
	 * Init.
	 */
	public void initButtonUI(NumToolbarType numType, int iconColor) {
		mType = numType;
		setTextColor(iconColor);
		
		// Only BADGE changes the background. SIMPLE keeps whatever background the view already
		// has.
		switch (numType) {
			
			case BADGE:
				setBackgroundResource(R.drawable.badge_shape);
				break;
		}
		
	}
	
	/**
	 * Set number, truncated if necessary.
	 */
	public void setNumber(int num)
	{
		// Zero or negative counts hide the view entirely instead of showing "0".
		if (num > 0)
		{
			// The size is read in pixels and applied with COMPLEX_UNIT_PX, so it is not scaled a
			// second time.
			setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.badge_text_size));
			int p = getResources().getDimensionPixelOffset(R.dimen.badge_padding);
			setPadding(p, 0, p, 0);
			
			if (mType == NumToolbarType.BADGE) {
				// Caps depend on the type. For BADGE, 150 shows "+99". For SIMPLE, 150 shows "150"
				// and 1200 shows "+999".
				setText(num > 99 ? "+99" : String.valueOf(num));
			}
			else {
				setText(num > 999 ? "+999" : String.valueOf(num));
			}
	
			setVisibility(View.VISIBLE);
		}
		else
		{
			setVisibility(View.GONE);
		}
		
	}
}
