/*
 * Hosts an in-app web browser: a WebView placed below the navigation bar loads the URL from the
 * launching intent's "url" extra. The WebView client intercepts navigations. It hands store,
 * intent, custom-scheme and document links to other apps or to an embedded document viewer, and
 * sends YouTube watch links to the standalone YouTube player. Activity results come back by
 * request code: 1 for the page's file chooser, 101 for the YouTube player and 2888 for a
 * single-Uri upload. onStart and onStop pair an application counter with stats tracking, and
 * finish() can reopen the main navigation before closing.
 */
package com.obvizo.v2.core.common.activities;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obvizo.inopol.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.CustomWebViewClient;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.HTML5VideoInterface;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils.NavigationAnimationType;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.data.Settings;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomBrowserActivity extends GBNavbarActivity
{
    private static final String TAG = CustomBrowserActivity.class.getSimpleName();
    
    private WebView mWebview;
    
    /**
     * Single-Uri upload callback answered when request 2888 returns, then cleared.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback from the page's file input; it is set in onShowFileChooser and answered and
     * cleared when request 1 returns, so at most one file request is outstanding.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Fallback result for request 2888 when the returned intent is null.
     */
    private Uri mCapturedImageURI = null;
    
    /**
     * Watch URL of the last video sent to the YouTube player; onActivityResult reopens it through
     * a view intent if the player reports a failure.
     */
    private String urlYoutubeVideoToRecover;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Inflates into mContent, the container from the parent activity, instead of replacing the
        // whole content view, so the parent's navbar stays.
        getLayoutInflater().inflate(R.layout.custom_browser_activity, mContent, true);
        
        CommonNavbarButton leftCloseButton;
        // Vertical navigation (the default) shows a close button and any other animation type
        // shows a back button; both just finish.
        if(isVerticalNavigation()) leftCloseButton = CommonNavbarButton.createCloseButton(this, mSectionId);
        else leftCloseButton = CommonNavbarButton.createBackButton(this, mSectionId);
        
        mNavBar.addLeftButton(leftCloseButton, new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        
        final CommonNavbarButton previousButton = CommonNavbarButton.createPreviousButton(this, mSectionId);
        final CommonNavbarButton nextButton = CommonNavbarButton.createNextButton(this, mSectionId);
        
        // The previous and next buttons are always created, because the WebView client enables and
        // disables them, but they are added only when the section setting does not hide them.
        if(!Settings.getGbsettingsSectionsHidenavbarbuttons(mSectionId))
        {
            mNavBar.addRightButton(previousButton, new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    mWebview.goBack();
                }
            });
            
            mNavBar.addRightButton(nextButton, new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    mWebview.goForward();
                }
            });
        }
        
        mWebview = (WebView) findViewById(R.id.custom_browser_webview);
        
        // Pushes the WebView down by the navbar height so the page starts below the bar; the cast
        // needs the parent layout to be a RelativeLayout.
        RelativeLayout.LayoutParams webviewParams = (RelativeLayout.LayoutParams)mWebview.getLayoutParams();
        webviewParams.topMargin = mNavBar.getNavBarHeight();
        mWebview.setLayoutParams(webviewParams);
        
        // JavaScript must stay enabled: the video script injected by handleHTML5Videos and the
        // VideoHTML5 bridge depend on it.
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setUseWideViewPort(true);
        mWebview.getSettings().setLoadWithOverviewMode(true);
        if(!Settings.getGbsettingsSectionsDisablewebviewzoom(mSectionId)) mWebview.getSettings().setBuiltInZoomControls(true);
        mWebview.getSettings().setDomStorageEnabled(true);
        mWebview.getSettings().setGeolocationEnabled(true);
        mWebview.requestFocus(View.FOCUS_DOWN);
        // Exposes HTML5VideoInterface to page scripts as the global VideoHTML5; the injected video
        // script calls VideoHTML5.viewVideo with the video's source.
        mWebview.addJavascriptInterface(new HTML5VideoInterface(this), "VideoHTML5");
        
        // The mixed-content setting only exists from API 21.
        if (Utils.hasLollipop_API21())
            mWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        
        mWebview.setWebChromeClient(new WebChromeClient() {
            
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                // One listener serves both buttons: positive grants and negative denies, and the
                // final false asks the WebView not to retain the choice.
                DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, which == DialogInterface.BUTTON_POSITIVE, false);
                    }
                };
                // The dialog is not cancelable, so the callback is always answered through one of
                // the two buttons.
                new AlertDialog.Builder(CustomBrowserActivity.this)
                        .setTitle(origin)
                        .setMessage("This page wants to use your location")
                        .setCancelable(false)
                        .setNegativeButton(Languages.getCancel(), answer)
                        .setPositiveButton(getString(R.string.ok_string), answer)
                        .show();
            }
            
            // for Android 5.0+
            @TargetApi(21)
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                
                // A new chooser request answers any still-pending one with null first, so the
                // earlier file input is not left waiting.
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                }
                mFilePathCallback = filePathCallback;
                
                Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                contentSelectionIntent.setType("*/*");
                
                if(Utils.hasLollipop_API21() && fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
                    contentSelectionIntent.putExtra(Intent.EXTRA_MIME_TYPES, fileChooserParams.getAcceptTypes());
                }
                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Choose a file");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[0]);
                
                // Request code 1 routes the picked file back to mFilePathCallback in
                // onActivityResult; returning true tells the WebView the request is being handled.
                startActivityForResult(chooserIntent, 1);
                return true;
            }
            
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                // Forwards to an empty overload and returns true, marking every console message as
                // handled so nothing is done with it.
                onConsoleMessage(cm.message(), cm.lineNumber(), cm.sourceId());
                return true;
            }
            
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            }
        });
        
        mWebview.setDownloadListener(new CustomDownloadListener());
        
        mWebview.setWebViewClient(new CustomWebViewClient() {
            
            @Override
            public void onLoadResource(WebView webview, String url) {
                // Runs for each resource the page loads, so the previous and next buttons follow
                // the history state while pages load.
                GBLog.i("on load ressources", url);
                if(webview != null)
                {
                    previousButton.setEnabled(webview.canGoBack());
                    nextButton.setEnabled(webview.canGoForward());
                }
            }
            
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                GBLog.i("should override", url);
                // Returning true stops the WebView from loading the URL itself. Only the http/www
                // branch returns false: for non-YouTube links and when the player cannot start,
                // which lets the WebView load the page.
                boolean handled = true;
                
                // The checks run in order and the first match wins; for example, an http link to a
                // document file is caught by the document branch before the http branch.
                if(url.startsWith("obvizo://openExternal")) startExternalBrowser(url);
                else if(url.startsWith("market://"))
                {
                    // Store links open the store app and close this browser.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(browserIntent) ;
                    finish();
                }
                else if(Utils.isDocFile(url) && !Utils.isDocEmbedded(url))
                {
                    // Document links are wrapped in the embedded viewer. A document link followed
                    // from a page that is already inside the viewer goes to an outside viewer
                    // instead of being wrapped again.
                    if(Utils.isDocEmbedded(view.getUrl())) IntentUtils.doActionView(CustomBrowserActivity.this, url);
                    else view.loadUrl("http://docs.google.com/gview?embedded=true&url=" + Uri.encode(url));
                }
                else if(url.startsWith("intent://"))
                {
                    IntentUtils.processIntentUri(CustomBrowserActivity.this, url);
                }
                else if(url.startsWith("http") || url.startsWith("www"))
                {
                    String youtubeVideoId = getYoutubeVideoId(url);
                    
                    if (youtubeVideoId != null)
                    {
                        handled = startYoutubeStandAlonePlayer(youtubeVideoId, url);
                    }
                    else handled = false;
                }
                else IntentUtils.doActionView(CustomBrowserActivity.this, url);
                
                return handled;
            }



            private boolean startYoutubeStandAlonePlayer(String videoId, String videoUrl)
            {                
                // A null or empty id skips the player and returns false, so the WebView loads the
                // page.
                if(videoId != null && videoId.length() != 0)
                {
                    Intent intent = YouTubeStandalonePlayer.createVideoIntent(CustomBrowserActivity.this, getString(R.string.maps_api_key), videoId);
                    if(intent != null) 
                    {
                        // The URL is stored before the launch so that onActivityResult can fall
                        // back to it if the player fails.
                        urlYoutubeVideoToRecover = videoUrl;
                        
                        // When no app resolves the player intent, the service-missing dialog is
                        // shown with request 102 and false is returned, so the WebView also loads
                        // the watch page.
                        if (Utils.canResolveIntent(intent)) 
                        {
                            // Music playback stops before the video starts; request 101 brings the
                            // player's result back to onActivityResult.
                            Utils.stopMusicService();
                            startActivityForResult(intent, 101);
                            return true;
                        } 
                        else 
                        {
                            YouTubeInitializationResult.SERVICE_MISSING.getErrorDialog(CustomBrowserActivity.this, 102).show();
                        }
                    }
                }
                return false;
            }
            
            private String getYoutubeVideoId(String url)
            {
                String youtubeVideoId = null;
                // Captures the v value up to the next ? or &; for example, a URL ending in
                // watch?v=abc123&t=10 yields abc123. It matches anywhere in the URL, and only when
                // v directly follows "watch?".
                String youtubeRegex = "youtube.com/watch\\?v=([^?&]+)";
                java.util.regex.Pattern p = Pattern.compile(youtubeRegex);
                java.util.regex.Matcher m = p.matcher(url);
                
                if(m.find())
                {
                    youtubeVideoId = m.group(1);
                }
                
                return youtubeVideoId;
            }
            
            
            @Override
            public void onPageFinished(WebView view, String url)
            {
                if(url.startsWith("fb://"))
                {
                    try
                    {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(browserIntent) ;
                        finish();
                    }
                    catch (ActivityNotFoundException e)
                    {
                        String urlFacebook = url.replace("fb://profile", "https://www.facebook.com");
                        view.loadUrl(urlFacebook);
                    }
                }
                
                // Called after each finished load because the new document has new video elements
                // without play listeners.
                handleHTML5Videos();
            }



            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                // Play Store detail pages are also opened in the store app as soon as they start
                // loading. Unlike the market branch, the browser stays open and nothing stops the
                // WebView's own load.
                if(url.startsWith("https://play.google.com/store/apps/details?id="))
                {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(browserIntent) ;
                }
            }
        });
        
        String url = getIntent().getStringExtra("url");
        if (url != null && Utils.isDocFile(url) && !Utils.isDocEmbedded(url)) {
            url = "http://docs.google.com/gview?embedded=true&url=" + Uri.encode(url);
        }
        if(Utils.isStringValid(url) && url.startsWith("www")) url = "http://" + url;
        
        mWebview.loadUrl(url);
    }
    
    @Override
    public boolean isNavbarCollapsed()
    {
        return true;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean handled;
        
        // Back goes through the WebView history first and closes the activity only at the first
        // page; other keys go to the parent.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            if(mWebview.canGoBack()) mWebview.goBack();
            else finish();
            handled = true;
        }
        else handled = super.onKeyDown(keyCode, event);
        
        return handled;
    }

    /**
     * Opens the target named by the url or urlAndroid query parameter of an openExternal link in
     * an outside app. The pattern [?&]url= needs "=" right after "url", so it never matches
     * urlAndroid. urlAndroid is searched second with the url value as its default, so it wins when
     * both are present: ?url=a&urlAndroid=b opens b. Nothing starts if neither parameter is
     * present or if no app resolves the decoded URI.
     */
    private void startExternalBrowser(String url)
    {
        String urlParamName = "url";
        String urlRegex = ".*[?&]" + urlParamName + "=([^&]+)";
        String urlAndroidParamName = "urlAndroid";
        String urlAndroidRegex = ".*[?&]" + urlAndroidParamName + "=([^&]+)";
        String extractedUrl = findParam(url, urlRegex, null);
        extractedUrl = findParam(url, urlAndroidRegex, extractedUrl);
        
        if(extractedUrl != null)
        {
            try
            {
                // Parameter values arrive percent-encoded; if decoding throws, the raw value is
                // still opened.
                extractedUrl = URLDecoder.decode(extractedUrl, "UTF-8");
            }
            catch (UnsupportedEncodingException e)
            {
                GBLog.e("CustomBrowser", "Impossible to decode URL", e);
            }
            
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(extractedUrl));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        }
    }
    
    /**
     * Returns group 1 of the first match of regex in url, or defaultValue when nothing matches.
     * With the leading greedy .* in the callers' patterns, the last occurrence of a repeated
     * parameter is taken.
     */
    private String findParam(String url, String regex, String defaultValue)
    {
        String value = defaultValue;
        
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(url);

        if(m.find())
        {
            value = m.group(1);
        }
        
        return value;
    }

    
    @Override
    public void onStart()
    {
        // Increments the application counter that onStop decrements; tracking starts here only if
        // it is not already running, and onStop stops it when the counter returns to 0.
        GBApplication.incrementCounter();
        if (!StatsManager.getInstance().getIfStatManagerIsTracking())
        {
            StatsManager.getInstance().startTracking();
        }
        StatsManager.getInstance().startTrackingExternStats(this);
        super.onStart();
    }



    @Override
    public void onPause()
    {
        super.onPause();
        
        try
        {
            // Pauses the WebView's page activity while the activity is paused; onResume resumes
            // it. A failure of the reflective call is only logged.
            Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null).invoke(mWebview, (Object[]) null);
        }
        catch (Exception e)
        {
            GBLog.e("CustomBrowserActivity", e.getMessage(), e);
        }
        
        mWebview.onPause();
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
    public void onResume()
    {
        super.onResume();
        
        StatsManager.getInstance().trackPageView("CustomView");
        StatsManager.getInstance().trackEvent("Custom browser view", "Did Appear", "");
        
        FacebookManager.getInstance().activateInstallTracker(this);
        
        mWebview.onResume();
    }



    @Override
    public void finish()
    {
        // When launched with the isNotification extra, the main navigation intent is started
        // before closing, if the factory returns one.
        if(getIntent().getBooleanExtra("isNotification", false))
        {
            Intent intent = NavigationAndDetailsFactory.getNavigationIntent(this, null);
            if(intent != null) startActivity(intent);
        }
        
        super.finish();
        // Set after super.finish() on every close path, including Back and the navbar buttons, so
        // each one uses the vertical exit animation.
        NavigationAnimationUtils.overrideBackAnimation(this, NavigationAnimationType.VERTICAL);
    }
    
    /**
     * Forwards WebView downloads to downloadStarted, passing on only the URL and MIME type.
     */
    protected class CustomDownloadListener implements DownloadListener {
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            downloadStarted(url, mimetype);
        }
    }
    
    /**
     * Hands a download URL to another app through a view intent; any failure, such as no app being
     * able to handle it, is only logged.
     */
    protected void downloadStarted(String url, String mimetype) {
        try {
           
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // for PDF and generic binary types, let the system pick a handler from the URL alone
            if (Utils.areStringValid(mimetype, url) && (mimetype.contentEquals("application/pdf") || mimetype.contentEquals("application/octet-stream")))
                intent.setData(Uri.parse(url));
            else
                intent.setDataAndType(Uri.parse(url), mimetype);
            
            startActivity(intent);
        } catch (Exception exception) {
            GBLog.e(TAG, exception.getMessage(), exception);
        }
    }
    
    /**
     * Builds and runs a javascript: URL that adds a play listener to each video element present at
     * call time. On play, the script pauses and rewinds the element and passes its current source
     * to the VideoHTML5 bridge, so the video does not play inside the page. Video elements added
     * later by the page get no listener.
     */
    private void handleHTML5Videos()
    {
        StringBuilder finalStr = new StringBuilder();
        String init = "javascript:(function(){";
        String end = "})();";
        finalStr.append(init);
        StringBuilder str = new StringBuilder();
        str.append("var b=document.getElementsByTagName(\"video\");");
        str.append("videosCount=b.length;");
        str.append("for(var a=0;a<videosCount;a++){");
        str.append("(function(c){");
        str.append("b[c].addEventListener(\"play\",function(f){");
        str.append("f.preventDefault();");
        str.append("var d=b[c];d.pause();");
        str.append("d.currentTime=0;");
        str.append("VideoHTML5.viewVideo(b[c].currentSrc)");
        str.append("},false)");
        str.append("})(a)");
        str.append("}");
        
        finalStr.append(str).append(end);
        mWebview.loadUrl(finalStr.toString());
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // For request 2888 the result is the returned Uri, or mCapturedImageURI when the intent is
        // null, or null on cancel. mUploadMessage is then cleared so it is answered only once.
        if(requestCode == 2888) {
            if(mUploadMessage != null) {
                Uri result = null;
                if (resultCode != RESULT_OK) {
                    result = null;
                } else {
                    try
                    {
                        // retrieve from the private variable if the intent is null
                        result = intent == null ? mCapturedImageURI : intent.getData();
                    }
                    catch (Exception e)
                    {
                        // If reading the result fails, a toast shows the exception and null is
                        // delivered.
                        Toast.makeText(GBApplication.getAppContext(), "activity :" + e,
                                Toast.LENGTH_LONG).show();
                    }
                }
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        } else if(requestCode == 1) {
            // For request 1 the page's input gets a one-element array, or null when the chooser
            // was cancelled or returned no data. The callback is cleared afterwards so a new
            // chooser can start.
            if(mFilePathCallback != null)
            {
                Uri[] results = null;
                if(resultCode == RESULT_OK && intent != null)
                {
                    String dataString = intent.getDataString();
                    if(dataString != null) results = new Uri[]{ Uri.parse(dataString) };
                }
                mFilePathCallback.onReceiveValue(results);
                mFilePathCallback = null;
            }
        } else if(requestCode == 101) {
            // For request 101 a successful return needs nothing. On failure, a recoverable error
            // shows the library's dialog and any other error is logged; in both cases the stored
            // watch URL is then opened through a view intent.
            if(resultCode == RESULT_OK) return;
            
            YouTubeInitializationResult errorReason = YouTubeStandalonePlayer.getReturnedInitializationResult(intent);
            if (errorReason.isUserRecoverableError()) {
                errorReason.getErrorDialog(this, 0).show();
            } else {
                String errorMessage = String.format("Error initializing the YouTubePlayer (%1$s)", errorReason.toString());
                GBLog.w(TAG, errorMessage);
            }
            
            if(Utils.isStringValid(urlYoutubeVideoToRecover)) IntentUtils.doActionView(this, urlYoutubeVideoToRecover);
        }
    }
    
    /**
     * Uses the navigationAnimation extra when present and VERTICAL otherwise; only VERTICAL counts
     * as vertical navigation.
     */
    protected boolean isVerticalNavigation()
    {
        NavigationAnimationType type = NavigationAnimationType.VERTICAL;
        if(getIntent().hasExtra("navigationAnimation"))
        {
            type = (NavigationAnimationType)getIntent().getSerializableExtra("navigationAnimation");
        }
        
        return (type == NavigationAnimationType.VERTICAL);
    }
}
