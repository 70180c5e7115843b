package com.obvizo.v2.core.common.fragments;

import android.os.Bundle;

import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * A section's screen that lists the items of its feed (IDataManager answers): it keeps the items
 * loaded so far, the section's categories template and the sorting of the list.
 */
public abstract class SimpleNavbarListFragment extends SimpleNavbarFragment implements IDataManager.ItemsListener {

    /**
     * NONE until onCreate reads the section's template.
     */
    protected SettingsConstants.CategoryTemplate mCategoryTemplate = SettingsConstants.CategoryTemplate.NONE;
    /** The sorting the feed is asked with, null for the feed's own order. */
    protected String mSortingName;
    /**
     * getmItemsList returns this list itself, so changes made through it change the fragment's
     * items. The field is final, so the list object is the same for the fragment's whole life.
     */
    private final List<Object> mItemsList = new ArrayList<>();

    public SimpleNavbarListFragment() {
    }

    public SimpleNavbarListFragment(String sectionId, int subsectionIndex) {
        super(sectionId, subsectionIndex);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This needs mSectionId, which super.onCreate sets, so it must come after that call.
        mCategoryTemplate = Settings.getGbsettingsSectionsCategoriesTemplate(mSectionId);
    }

    /** The items loaded so far, in list order. */
    public List<Object> getmItemsList() {
        return mItemsList;
    }
}
