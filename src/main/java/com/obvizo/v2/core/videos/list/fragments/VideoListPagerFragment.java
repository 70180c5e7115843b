/*
 * Builds a paged screen of video lists for one section. The parent fragment supplies the root view
 * and content container, and this fragment inflates a pager layout into that container. It then
 * attaches an adapter built from the section id and the stored template, and hands the pager back
 * to the parent's behaviour setup.
 */
package com.obvizo.v2.core.videos.list.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.core.videos.list.adapters.VideosListPagerAdapter;
import com.obvizo.v2.data.SettingsConstants;

public class VideoListPagerFragment extends SimpleNavbarPagerFragment {

	public VideoListPagerFragment() {
		super();
	}

	public VideoListPagerFragment(String pSectionId, int pSubsectionIndex, SettingsConstants.TemplateType template) {
		super(pSectionId, pSubsectionIndex);
		// The key must match the one read back in onCreateView, or the adapter receives a null
		// template.
		getArguments().putSerializable("template", template);
	}

	private VideosListPagerAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);

		// Inflate content
		inflater.inflate(R.layout.common_pager_fragment, getContentView(), true);

		setPager((ViewPager) rootView.findViewById(R.id.multicat_pager));

		// The template is kept in the arguments, so a screen re-created with the no-argument
		// constructor reads it back.
		adapter = new VideosListPagerAdapter(getChildFragmentManager(), mSectionId, (SettingsConstants.TemplateType) getArguments().getSerializable("template"));
		getPager().setAdapter(adapter);

		// Runs only after setPager and setAdapter, so the parent's pager behaviour setup has both
		// the pager and its adapter in place.
		initPagerBehaviour();

		return rootView;
	}

}
