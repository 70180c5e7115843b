// Stand-in for ExoPlayer 2.4's Timeline (only named as a listener parameter type).
package com.google.android.exoplayer2;

public abstract class Timeline {
}
