// Stand-in for ExoPlayer 2.4's TrackSelection and its Factory (track choice; nothing is chosen here).
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

    interface Factory {
    }
}
