package com.obvizo.v2.core.common.utils;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * The page's bridge "VideoHTML5": a &lt;video&gt; played in a page opens in the app's player.
 */
public class HTML5VideoInterface {

    private final Activity mActivity;

    public HTML5VideoInterface(Activity activity) {
        mActivity = activity;
    }

    /** Called by the page's script (off the main thread) with the video's source. */
    @JavascriptInterface
    public void viewVideo(final String src) {
        // A source the check rejects opens nothing, so the page gets no error back.
        if (!Utils.isStringValid(src)) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IntentUtils.startVideoPlayer(mActivity, src);
            }
        });
    }
}
