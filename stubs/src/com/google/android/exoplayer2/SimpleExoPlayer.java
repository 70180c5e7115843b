// Stand-in for ExoPlayer 2.4's SimpleExoPlayer: decodes and draws nothing, it keeps the state the app sets so a test can read it.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SimpleExoPlayer implements ExoPlayer {

    private final TrackSelector trackSelector;
    private final List<EventListener> listeners = new ArrayList<>();
    private MediaSource mediaSource;
    private boolean playWhenReady;
    private long positionMs;
    private int playbackState = STATE_IDLE;
    private boolean released;

    SimpleExoPlayer(Context context, TrackSelector trackSelector) {
        this.trackSelector = trackSelector;
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    /** Keeps the source and starts "buffering" it from position 0. */
    @Override
    public void prepare(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
        positionMs = 0;
        // The state stays at buffering from here. The library moves on to ready or ended as media
        // loads; this stub never does.
        playbackState = STATE_BUFFERING;
        notifyState();
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        this.playWhenReady = playWhenReady;
        notifyState();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void seekTo(long positionMs) {
        this.positionMs = positionMs;
    }

    @Override
    public long getCurrentPosition() {
        // The position changes only through prepare or seekTo, whereas the library's position
        // advances while playing.
        return positionMs;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void release() {
        released = true;
        playbackState = STATE_IDLE;
    }

    // Stand-in getters: what the app handed the player.
    public boolean isReleased() {
        return released;
    }

    public MediaSource getMediaSource() {
        return mediaSource;
    }

    public TrackSelector getTrackSelector() {
        return trackSelector;
    }

    public List<EventListener> getListeners() {
        return Collections.unmodifiableList(listeners);
    }

    private void notifyState() {
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }
}
