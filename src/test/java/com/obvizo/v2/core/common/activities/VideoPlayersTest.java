/*
 * Robolectric tests of the video player activities reached through IntentUtils.startVideoPlayer,
 * which picks the activity from the url: plain files go to a player showing either a VideoView or,
 * when the exoplayer_enabled extra is true, an ExoPlayer view, and Dailymotion pages go to a web
 * view player. The VideoView test fires the view's prepared and error listeners by hand and reads
 * the shadow's state. The ExoPlayer test walks the lifecycle through an ActivityController,
 * because the player is released on stop and rebuilt on start.
 */
package com.obvizo.v2.core.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.views.DailymotionVideoView;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayersTest {

    /** The player intent that the app builds for a video of a page of the home section. */
    private static Intent videoIntent(String url) {
        HomeRootActivity home = AppTest.section("home");
        // The destination activity and the extras it is given are chosen from the url.
        IntentUtils.startVideoPlayer(home, url);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void videoPlaysInTheVideoViewAndErrorsGoAsTheirCodesSay() {
        Intent intent = videoIntent("https://site.test/clip.mp4");
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        VideoPlayerActivity player = AppTest.start(VideoPlayerActivity.class, intent);
        VideoView video = (VideoView) player.findViewById(R.id.video_player);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals("https://site.test/clip.mp4", shadow.getVideoURIString());
        // Without the exoplayer_enabled extra the ExoPlayer view is hidden and the VideoView
        // plays.
        assertEquals(View.GONE, player.findViewById(R.id.video_exoplayer).getVisibility());

        // Preparation both hides the spinner and starts playback.
        shadow.getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, player.findViewById(R.id.video_progress).getVisibility());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        player.onPause();
        assertEquals(ShadowVideoView.PAUSE, shadow.getCurrentVideoState());

        // IO: the spinner shows and the player stays; malformed: the same url is played again
        assertTrue(shadow.getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO));
        assertEquals(View.VISIBLE, player.findViewById(R.id.video_progress).getVisibility());
        assertFalse(player.isFinishing());
        shadow.getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_SERVER_DIED, MediaPlayer.MEDIA_ERROR_MALFORMED);
        // A malformed stream makes the player set the same url and start again, shown by the state
        // going back to START.
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        assertFalse(player.isFinishing());
        // any other extra code closes the player with RESULT_OK
        shadow.getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, -42);
        assertTrue(player.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());

        // an empty url sets no source
        Intent empty = new Intent(player, VideoPlayerActivity.class).putExtra("player_url", "");
        VideoPlayerActivity none = AppTest.start(VideoPlayerActivity.class, empty);
        // An empty player_url leaves the VideoView with no uri at all.
        assertNull(shadowOf((VideoView) none.findViewById(R.id.video_player)).getVideoURIString());
    }

    @Test
    public void exoPlayerPlaysPausesKeepingItsPlaceAndIsReleasedInOnStop() {
        Intent intent = videoIntent("https://site.test/clip.mp4").putExtra("exoplayer_enabled", true);
        // setup runs create, start and resume, so the player is built and playing.
        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        SimpleExoPlayerView view = (SimpleExoPlayerView) controller.get().findViewById(R.id.video_exoplayer);
        SimpleExoPlayer exo = view.getPlayer();
        assertEquals(Uri.parse("https://site.test/clip.mp4"), ((ExtractorMediaSource) exo.getMediaSource()).getUri());
        assertTrue(exo.getPlayWhenReady());
        assertEquals(View.GONE, controller.get().findViewById(R.id.video_player).getVisibility());

        // The seek comes before pause and stop so that the position is saved when the player is
        // released.
        exo.seekTo(12345);
        controller.pause();
        assertFalse(exo.getPlayWhenReady());
        controller.stop();
        assertTrue(exo.isReleased());
        // back in front: a new player, at the place the last one was left
        controller.start().resume();
        SimpleExoPlayer again = view.getPlayer();
        assertNotSame(exo, again);
        // The new player resumes at 12345 ms, the place the released one had reached.
        assertEquals(12345, again.getCurrentPosition());
        assertTrue(again.getPlayWhenReady());

        // an empty url: the player is not prepared
        VideoPlayerActivity none = AppTest.start(VideoPlayerActivity.class,
                new Intent(intent).putExtra("player_url", ""));
        // With an empty url the view still gets a player, but no media source is set on it.
        assertNull(((SimpleExoPlayerView) none.findViewById(R.id.video_exoplayer)).getPlayer().getMediaSource());
    }

    @Test
    public void dailymotionVideoPlaysTheIdOfItsUrlAndAnEmptyOneCloses() {
        Intent intent = videoIntent("https://www.dailymotion.com/video/x5abcd");
        assertEquals(DailymotionVideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        // The page url is passed as VIDEO_URL for the player to take the id from.
        assertEquals("https://www.dailymotion.com/video/x5abcd", intent.getStringExtra("VIDEO_URL"));
        DailymotionVideoPlayerActivity player = AppTest.start(DailymotionVideoPlayerActivity.class, intent);
        DailymotionVideoView view = (DailymotionVideoView) player.findViewById(R.id.dailymotion_videoview);
        // The id after /video/ goes into the embed url with autoplay=1, e.g. x5abcd gives
        // /embed/video/x5abcd?autoplay=1.
        assertEquals("https://www.dailymotion.com/embed/video/x5abcd?autoplay=1", shadowOf(view).getLastLoadedUrl());
        player.onBackPressed();
        assertTrue(player.isFinishing());

        DailymotionVideoPlayerActivity empty = Robolectric.buildActivity(DailymotionVideoPlayerActivity.class,
                new Intent(intent).putExtra("VIDEO_URL", "")).create().get();
        assertTrue(empty.isFinishing());
        assertEquals(Languages.getSomethingWrongHappened(), ShadowToast.getTextOfLatestToast());
    }
}
