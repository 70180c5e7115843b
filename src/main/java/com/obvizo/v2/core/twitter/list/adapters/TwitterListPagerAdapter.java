/*
 * Gives a ViewPager one tweet-list fragment per sub-section of the section, creating a new
 * fragment for each position it is asked for. The fragment kind, photo or banner, is fixed by the
 * template type given at construction, and the page count is read from the settings on each call.
 */
package com.obvizo.v2.core.twitter.list.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obvizo.v2.core.twitter.list.fragments.TwitterListBannerFragment;
import com.obvizo.v2.core.twitter.list.fragments.TwitterListPhotoFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * A tweet list page per sub-section of a Twitter section: with the photo cover for
 * TWITTER_LIST_PROFILE, with the profile banner otherwise.
 */
public class TwitterListPagerAdapter extends FragmentStatePagerAdapter {

    private final String mSectionId;
    private final SettingsConstants.TemplateType mTemplateType;

    public TwitterListPagerAdapter(FragmentManager fm, String sectionId, SettingsConstants.TemplateType templateType) {
        super(fm);
        mSectionId = sectionId;
        mTemplateType = templateType;
    }

    @Override
    public Fragment getItem(int position) {
        // Only TWITTER_LIST_PROFILE gets the photo page. Every other template, including null,
        // gets the banner page.
        if (mTemplateType == SettingsConstants.TemplateType.TWITTER_LIST_PROFILE) {
            return new TwitterListPhotoFragment(mSectionId, position);
        }
        return new TwitterListBannerFragment(mSectionId, position);
    }

    @Override
    public int getCount() {
        // The count is read from the settings each time the pager asks, and zero gives no pages.
        return Settings.getGbsettingsSectionsSubsectionsCount(mSectionId);
    }
}
