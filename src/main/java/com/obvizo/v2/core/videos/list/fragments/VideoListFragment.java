/*
 * A list page that creates a VideoListRecyclerAdapter for its template and plays a video when a
 * cell or a slideshow page is tapped. The constructor stores the template in the arguments bundle,
 * and generateAdapter reads it back from there. The fragment passes itself to the adapter as the
 * slideshow's click listener. Playback starts only for a video that has a URL.
 */
package com.obvizo.v2.core.videos.list.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.views.CommonListSlideshowCell;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.videos.list.adapters.VideoListRecyclerAdapter;
import com.obvizo.v2.data.SettingsConstants;

/**
 * A page of a video section: the feed of its sub-section in the template's cells; a tap plays the video.
 * In the section's pager, the pager's navbar is the page's.
 */
public class VideoListFragment extends AbsBaseListFragment implements CommonListSlideshowCell.OnSlideshowClickListener {

    /**
     * The no-argument constructor Android uses to re-create a fragment; the template then comes
     * from the restored arguments.
     */
    public VideoListFragment() {
    }

    public VideoListFragment(String sectionId, int subsectionIndex, SettingsConstants.TemplateType template) {
        super(sectionId, subsectionIndex);
        // Relies on the super constructor having set an arguments bundle; without one, this line
        // throws NullPointerException.
        getArguments().putSerializable("template", template);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after the base view is built and sets every template margin to 0.
        setTemplateMargins(0, 0, 0, 0, true);
        return view;
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
        return new VideoListRecyclerAdapter(context, sectionId, (SettingsConstants.TemplateType) getArguments().getSerializable("template"), this);
    }

    @Override
    protected void processOnCellClick(View view, GBRecyclerViewIndicator viewIndicator, int listIndicatorPosition) {
        // A slideshow indicator holds a List rather than a GBVideo, so this check stops a tap on
        // the slideshow row from reaching play; its pages report through onClickItem instead.
        if (viewIndicator.getObjectData() instanceof GBVideo) {
            play((GBVideo) viewIndicator.getObjectData());
        }
    }

    /** The slideshow's pages are the first videos of the feed. */
    @Override
    public void onClickItem(int position) {
        // The item at position is cast without a check, so it must be a GBVideo.
        play((GBVideo) getmItemsList().get(position));
    }

    private void play(GBVideo video) {
        // A video with a null URL is ignored, and no player is started.
        if (video.getUrl() != null) {
            IntentUtils.startVideoPlayer(getActivity(), video.getUrl());
        }
    }
}
