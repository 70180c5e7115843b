/*
 * Plays the video named by the intent's "player_url" extra, using either the platform VideoView
 * with a MediaController or an ExoPlayer instance, picked once in onCreate from the
 * "exoplayer_enabled" extra. The activity lifecycle drives both paths: the VideoView is wired up
 * in onCreate and started from onPrepared, while the ExoPlayer is built in onStart (or in onResume
 * if absent) and released in onStop. The currentPosition field carries the playback offset across
 * release and recreation: releaseExoPlayer and onSaveInstanceState write it, and onCreate,
 * onRestoreInstanceState and the two start paths read it. onStart and onStop also keep a shared
 * application counter and stats tracking in step.
 */
package com.obvizo.v2.core.common.activities;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.obvizo.inopol.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public class VideoPlayerActivity extends Activity
	implements MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, ExoPlayer.EventListener {
	
	private static final String TAG = VideoPlayerActivity.class.getSimpleName();
	
	private VideoView mVideoView;
	private ProgressBar mProgressBarView;
    private SimpleExoPlayer mExoPlayer;
    private TrackSelector mExoTrackSelector;
    private SimpleExoPlayerView mExoPlayerView;
    /**
     * Fixed for the life of the activity; each lifecycle method branches on it, so only the chosen
     * player is ever touched.
     */
    private boolean mUseExoPlayer;
    /**
     * Resume position. Values of 0 or less mean start from the beginning. It is restored from
     * saved state and consumed once by onPrepared, or applied by initializeExoPlayer.
     */
    private int currentPosition = -1;
    /**
     * Set on the first malformed error and never cleared, so each activity instance reloads at
     * most once.
     */
    private boolean mMalformedReloaded;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_player_activity);

		mProgressBarView = (ProgressBar) findViewById(R.id.video_progress);
		mVideoView = (VideoView) findViewById(R.id.video_player);
		mExoPlayerView = (SimpleExoPlayerView) findViewById(R.id.video_exoplayer);

        // Defaults to false, so an intent without the extra uses the VideoView path.
        mUseExoPlayer = getIntent().getBooleanExtra("exoplayer_enabled", false);

        // Read before onStart runs, so an ExoPlayer built in onStart can already seek to the saved
        // offset after recreation.
        if(savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt("currentPosition", currentPosition);
        }

        if(mUseExoPlayer) {
            mExoPlayerView.setVisibility(View.VISIBLE);
            mVideoView.setVisibility(View.GONE);

        } else {
            mVideoView.setVisibility(View.VISIBLE);
            mExoPlayerView.setVisibility(View.GONE);

            mVideoView.setOnErrorListener(this);
            mVideoView.setOnPreparedListener(this);

            if (Utils.hasJellyBean_API17()) {
                // The info listener is attached only on API 17 and above, so on older devices
                // onInfo is never called.
                mVideoView.setOnInfoListener(this);
            }

            MediaController mediaController = new MediaController(this);
            mediaController.setAnchorView(mVideoView);
            mVideoView.setMediaController(mediaController);

            // Without a valid URL no source is set, so the VideoView never prepares and onPrepared
            // never runs.
            if(Utils.isStringValid(getIntent().getStringExtra("player_url"))) {
                mVideoView.setVideoURI(Uri.parse(getIntent().getStringExtra("player_url")));
            }

            mVideoView.requestFocus();
        }
	}

	@Override
	public void onStart() {
		
        // onStop decrements the same counter and stops global tracking when it reads 0, so each
        // onStart must be paired with an onStop.
        GBApplication.incrementCounter();
        
        if(!StatsManager.getInstance().getIfStatManagerIsTracking())
        	StatsManager.getInstance().startTracking();
        
        StatsManager.getInstance().startTrackingExternStats(this);

        // Building the player here means it already exists when onResume runs, so onResume
        // normally only sets play-when-ready.
        if(mUseExoPlayer)
            initializeExoPlayer();

        super.onStart();
    }
	
	@Override
    protected void onResume() {
        super.onResume();
        
        StatsManager.getInstance().trackPageView("PlayerVideo");
        StatsManager.getInstance().trackEvent("Video player view", "Did Appear", "");
        FacebookManager.getInstance().activateInstallTracker(this);

        if(mUseExoPlayer) {
            if(mExoPlayer == null)
                initializeExoPlayer();
            else
                mExoPlayer.setPlayWhenReady(true);
        }
    }

    @Override
    protected void onPause() {
        // Pausing keeps the player and its position in place; the ExoPlayer is released only in
        // onStop.
        if(mUseExoPlayer)
            mExoPlayer.setPlayWhenReady(false);
        else
            mVideoView.pause();

        super.onPause();
    }
	
	@Override
	public void onStop(){
		GBApplication.decrementCounter();
        if(GBApplication.getCounterStateForBackground()==0)
        {
        	StatsManager.getInstance().stopTracking();
        }
        StatsManager.getInstance().stopTrackingExternStats(this);

        // Releasing stores the position in currentPosition, so the next onStart rebuilds the
        // player and seeks back to it.
        if(mUseExoPlayer)
            releaseExoPlayer();

        super.onStop();
    }

	/**
	 *	ON INFO LISTENER
	 */
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		
		String infoMsg = "Unknown";
		
		// what is the info code; unlisted codes are logged as "Unknown". Returning true marks the
		// info as handled.
		switch(what)
		{
			case MediaPlayer.MEDIA_INFO_BUFFERING_START :
				infoMsg = "Buffering start";
				break;
					
			case MediaPlayer.MEDIA_INFO_BUFFERING_END :
				infoMsg = "Buffering end";
				break;
				
			case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING :
				infoMsg = "Bad interleaving";
				break;
				
			case MediaPlayer.MEDIA_INFO_METADATA_UPDATE :
				infoMsg = "Metadata update";
				break;
				
			case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE :
				infoMsg = "Not seekable";
				break;
					
			case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING :
				infoMsg = "Video track lagging";
				break;
				
			case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START :
				infoMsg = "Video rendering start";
				break;
		}
		
		GBLog.i(TAG, "[Player info] " + infoMsg);
		
		return true;
	}

	/**
	 *	ON ERROR LISTENER
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		
		// The progress bar is shown on every error, including those that keep the activity open;
		// onPrepared hides it again after a successful reload.
		mProgressBarView.setVisibility(View.VISIBLE);
		
		String errorMsg = "Unknown";
		String extraMsg = "Unknown";

		// Only server-died gets a name; every other what code is logged as "Unknown". Whether the
		// activity closes depends only on extra.
		switch(what)
		{
			case MediaPlayer.MEDIA_ERROR_SERVER_DIED :
				errorMsg = "Server died";
				break;
		}
		
		// IO, timed-out and unsupported codes are only logged and leave the activity open. A
		// malformed stream reloads once. Any other extra, for example 0, reaches the default case
		// and finishes the activity with RESULT_OK and the original intent.
		switch(extra)
		{
			case MediaPlayer.MEDIA_ERROR_IO :
				extraMsg = "Error IO";
				break;
			
			// On a malformed stream the same URL is reloaded and started once while the activity
			// stays open; a second malformed error closes the player as a fatal one.
			case MediaPlayer.MEDIA_ERROR_MALFORMED :
				extraMsg = "Malformed";

				if(mMalformedReloaded) {
					setResult(RESULT_OK, getIntent());
					finish();
					break;
				}
				mMalformedReloaded = true;
				mVideoView.setVideoURI(Uri.parse(getIntent().getStringExtra("player_url")));
				mVideoView.start();

				break;
					
			case MediaPlayer.MEDIA_ERROR_TIMED_OUT :
				extraMsg = "Timed out";
				break;
					
			case MediaPlayer.MEDIA_ERROR_UNSUPPORTED :
				extraMsg = "Unsupported";
				break;
				
			default : 
				extraMsg = "Unknown";
				
				// close the player if fatal error
				setResult(RESULT_OK, getIntent());
				finish();
				
				break;
		}
		
		GBLog.e(TAG, "[Player error] " + errorMsg + " [Extra] " + extraMsg);
		
		// Returning true marks the error as handled, so the VideoView neither shows its own error
		// dialog nor calls a completion listener.
		return true;
	}

	/**
	 *	ON PREPARED LISTENER
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		
		mProgressBarView.setVisibility(View.GONE);

        // When resuming, playback starts only once the seek completes, so it never plays briefly
        // from 0 before jumping. For example, a saved 42000 ms leads to seekTo(42000) and then
        // start().
        if(currentPosition > 0) {
            mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    mVideoView.start();
                }
            });
            mVideoView.seekTo(currentPosition);
        } else {
            mVideoView.start();
        }
        // Cleared after use, so a later prepare, such as the malformed reload, starts from the
        // beginning instead of seeking again.
        currentPosition = -1;
	}

	// EXOPLAYER

    /**
     * INIT, STOP EXO PLAYER
     */
	private void initializeExoPlayer() {

        // Each call creates a new player and overwrites mExoPlayer, so the previous instance is
        // expected to have been released by releaseExoPlayer.
        mExoPlayerView.requestFocus();

        // One bandwidth meter feeds both the data source and the adaptive track selection, so the
        // measured download speed guides the choice of track.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        mExoTrackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

        mExoPlayer = ExoPlayerFactory.newSimpleInstance(this, mExoTrackSelector);
        mExoPlayerView.setPlayer(mExoPlayer);

        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this, Utils.getUserAgent(this), bandwidthMeter);
        ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

        // Without a valid URL, the player is attached but never prepared and this activity is
        // never added as a listener, so the progress bar stays untouched.
        if(Utils.isStringValid(getIntent().getStringExtra("player_url"))) {
            MediaSource videoSource = new ExtractorMediaSource(Uri.parse(getIntent().getStringExtra("player_url")),
                    dataSourceFactory, extractorsFactory, null, null);
            mExoPlayer.prepare(videoSource);
            // The seek is issued before play-when-ready is set, so playback begins at the restored
            // offset; values of 0 or less start from the beginning.
            if(currentPosition > 0)
                mExoPlayer.seekTo(currentPosition);
            mExoPlayer.setPlayWhenReady(true);

            mExoPlayer.addListener(this);
        }
    }

    private void releaseExoPlayer() {
        if(mExoPlayer != null) {
            // The position is kept in milliseconds, as the VideoView path keeps it.
            currentPosition = (int)mExoPlayer.getCurrentPosition();
            mExoPlayer.release();
            // Setting the field to null lets onResume detect that it must rebuild the player.
            mExoPlayer = null;
            mExoTrackSelector = null;
        }
    }

    /**
     * SAVE AND RESTORE POSITION
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The offset is taken from whichever player is live. On the ExoPlayer path after onStop,
        // mExoPlayer is null, so the value stored by releaseExoPlayer is kept.
        if(mUseExoPlayer && mExoPlayer != null) {
            currentPosition = (int)mExoPlayer.getCurrentPosition();
        }
        if(!mUseExoPlayer) {
            currentPosition = mVideoView.getCurrentPosition();
        }

        outState.putInt("currentPosition", currentPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // onCreate already reads the same key, so this only fills in the offset while
        // currentPosition is still 0 or less.
        if(currentPosition <= 0)
            currentPosition = savedInstanceState.getInt("currentPosition", currentPosition);
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * EXO PLAYER LISTENERS
     */
    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
        // Apart from state changes and errors, the ExoPlayer callbacks only log.
        GBLog.i(TAG, "ExoPlayer - onTimelineChanged");
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        GBLog.i(TAG, "ExoPlayer - onTracksChanged");
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        GBLog.i(TAG, "ExoPlayer - onLoadingChanged");
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        GBLog.i(TAG, "ExoPlayer - onPlayerStateChanged");

        // When playback ends, the controller is shown so the user can replay. Buffering shows the
        // spinner and ready hides it; any other state, such as idle, leaves it as it is.
        if (playbackState == ExoPlayer.STATE_ENDED) {
            mExoPlayerView.showController();
            mProgressBarView.setVisibility(View.GONE);
        } else if (playbackState == ExoPlayer.STATE_BUFFERING) {
            mProgressBarView.setVisibility(View.VISIBLE);
        } else if(playbackState == ExoPlayer.STATE_READY) {
            mProgressBarView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        GBLog.i(TAG, "ExoPlayer - onPlayerError");

        // An ExoPlayer error only hides the spinner and logs; the activity stays open, unlike the
        // VideoView's default error case.
        mProgressBarView.setVisibility(View.GONE);
    }

    @Override
    public void onPositionDiscontinuity() {
        GBLog.i(TAG, "ExoPlayer - onPositionDiscontinuity");
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        GBLog.i(TAG, "ExoPlayer - onPlaybackParametersChanged");
    }
}
