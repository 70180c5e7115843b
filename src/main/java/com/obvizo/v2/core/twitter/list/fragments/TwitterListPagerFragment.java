/*
 * Hosts a ViewPager of tweet-list pages for one section. onCreateView inflates the shared pager
 * layout into the parent's content view, gives the pager a TwitterListPagerAdapter built from the
 * child fragment manager, section id and template type, and only then calls initPagerBehaviour.
 */
package com.obvizo.v2.core.twitter.list.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.core.twitter.list.adapters.TwitterListPagerAdapter;
import com.obvizo.v2.data.SettingsConstants;

public class TwitterListPagerFragment extends SimpleNavbarPagerFragment {

	private TwitterListPagerAdapter adapter;
	/**
	 * Assigned only by the three-argument constructor; after the no-argument one it stays null
	 * when passed to the adapter.
	 */
	private SettingsConstants.TemplateType mTemplateType;

	public TwitterListPagerFragment() {
		
	}
	
    public TwitterListPagerFragment(String pSectionId, int pSubsectionIndex, SettingsConstants.TemplateType template) {
		super(pSectionId, pSubsectionIndex);
		mTemplateType = template;
	}

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View v  = super.onCreateView(inflater, container, savedInstanceState);

		inflater.inflate(R.layout.common_pager_fragment, getContentView(), true);
		
		setPager((ViewPager) v.findViewById(R.id.multicat_pager));

		adapter = new TwitterListPagerAdapter(getChildFragmentManager(), mSectionId, mTemplateType);
		getPager().setAdapter(adapter);

        initPagerBehaviour();

    	return v;
	}

}
