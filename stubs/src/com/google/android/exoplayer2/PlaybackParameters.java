// Stand-in for ExoPlayer 2.4's PlaybackParameters (only named as a listener parameter type).
package com.google.android.exoplayer2;

public final class PlaybackParameters {
}
