// Stand-in for ExoPlayer 2.4's TransferListener (told about data transfers; none happen here).
package com.google.android.exoplayer2.upstream;

/**
 * Empty here; ExoPlayer's listener has transfer start, bytes-transferred and transfer-end
 * callbacks.
 */
public interface TransferListener {
}
