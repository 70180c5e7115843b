/*
 * Shows a section's targets in a vertically centred list laid over a background built from the
 * template's image URL and color. Row rendering is delegated to NodeListGridAdapter, which
 * receives this fragment both as the owner and as the click listener and reports taps through
 * onClickItem. A tap either passes a click-to target to the links manager or opens the target
 * section in a new HomeRootActivity. The color-mode flag is kept in the fragment arguments so that
 * it survives recreation.
 */
package com.obvizo.v2.core.nodes.fragments;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.nodes.adapters.NodeListGridAdapter;
import com.obvizo.v2.core.nodes.adapters.NodeListUneGridAdapter;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class NodeListGrid extends SimpleNavbarFragment implements NodeListUneGridAdapter.NodeGridUneListener
{
	private boolean mIsColorMode;

	/**
	 * Arguments are not attached yet at construction time, so onCreate repeats the recovery.
	 */
	public NodeListGrid()
	{
		recoverBundle(getArguments());
	}

	/**
	 * Puts the color-mode flag into the arguments bundle so that a fragment recreated without
	 * arguments to its constructor can still read it.
	 */
	public NodeListGrid(String pSectionId, boolean isColorMode)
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
		if (bundle != null)
		{
			mIsColorMode = bundle.getBoolean("isColorMode", false);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Saved state is preferred over the arguments, and the flag is restored before the
		// superclass's onCreate runs.
		recoverBundle(savedInstanceState != null ? savedInstanceState : getArguments());
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = super.onCreateView(inflater, container, savedInstanceState);

		inflater.inflate(R.layout.node_grid_fragment, getContentView(), true);
		
		String templateToken = Settings.getGbsettingsSectionsTemplateString(mSectionId);

		String bgURL = Settings.getGbsettingsSectionsTemplatetokenEffectbackgroundimageImageurl(mSectionId, templateToken);

		ImageView background = (ImageView) mRootView.findViewById(R.id.main_background);
		// The background drawable is built from the template's image URL together with its
		// background color.
		Drawable backgroundDrawable = DataManager.getDefaultDrawable(bgURL, Settings.getGbsettingsSectionsTemplatetokenBackgroundcolor(mSectionId, templateToken));
		background.setImageDrawable(backgroundDrawable);

		ListView listView = (ListView) v.findViewById(R.id.list);

		UiUtils.reinitListView(listView);
		// Half of the inter-cell spacing is applied above and below the list, for example 16 px of
		// spacing gives 8 px at the top and bottom.
		int padding = getResources().getDimensionPixelOffset(R.dimen.node_list_grid_space_between_cells) / 2;
		listView.setPadding(0, padding, 0, padding);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// A list shorter than the screen sits vertically centred because of the wrap_content
		// height.
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		listView.setLayoutParams(params);

		// This fragment is passed twice: once as the owner and once as the listener that receives
		// onClickItem.
		NodeListGridAdapter listViewAdaptor = new NodeListGridAdapter(this, mSectionId, this, mIsColorMode);
		listView.setAdapter(listViewAdaptor);
		attachNavbarToScroll(listView);

		return v;
	}


	@Override
	public void onClickItem(String target)
	{
		// Click-to targets are handed to the links manager and never open a new screen.
		if (Settings.getGbsettingsSectionsType(target) == SettingsConstants.ModuleType.CLICKTO)
		{
			GBLinksManager.instance().manageClickToCallLink(getActivity(), target);

		}
		else
		{
			// The target is passed through the "sectionId" extra, and the activity opens with a
			// lateral forward animation.
			Intent intent = new Intent(getActivity(), HomeRootActivity.class);
			intent.putExtra("sectionId", target);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
		}
	}

	@Override
	protected void computeUnderNavbarHeight()
	{
		// Content under the navbar is offset by the full navbar height.
		mUnderNavbarHeight = mNavbar.getNavBarHeight();
	}
}
