package com.obvizo.v2.core.common.utils;

import android.webkit.WebViewClient;

/**
 * The base of the app's web view clients; the screens override the page callbacks they need.
 */
public class CustomWebViewClient extends WebViewClient {
}
