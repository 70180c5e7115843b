// Stand-in for ExoPlayer 2.4's BandwidthMeter (a throughput estimate; nothing is measured here).
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
