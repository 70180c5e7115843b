package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.obvizo.v2.core.common.utils.Utils;

/**
 * Dailymotion's player: its embed page for one video. onResume/onPause (WebView's) go on and
 * pause the page with the screen.
 */
public class DailymotionVideoView extends WebView {

    private static final String EMBED_URL = "https://www.dailymotion.com/embed/video/";

    public DailymotionVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The embed page needs JavaScript.
        getSettings().setJavaScriptEnabled(true);
        setWebChromeClient(new WebChromeClient());
    }

    public void setVideoId(String videoId, boolean autoplay) {
        // setMediaPlaybackRequiresUserGesture exists from API 17. Autoplay lifts the tap
        // requirement so playback can start by itself.
        if (Utils.hasJellyBean_API17()) {
            getSettings().setMediaPlaybackRequiresUserGesture(!autoplay);
        }
        // Id "x7abc" with autoplay gives ".../embed/video/x7abc?autoplay=1".
        loadUrl(EMBED_URL + videoId + "?autoplay=" + (autoplay ? 1 : 0));
    }
}
