/*
 * Shows a not-found page for a section. After the superclass builds the navbar frame, it inflates
 * the page into the content area, removes the navbar's right buttons and styles the page from
 * settings. Depending on a setting, it shows either a configured image or a title and baseline,
 * and the body text is shown in both cases. isNavbarCollapsed keeps the navbar expanded.
 */
package com.obvizo.v2.core.common.fragments;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;

public class NotFoundFragment extends SimpleNavbarFragment {

    public NotFoundFragment() {
    }

    public NotFoundFragment(String pSectionId) {
        // Passes -1 as the subsection index, so the page belongs to a section but to no
        // subsection.
        super(pSectionId, -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        inflater.inflate(R.layout.not_found_fragment, getContentView(), true);

        // mNavbar must already be set by the superclass's onCreateView, since it is used here and
        // for the navbar height below.
        mNavbar.removeRightButtons();

        LinearLayout notFoundContainer = (LinearLayout) v.findViewById(R.id.notfound_container);
        GBTextView notFoundTitleTv = (GBTextView) v.findViewById(R.id.not_found_text_title);
        GBTextView notFoundSubtitleTv = (GBTextView) v.findViewById(R.id.not_found_text_subtitle);
        GBTextView notFoundTextTv = (GBTextView) v.findViewById(R.id.not_found_text);
        ImageView notFoundIv = (ImageView) v.findViewById(R.id.not_found_image);

        // The container fills its parent but starts below the navbar, through a top margin equal
        // to the navbar height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, mNavbar.getNavBarHeight(), 0, 0);
        notFoundContainer.setLayoutParams(layoutParams);

        notFoundContainer.setPadding(0, getResources().getDimensionPixelSize(R.dimen.notfound_page_container_paddingtop), 0, 0);
        notFoundContainer.setBackgroundColor(Settings.getGbsettingsNotfoundBackgroundcolor());

        // Image mode hides both title views and shows the image loaded from settings. Text mode
        // does the reverse and shows the title and baseline, both in the title colour.
        if (Settings.getGbsettingsNotfoundShowimage404()) {

            //Load the 404 page Image
            notFoundIv.setImageBitmap(DataManager.instance().getSettingsBitmap(Settings.getGbsettingsNotfoundImage404Imageurl()));

            notFoundTitleTv.setVisibility(View.GONE);
            notFoundSubtitleTv.setVisibility(View.GONE);
            notFoundIv.setVisibility(View.VISIBLE);

        } else {

            //Set Title
            notFoundTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.notfound_page_title_textsize));
            notFoundTitleTv.setTextColor(Settings.getGbsettingsNotfoundTitlecolor());
            notFoundTitleTv.setText(Settings.getGbsettingsNotfoundTitle());

            //Set Sub Title
            notFoundSubtitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.notfound_page_subtitle_textsize));
            notFoundSubtitleTv.setTextColor(Settings.getGbsettingsNotfoundTitlecolor());
            notFoundSubtitleTv.setText(Settings.getGbsettingsNotfoundBaseline());

            notFoundTitleTv.setVisibility(View.VISIBLE);
            notFoundSubtitleTv.setVisibility(View.VISIBLE);
            notFoundIv.setVisibility(View.GONE);
        }

        // The body text is set in both modes, with its font taken from settings.
        notFoundTextTv.setGBSettingsFont(Settings.getGbsettingsNotfoundTextFont());
        notFoundTextTv.setText(Settings.getGbsettingsNotfoundText());

        return v;
    }

    //region Disable Collapsable toolbar functionality
    @Override
    protected boolean isNavbarCollapsed() {
        // Returns false so this page never uses the collapsing navbar behaviour.
        return false;
    }
    //endregion
}
