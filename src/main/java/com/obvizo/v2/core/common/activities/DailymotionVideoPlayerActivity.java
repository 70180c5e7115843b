/*
 * Plays one Dailymotion video full screen. startActivity passes the video URL in the VIDEO_URL
 * extra and slides the screen in from the bottom. onCreate takes the URL's last path segment as
 * the video id. Lifecycle methods forward pause and resume to the video view and track stats, and
 * closing slides the screen back down.
 */
package com.obvizo.v2.core.common.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.obvizo.inopol.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.DailymotionVideoView;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.data.stats.StatsManager;

public class DailymotionVideoPlayerActivity extends Activity
{
    private DailymotionVideoView mVideoView;

    public static void startActivity(Activity activityFrom, String videoUrl)
    {
        Intent intent = new Intent(activityFrom, DailymotionVideoPlayerActivity.class);
        intent.putExtra("VIDEO_URL", videoUrl);
        activityFrom.startActivity(intent);
        activityFrom.overridePendingTransition(R.anim.swipe_in_bottom_to_top, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dailymotion_video_player);

        String videoUrl = getIntent().getExtras().getString("VIDEO_URL");

        // An invalid URL shows a generic error toast and closes without setting up the video view.
        if (!Utils.isStringValid(videoUrl))
        {
            Toast.makeText(this, Languages.getSomethingWrongHappened(), Toast.LENGTH_SHORT).show();
            finish();
        }
        else
        {
            Uri uri = Uri.parse(videoUrl);
            // The id is the last path segment, so a path /video/x7abc gives x7abc; split drops
            // trailing empty strings, so with a trailing slash the segment before it is used.
            String[] segments = uri.getPath().split("/");
            String videoId = segments[segments.length - 1];
            
            mVideoView = (DailymotionVideoView) findViewById(R.id.dailymotion_videoview);
            mVideoView.setVideoId(videoId, true);
        }
    }
    
    @Override
    public void onStart()
    {
        super.onStart();
        
        // The counter is incremented here and decremented in onStop, where tracking stops once it
        // reaches 0; tracking starts here only when it is not already running.
        GBApplication.incrementCounter();
        if (!StatsManager.getInstance().getIfStatManagerIsTracking())
        {
            StatsManager.getInstance().startTracking();
        }
        
        StatsManager.getInstance().startTrackingExternStats(this);
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        
        StatsManager.getInstance().trackPageView("PlayerVideo");
        StatsManager.getInstance().trackEvent("Video player view", "Did Appear", "");
        
        FacebookManager.getInstance().activateInstallTracker(this);
        
        mVideoView.onResume();
    }
    
    @Override
    public void onStop()
    {
        GBApplication.decrementCounter();
        if (GBApplication.getCounterStateForBackground() == 0)
        {
            StatsManager.getInstance().stopTracking();
        }
        
        StatsManager.getInstance().stopTrackingExternStats(this);
        super.onStop();
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        
        mVideoView.onPause();
    }
    
    @Override
    public void onBackPressed()
    {
        // Back closes through finish() so the slide-down exit animation is applied.
        finish();
    }
    
    @Override
    public void finish()
    {
        super.finish();
        overridePendingTransition(0, R.anim.swipe_out_top_to_bottom);
    }
}
