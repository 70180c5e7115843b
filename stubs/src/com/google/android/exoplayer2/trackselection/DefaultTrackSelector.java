// Stand-in for ExoPlayer 2.4's DefaultTrackSelector: keeps the selection factory it was given.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {

    private final TrackSelection.Factory factory;

    public DefaultTrackSelector(TrackSelection.Factory factory) {
        this.factory = factory;
    }

    public TrackSelection.Factory getTrackSelectionFactory() {
        return factory;
    }
}
