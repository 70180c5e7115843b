/*
 * Shows a node section's sub-sections in a full-width list under the navbar, in colour or picture
 * mode. The mode is kept in the fragment's arguments, so a recreated fragment gets it back through
 * recoverBundle. A tap on a row reads the row's tag as the target section. It runs the target's
 * click-to link, or else opens the target in a new HomeRootActivity with a lateral transition.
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
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.nodes.adapters.NodeListVisuelsAdapter;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Shows sub-sections as full-width visual tiles, colour or picture ones, as NodeListClassic shows
 * its rows: a tap opens the sub-section, or runs the link of a click-to one.
 */
public class NodeListVisuels extends SimpleNavbarFragment {

    private boolean mIsColorMode;

    /**
     * The framework recreates fragments through this no-argument constructor, and the state then
     * comes from the arguments.
     */
    public NodeListVisuels() {
    }

    public NodeListVisuels(String sectionId, boolean isColorMode) {
        super(sectionId, -1);
        Bundle args = createOrGetBundle();
        // Kept in the arguments rather than only in the field, so it survives recreation.
        args.putBoolean("isColorMode", isColorMode);
        setArguments(args);
    }

    @Override
    protected void recoverBundle(Bundle bundle) {
        super.recoverBundle(bundle);
        if (bundle != null) {
            // Defaults to picture mode when the key is absent.
            mIsColorMode = bundle.getBoolean("isColorMode", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass builds the frame, and the list is added to its content view.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        ListView listView = new ListView(getActivity());
        listView.setId(R.id.list);
        UiUtils.reinitListView(listView);
        getContentView().addView(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listView.setAdapter(new NodeListVisuelsAdapter(getActivity(), mSectionId, this, mIsColorMode));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String target = (String) view.getTag();
                // A click-to sub-section runs its link instead of opening a screen.
                if (Settings.getGbsettingsSectionsType(target) == SettingsConstants.ModuleType.CLICKTO) {
                    GBLinksManager.instance().manageClickToCallLink(getActivity(), target);
                } else {
                    startActivity(new Intent(getActivity(), HomeRootActivity.class).putExtra("sectionId", target));
                    // Must follow startActivity to replace that start's default transition.
                    getActivity().overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
                }
            }
        });
        // Lets the navbar react to this list's scrolling.
        attachNavbarToScroll(listView);
        return v;
    }
}
