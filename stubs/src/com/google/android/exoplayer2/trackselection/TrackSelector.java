// Stand-in for ExoPlayer 2.4's TrackSelector (what a player is built with).
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
