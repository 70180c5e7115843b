/*
 * Supplies the rows of a search dropdown from a list of strings, using a custom row layout. Each
 * row's text is black, except the first, which uses the configured colour. An item equal to the
 * localized "all" label is shown as the placeholder text, and the row's image is tinted with the
 * configured colour.
 */
package com.obvizo.v2.core.common.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.data.languages.Languages;

import java.util.List;

public class SearchDropdownAdapter extends ArrayAdapter<String>{
	
	private LayoutInflater mInflater;
	private int mTextColor;
	private String mPlaceholder;
	
	public SearchDropdownAdapter(Context c, int textViewResourceId, List<String> objects, int textColor, String placeholder) {
		super(c, textViewResourceId, objects);
		mTextColor=textColor;
		
		mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
		mPlaceholder = placeholder;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View coreView;
		// A recycled row is reused as it is; its colour and text are always reset below.
		if (convertView == null) {
			coreView=mInflater.inflate(R.layout.search_custom_dropdown, parent, false);
		} else {
			coreView = convertView;
		}

		final TextView label = (TextView) coreView.findViewById(R.id.spinner_dropdown_text);
		
		
		// Position 0 takes the configured colour and every later row is black, so the first entry
		// stands apart.
		if(position>0){
			label.setTextColor(Color.BLACK);
		} else {
			label.setTextColor(mTextColor);
		}
		
		String searchTo = getItem(position);
		
		// The comparison uses the current localized "all" text, so an item shows the placeholder
		// only when it matches that exact string.
		if (searchTo.equals(Languages.getTabText("all"))) 
			searchTo = mPlaceholder;
		
		label.setText(searchTo);

		ImageView dropdownImage = (ImageView) coreView.findViewById(R.id.spinner_dropdown_image);
		// MULTIPLY blends the configured colour into the image's pixels.
		dropdownImage.setColorFilter(mTextColor, PorterDuff.Mode.MULTIPLY);
		

		return coreView;
	}
	
}
