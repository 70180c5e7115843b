package com.obvizo.v2.core.data.links;

import android.content.Context;

/**
 * Where a link was met: the context that opens it, the link and the section it comes from.
 */
public class GBLinkContextBundle {

    private final Context mContext;
    private final String mUrl;
    private final String mSectionId;

    /**
     * Private, so every bundle is made through a factory that names where the link was met. All
     * fields are final.
     */
    private GBLinkContextBundle(Context context, String url, String sectionId) {
        mContext = context;
        mUrl = url;
        mSectionId = sectionId;
    }

    /**
     * Section and webview contexts hold the same fields. Only the factory used tells them apart.
     */
    public static GBLinkContextBundle createSectionContext(Context context, String url, String sectionId) {
        return new GBLinkContextBundle(context, url, sectionId);
    }

    /** A link that came from outside the app (a deep link), in no section. */
    public static GBLinkContextBundle createExternContext(Context context, String url) {
        // getSectionId() returns null for these.
        return new GBLinkContextBundle(context, url, null);
    }

    /** A link met in a page or prompt of the app, in the section given (may be null). */
    public static GBLinkContextBundle createWebviewContext(Context context, String url, String sectionId) {
        return new GBLinkContextBundle(context, url, sectionId);
    }

    public Context getContext() {
        return mContext;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getSectionId() {
        return mSectionId;
    }
}
