package com.obvizo.v2.core.users.list.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.users.list.fragments.UsersListPageFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a users section: one a sorting target (of the sub-section shown) when the section
 * has several, else one a sub-section (a single page without sub-sections).
 */
public class UsersListPagerAdapter extends FragmentStatePagerAdapter {

    /** Hears the users each page has listed, to put them on the map. */
    public interface UsersListMapListener {
        void refreshMapPoints(ArrayList<GBItem> pointsList, int subsectionIndex, String sortingFilter);
    }

    private final String mSectionId;
    private final SettingsConstants.TemplateType mTemplateType;
    private final UsersListMapListener mMapListener;
    private final List<String> mSortings;
    private int mSubsectionIndex;

    public UsersListPagerAdapter(FragmentManager fm, String sectionId, SettingsConstants.TemplateType templateType, UsersListMapListener mapListener) {
        super(fm);
        mSectionId = sectionId;
        mTemplateType = templateType;
        mMapListener = mapListener;
        // The enabled sorting targets are read once, at creation.
        mSortings = Settings.getGbsettingsSectionsSortingTargetsEnabled(sectionId);
    }

    /** The sorting pages now list the sub-section's users. */
    public void refreshPagerWithTabs(int subsectionIndex) {
        mSubsectionIndex = subsectionIndex;
    }

    private boolean hasSortingPages() {
        return mSortings.size() > 1;
    }

    @Override
    public int getCount() {
        // Examples: 3 sortings give 3 pages, all of one sub-section; 1 sorting and 4 sub-sections
        // give 4 pages; 0 sortings and 0 sub-sections give 1 page.
        return hasSortingPages() ? mSortings.size() : Math.max(1, Settings.getGbsettingsSectionsSubsectionsCount(mSectionId));
    }

    @Override
    public Fragment getItem(int position) {
        UsersListPageFragment page = hasSortingPages()
                ? new UsersListPageFragment(mSectionId, mSubsectionIndex, mSortings.get(position), mTemplateType)
                : new UsersListPageFragment(mSectionId, position, mSortings.isEmpty() ? null : mSortings.get(0), mTemplateType);
        page.setMapListener(mMapListener);
        return page;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is rebuilt after a data-set change, so a new sub-section index also reaches
        // pages already on screen.
        return POSITION_NONE;
    }
}
