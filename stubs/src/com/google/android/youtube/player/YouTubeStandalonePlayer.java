// Stand-in for the YouTube Android Player API's YouTubeStandalonePlayer (Google's jar isn't served): builds a plain intent into the YouTube app and reads the result it returns.
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;

public final class YouTubeStandalonePlayer {

    public static final String YOUTUBE_PACKAGE = "com.google.android.youtube";
    public static final String ACTION_PLAY = "com.google.android.youtube.player.PLAY_STANDALONE";
    public static final String EXTRA_DEVELOPER_KEY = "developer_key";
    public static final String EXTRA_VIDEO_ID = "video_id";
    /** Result extra: the name of a {@link YouTubeInitializationResult}. */
    public static final String EXTRA_INITIALIZATION_RESULT = "initialization_result";

    private YouTubeStandalonePlayer() {
    }

    public static Intent createVideoIntent(Activity activity, String developerKey, String videoId) {
        return new Intent(ACTION_PLAY)
                .setPackage(YOUTUBE_PACKAGE)
                .putExtra(EXTRA_DEVELOPER_KEY, developerKey)
                .putExtra(EXTRA_VIDEO_ID, videoId);
    }

    /** UNKNOWN_ERROR when the result intent is missing or names no known result. */
    public static YouTubeInitializationResult getReturnedInitializationResult(Intent result) {
        String name = result == null ? null : result.getStringExtra(EXTRA_INITIALIZATION_RESULT);
        for (YouTubeInitializationResult r : YouTubeInitializationResult.values()) {
            if (r.name().equals(name)) return r;
        }
        return YouTubeInitializationResult.UNKNOWN_ERROR;
    }
}
