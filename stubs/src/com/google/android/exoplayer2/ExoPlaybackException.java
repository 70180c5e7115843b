// Stand-in for ExoPlayer 2.4's ExoPlaybackException (a playback failure handed to the event listener).
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {

    /**
     * Public here; the real class is built only through static factories.
     */
    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
