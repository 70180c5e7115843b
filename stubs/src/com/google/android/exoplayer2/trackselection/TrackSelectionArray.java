// Stand-in for ExoPlayer 2.4's TrackSelectionArray (only named as a listener parameter type).
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
