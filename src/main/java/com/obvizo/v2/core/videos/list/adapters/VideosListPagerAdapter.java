/*
 * Supplies the ViewPager pages of a video section from settings. mHasSubsections is computed once
 * and decides whether the page count, each page's fragment and each page title come from the
 * sub-sections or from the section alone. Every page is a new VideoListFragment that gets the
 * section id, an index and the shared template.
 */
package com.obvizo.v2.core.videos.list.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obvizo.v2.core.videos.list.fragments.VideoListFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * The pages of a video section: a video list per sub-section, titled with the sub-section's title;
 * one page on the section's own feed when it has no sub-sections.
 */
public class VideosListPagerAdapter extends FragmentStatePagerAdapter {

    private final String mSectionId;
    private final SettingsConstants.TemplateType mTemplateType;
    private final boolean mHasSubsections;

    public VideosListPagerAdapter(FragmentManager fm, String sectionId, SettingsConstants.TemplateType templateType) {
        super(fm);
        mSectionId = sectionId;
        mTemplateType = templateType;
        // Both the enabled flag and a positive count are needed. Sub-sections that are enabled
        // with a count of 0 still give one section page, not an empty pager.
        mHasSubsections = Settings.getGbsettingsSectionsSubsectionsEnabled(sectionId) && Settings.getGbsettingsSectionsSubsectionsCount(sectionId) > 0;
    }

    @Override
    public Fragment getItem(int position) {
        // -1 stands for no sub-section. Otherwise the page position is the sub-section index, so
        // page 2 shows sub-section 2.
        return new VideoListFragment(mSectionId, mHasSubsections ? position : -1, mTemplateType);
    }

    @Override
    public int getCount() {
        // The count is read again on every call, while mHasSubsections stays as it was in the
        // constructor.
        return mHasSubsections ? Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) : 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mHasSubsections ? Settings.getGbsettingsSectionsSubsectionsTitle(mSectionId, position) : Settings.getGbsettingsSectionsTitle(mSectionId);
    }
}
