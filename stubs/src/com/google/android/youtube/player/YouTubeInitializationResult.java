// Stand-in for the YouTube Android Player API's YouTubeInitializationResult: why the player could not start, and a plain error dialog.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Only two results here; the YouTube API also has SUCCESS, SERVICE_DISABLED, NETWORK_ERROR and
 * others.
 */
public enum YouTubeInitializationResult {

    SERVICE_MISSING(true),
    UNKNOWN_ERROR(false);

    private final boolean userRecoverable;

    YouTubeInitializationResult(boolean userRecoverable) {
        this.userRecoverable = userRecoverable;
    }

    public boolean isUserRecoverableError() {
        return userRecoverable;
    }

    /** A recoverable error's dialog offers the YouTube app's store page, started for requestCode. */
    public Dialog getErrorDialog(final Activity activity, final int requestCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage("The YouTube app is needed to play this video (" + name() + ").");
        if (userRecoverable) {
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + YouTubeStandalonePlayer.YOUTUBE_PACKAGE)), requestCode);
                }
            });
            builder.setNegativeButton(android.R.string.cancel, null);
        } else {
            builder.setPositiveButton(android.R.string.ok, null);
        }
        return builder.create();
    }
}
