/*
 * Shows a section's targets as a plain list inside a swipe layout, with pull-to-refresh and
 * load-more both turned off. The color-mode flag travels through the fragment arguments so that it
 * survives recreation. Tapping a row either hands a click-to target to the links manager or opens
 * the target section in a new HomeRootActivity.
 */
package com.obvizo.v2.core.nodes.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.nodes.adapters.NodeListClassicAdapter;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class NodeListClassic extends SimpleNavbarFragment implements SwipeRefreshLayout.Callbacks
{
	private boolean mIsColorMode;

	/**
	 * Fragment arguments are not attached during construction, so onCreate recovers the bundle
	 * again.
	 */
	public NodeListClassic()
	{
		recoverBundle(getArguments());
	}

	/**
	 * Stores the color-mode flag in the arguments bundle so that a fragment rebuilt through the
	 * no-argument constructor can read it back.
	 */
	public NodeListClassic(String pSectionId, boolean isColorMode)
	{
		super(pSectionId, -1);
		Bundle args = createOrGetBundle();
		args.putBoolean("isColorMode", isColorMode);
		setArguments(args);
	}

	@Override
	protected void recoverBundle(Bundle bundle)
	{
		super.recoverBundle(bundle);
		// A null bundle leaves the flag at its current value, which is false by default.
		if (bundle != null)
		{
			mIsColorMode = bundle.getBoolean("isColorMode", false);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Saved state takes precedence over the arguments, and the flag is set before the
		// superclass's onCreate runs.
		recoverBundle(savedInstanceState != null ? savedInstanceState : getArguments());
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = super.onCreateView(inflater, container, savedInstanceState);

		// Inflates the list layout and attaches it to the content view supplied by the superclass.
		inflater.inflate(R.layout.common_listview_fragment, getContentView(), true);

		SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_layout);
		swipeLayout.initUI(mSectionId, SettingsConstants.CategoryTemplate.NONE, NavbarSettings.getGbsettingsNavbarPulltorefresh(), Settings.getGbsettingsLoadmoreTextcolor());
		swipeLayout.setCallbacks(this);
		// Both refresh and load-more are disabled, which is why onRefresh and onLoadMore have
		// empty bodies.
		swipeLayout.setRefreshEnabled(false);
		swipeLayout.setLoadMoreEnabled(false);

		ListView listView = (ListView) v.findViewById(R.id.list);

		UiUtils.reinitListView(listView);

		String templateSlug = Settings.getGbsettingsSectionsTemplateString(mSectionId);
		// The list background combines the template's list color with its opacity setting.
		listView.setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsSectionsTemplatetokenListbackgroundcolor(mSectionId, templateSlug),
				Settings.getGbsettingsSectionsTemplatetokenListbackgroundopacity(mSectionId, templateSlug)));

		NodeListClassicAdapter listViewAdaptor = new NodeListClassicAdapter(mSectionId, this, mIsColorMode);
		listView.setAdapter(listViewAdaptor);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Relies on each row view's tag holding the target section id.
				String target = (String) view.getTag();
				if (Settings.getGbsettingsSectionsType(target) == SettingsConstants.ModuleType.CLICKTO)
				{
					GBLinksManager.instance().manageClickToCallLink(getActivity(), target);
				}
				else
				{
					// The new activity receives the target through the "sectionId" extra and opens
					// with a lateral forward animation.
					Intent intent = new Intent(getActivity(), HomeRootActivity.class);
					intent.putExtra("sectionId", target);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
				}
			}
		});

		attachNavbarToScroll(listView);

		return v;
	}

	@Override
	protected void computeUnderNavbarHeight()
	{
		// Content under the navbar is offset by the full navbar height.
		mUnderNavbarHeight = mNavbar.getNavBarHeight();
	}

	@Override
	public void onRefresh()
	{
	}

	@Override
	public void onLoadMore()
	{
	}

}
