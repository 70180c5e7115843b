/*
 * Fetches an internal campaign's ad settings from the app server, picks one creative at random,
 * downloads its image into a sized ImageView and hands it to an AdsHandlerListener.
 * getWidgetAdContent, getBanner and getSplash each first call getBannersAndSplashes, which resets
 * the shared mItem and refills it from the settings JSON. One of the download methods then reads
 * mItem's image, link and internal-link lists by a shared index. The settings request and the
 * image download both run synchronously on the calling thread; only the click-time tracking ping
 * runs in an AsyncTask. A tap opens either an internal link or an external web link.
 * refreshAdViewBanner reuses the last fetched lists and downloads a new banner once 15 seconds
 * have passed since the last delivered ad.
 */
package com.obvizo.v2.data.ads.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.ads.AbstractAdHandler;
import com.obvizo.v2.data.ads.AdsHandlerListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * This class is the link between the activity(s) and an internal campaign ad.
 */
public class InternalHandler extends AbstractAdHandler {

    private static final String TAG = InternalHandler.class.getSimpleName();
    /**
     * Campaign item shared by every method; each fetch resets and refills this same object, so its
     * lists hold only the latest settings response. If it is null, each get method only logs and
     * calls no listener method.
     */
    private InternalAdItem mItem = null;
    /**
     * Time in milliseconds of the last delivered ad, or -1 before any. It is set whenever an
     * ImageView is handed to the listener, and also by the first refreshAdViewBanner call.
     */
    private long mLastTimeAdHasBeenRefreshed = -1;
    /**
     * Receives each outcome: didGetBanner or didFailGetBanner for banners and home widgets,
     * didGetSplash or didFailGetSplash for splashes.
     */
    private AdsHandlerListener mListener;

    /**
     * Only stores its arguments; nothing is fetched until a get method runs, and later fetches
     * reset and refill the item passed here.
     */
    public InternalHandler(InternalAdItem item, AdsHandlerListener pListener) {
        mItem = item;
        mListener = pListener;
    }

    /**
     * Get the Widget ad Content
     * @param c is the holding context
     * @param adType is the type of ad
     */
    @Override
    public void getWidgetAdContent(Activity c, String adType) {
        // Only "homeRectangle" gets the rectangle layout; "homeBanner" and any other type fall
        // back to the home banner.
        switch (adType) {
            case "homeBanner":
                getWidgetBanner(c);
                break;
            case "homeRectangle":
                getWidgetRectangle(c);
                break;
            default:
                getWidgetBanner(c);
                break;
        }

    }

    /**
     * Set the widget rectangle
     * @param context
     */
    private void getWidgetRectangle(final Context context) {
        // Refreshes mItem from the server before its lists are read below; this call blocks until
        // the settings request ends.
        getBannersAndSplashes(mItem);
        if (mItem != null) {
            final ArrayList<String> bannerImageUrl = mItem.getHomeRectangleImageUrl();
            final ArrayList<String> bannerLinkUrl = mItem.getHomeRectangleLinkUrl();
            final ArrayList<String> bannerInternalUrl = mItem.getHomeRectangleInternalUrl();

            if (bannerImageUrl != null && bannerImageUrl.size() != 0) {
                // One creative is drawn uniformly. The same index then selects from the link and
                // internal lists, so entry i of each list is treated as belonging to image i. For
                // example, three images give index 0, 1 or 2.
                final int index = new Random().nextInt(bannerImageUrl.size());
                // A null result means the URL, download or decode failed; otherwise the view is
                // sized as a rectangle capped at screen width.
                ImageView im = loadBitmap(bannerImageUrl.get(index), context, "homeRectangle");
                if (im != null) {

                    // An internal link takes precedence, and the web link then serves only as a
                    // tracking ping. When neither link is set, no click handler is attached but
                    // the image is still delivered.
                    if (bannerInternalUrl != null && bannerInternalUrl.size() > 0 && bannerInternalUrl.get(index) != null && bannerInternalUrl.get(index).length() > 0) {
                        // Internal link
                        im.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // As in the banner and splash, the tracking ping is optional and the
                                // internal link is always processed.
                                if (bannerLinkUrl != null && bannerLinkUrl.size() != 0 && Utils.isStringValid(bannerLinkUrl.get(index))) {
                                    // Fire-and-forget GET on a background thread; its result is
                                    // ignored and the internal link below is opened without
                                    // waiting for it.
                                    AsyncTask<String, Void, Void> ping = new AsyncTask<String, Void, Void>() {
                                        @Override
                                        protected Void doInBackground(String... params) {
                                            GBNetworkManager.instance().get(bannerLinkUrl.get(index), null);
                                            return null;
                                        }
                                    };
                                    ping.execute();
                                }
                                // The internal link is passed both as the link to process and as
                                // the URL of the webview context built from the context given to
                                // this method.
                                GBLinksManager.instance().processInternalLink(bannerInternalUrl.get(index), GBLinkContextBundle.createWebviewContext(context, bannerInternalUrl.get(index), null));
                            }
                        });
                    } else if (bannerLinkUrl != null && bannerLinkUrl.size() != 0 && bannerLinkUrl.get(index) != null && bannerLinkUrl.get(index).length() > 0) {
                        // Web link
                        im.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // With no internal link, a tap hands the web link to whatever app
                                // handles ACTION_VIEW for that URI, such as a browser.
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerLinkUrl.get(index)));
                                context.startActivity(browserIntent);
                            }
                        });
                    }

                    // Only a delivered ad updates the refresh time, so refreshAdViewBanner's 15
                    // second gate counts from the last success.
                    mLastTimeAdHasBeenRefreshed = System.currentTimeMillis();
                    mListener.didGetBanner(im);
                } else {
                    // Image download or decode failed, so no view is delivered.
                    mListener.didFailGetBanner();
                }
            } else {
                // The image list is null or empty, either because the settings fetch failed or
                // because the campaign lists no creative of this kind.
                if (mListener != null) {
                    mListener.didFailGetBanner();
                }
            }
        } else {
            GBLog.i(TAG, "item is not defined");
        }
    }

    /**
     * Set the widget banner
     * @param context
     */
    private void getWidgetBanner(final Context context) {
        // Same flow as getWidgetRectangle, but it reads the home banner lists and asks loadBitmap
        // for "homeBanner" sizing, which fills the width.
        getBannersAndSplashes(mItem);
        if (mItem != null) {
            final ArrayList<String> bannerImageUrl = mItem.getHomeBannerImageUrl();
            final ArrayList<String> bannerLinkUrl = mItem.getHomeBannerLinkUrl();
            final ArrayList<String> bannerInternalUrl = mItem.getHomeBannerInternalUrl();

            if (bannerImageUrl != null && bannerImageUrl.size() != 0) {
                final int index = new Random().nextInt(bannerImageUrl.size());
                ImageView im = loadBitmap(bannerImageUrl.get(index), context, "homeBanner");
                if (im != null) {

                    if (bannerInternalUrl != null && bannerInternalUrl.size() > 0 && bannerInternalUrl.get(index) != null && bannerInternalUrl.get(index).length() > 0) {
                        // Internal link
                        im.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (bannerLinkUrl != null && bannerLinkUrl.size() != 0 && Utils.isStringValid(bannerLinkUrl.get(index))) {
                                    AsyncTask<String, Void, Void> ping = new AsyncTask<String, Void, Void>() {
                                        @Override
                                        protected Void doInBackground(String... params) {
                                            GBNetworkManager.instance().get(bannerLinkUrl.get(index), null);
                                            return null;
                                        }
                                    };
                                    ping.execute();
                                }
                                GBLinksManager.instance().processInternalLink(bannerInternalUrl.get(index), GBLinkContextBundle.createWebviewContext(context, bannerInternalUrl.get(index), null));
                            }
                        });
                    } else if (bannerLinkUrl != null && bannerLinkUrl.size() != 0 && bannerLinkUrl.get(index) != null && bannerLinkUrl.get(index).length() > 0) {
                        // Web link
                        im.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerLinkUrl.get(index)));
                                context.startActivity(browserIntent);
                            }
                        });
                    }

                    mLastTimeAdHasBeenRefreshed = System.currentTimeMillis();
                    // A home widget banner is reported through the same didGetBanner callback that
                    // getBanner uses.
                    mListener.didGetBanner(im);
                } else {
                    mListener.didFailGetBanner();
                }
            } else {
                if (mListener != null) {
                    mListener.didFailGetBanner();
                }
            }
        } else {
            GBLog.i(TAG, "item is not defined");
        }
    }

    /**
     * Main call when banner ad content needed
     * @param c is the holding context
     */
    public void getBanner(Activity c) {
        // Fetches fresh settings and then downloads. refreshAdViewBanner instead calls
        // downloadBitmapAndSetBanner directly and reuses the lists from the last fetch.
        GBLog.v(TAG, "getting internal banner");
        getBannersAndSplashes(mItem);
        downloadBitmapAndSetBanner(c);
    }

    /**
     * Download the bitmap and set the banner
     */
    private void downloadBitmapAndSetBanner(final Activity c) {
        // Reads the plain banner lists without fetching, so it uses whatever the last
        // getBannersAndSplashes call left in mItem.
        GBLog.v(TAG, "downloadBitmapAndSetBanner");
        if (mItem != null) {
            GBLog.v(TAG, "Setting bitmap in banner");
            final ArrayList<String> bannerImageUrl = mItem.getBannerImageUrl();
            final ArrayList<String> bannerLinkUrl = mItem.getBannerLinkUrl();
            final ArrayList<String> bannerInternalUrl = mItem.getBannerInternalUrl();

            if (bannerImageUrl != null && bannerImageUrl.size() != 0) {
                // Example: with two banner images, nextInt(2) returns 0 or 1, and that index also
                // picks the link and internal link; each refresh draws again, so it may show a
                // different creative.
                final int index = new Random().nextInt(bannerImageUrl.size());
                ImageView im = loadBitmap(bannerImageUrl.get(index), c, "banner");
                if (im != null) {

                    if (bannerInternalUrl != null && bannerInternalUrl.size() > 0 && bannerInternalUrl.get(index) != null && bannerInternalUrl.get(index).length() > 0) {
                        // Internal link
                        im.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (bannerLinkUrl != null && bannerLinkUrl.size() != 0 && Utils.isStringValid(bannerLinkUrl.get(index))) {
                                    AsyncTask<String, Void, Void> ping = new AsyncTask<String, Void, Void>() {
                                        @Override
                                        protected Void doInBackground(String... params) {
                                            GBNetworkManager.instance().get(bannerLinkUrl.get(index), null);
                                            return null;
                                        }
                                    };
                                    ping.execute();
                                }

                                // Uses the Activity passed to getBanner or refreshAdViewBanner as
                                // the webview context.
                                GBLinksManager.instance().processInternalLink(bannerInternalUrl.get(index), GBLinkContextBundle.createWebviewContext(c, bannerInternalUrl.get(index), null));
                            }
                        });
                    } else if (bannerLinkUrl != null && bannerLinkUrl.size() != 0 && bannerLinkUrl.get(index) != null && bannerLinkUrl.get(index).length() > 0) {
                        // Web link
                        im.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerLinkUrl.get(index)));
                                c.startActivity(browserIntent);
                            }
                        });
                    }

                    mLastTimeAdHasBeenRefreshed = System.currentTimeMillis();
                    mListener.didGetBanner(im);
                } else {
                    mListener.didFailGetBanner();
                }
            } else {
                if (mListener != null) {
                    mListener.didFailGetBanner();
                }
            }
        } else {
            GBLog.i(TAG, "item is not defined");
        }
    }

    /**
     * Download the bitmap and set the splash
     * @param c is the holding context
     */
    private void downloadBitmapAndSetSplash(final Activity c) {
        // Splash counterpart of downloadBitmapAndSetBanner: the same random pick and link handling
        // over the splash lists, with full-screen sizing and the splash callbacks.
        GBLog.v(TAG, "downloadBitmapAndSetSplash");
        if (mItem != null) {
            GBLog.v(TAG, "Setting bitmap in splash");
            final ArrayList<String> splashImageUrl = mItem.getSplashImageUrl();
            final ArrayList<String> splashLinkUrl = mItem.getSplashLinkUrl();
            final ArrayList<String> splashInternalUrl = mItem.getSplashInternalUrl();

            if (splashImageUrl != null && splashImageUrl.size() != 0) {
                final int index = new Random().nextInt(splashImageUrl.size());
                ImageView im = loadBitmap(splashImageUrl.get(index), c, "splash");
                if (im != null) {

                    if (splashInternalUrl != null && splashInternalUrl.size() > 0 && splashInternalUrl.get(index) != null && splashInternalUrl.get(index).length() > 0) {
                        // Internal link
                        im.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (splashLinkUrl != null && splashLinkUrl.size() != 0 && splashLinkUrl.get(index) != null && splashLinkUrl.get(index).length() > 0) {
                                    AsyncTask<String, Void, Void> ping = new AsyncTask<String, Void, Void>() {
                                        @Override
                                        protected Void doInBackground(String... params) {
                                            GBNetworkManager.instance().get(splashLinkUrl.get(index), null);
                                            return null;
                                        }
                                    };
                                    ping.execute();
                                }

                                GBLinksManager.instance().processInternalLink(splashInternalUrl.get(index), GBLinkContextBundle.createWebviewContext(c, splashInternalUrl.get(index), null));
                            }
                        });
                    } else if (splashLinkUrl != null && splashLinkUrl.size() != 0 && splashLinkUrl.get(index) != null && splashLinkUrl.get(index).length() > 0) {
                        // Web link
                        im.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(splashLinkUrl.get(index)));
                                c.startActivity(browserIntent);
                            }
                        });
                    }

                    mLastTimeAdHasBeenRefreshed = System.currentTimeMillis();
                    // A splash failure is reported through didFailGetSplash, not the banner
                    // callback.
                    mListener.didGetSplash(im, true, true, this);
                } else {
                    mListener.didFailGetSplash();
                }
            } else {
                if (mListener != null) {
                    mListener.didFailGetSplash();
                }
            }
        } else {
            GBLog.i(TAG, "item is not defined");
        }
    }

    /**
     * Main call when splash ad content needed
     * @param c is the holding context
     */
    public void getSplash(Activity c) {
        // Fetches fresh settings before each splash, so the creative comes from the latest
        // response.
        getBannersAndSplashes(mItem);
        downloadBitmapAndSetSplash(c);
    }

    /**
     * Request the specific Ad item from the server
     * @param item is the ad
     */
    public void getBannersAndSplashes(InternalAdItem item) {
        try {

            // Called on mItem, while the rest of the method reads and fills the item parameter;
            // each caller here passes mItem, so both name the same object.
            mItem.resetCampaign();

            // Request the ad settings
            HashMap<String, String> settingsParams = new HashMap<String, String>(1);
            // The request is a GET to the app base URL plus /apiv3/getAdSettings with the single
            // parameter platform=android; the map is sized for that one entry.
            settingsParams.put("platform", "android");
            String url = GBLinksManager.getAppBaseURL() + "/apiv3/getAdSettings";
            // This is a blocking request on the calling thread. On a failure the caller goes on
            // to read mItem's lists, emptied above, and reports the failure of its own ad kind.
            HttpResult r = GBNetworkManager.instance().get(url, settingsParams);
            if (!r.is2XX()) {
                GBLog.w(TAG, "Impossible to get campaigns");
                item = null;
                return;
            }

            // Process result
            BufferedReader reader = new BufferedReader(new InputStreamReader(r.getDownloadStream()));
            // Only the first line of the body is read, so the settings JSON must arrive on one
            // line; a body split across lines is cut short, fails to parse and lands in the catch
            // below.
            String s = reader.readLine();
            reader.close();
            GBLog.d(TAG, "String received : " + s);

            // Populate the internal ad item in the json object
            ObjectMapper mapper = new ObjectMapper();
            // If the "campains" key is missing, the first get returns null and the second throws.
            // The catch below then leaves the item empty. A campaign id not listed there just leaves
            // the item uncompleted. Either way the caller reports the failure.
            JsonNode actualObj = mapper.readTree(s).get("campains").get(item.getCampaignId());
            if (actualObj != null) {
                item.completeAdItemWithJson(actualObj);
            }

        } catch (Exception e) {
            // Parse errors, read errors and null dereferences all end here with the same message
            // and are not rethrown.
            GBLog.w(TAG, "Impossible to read result");
            // This catch also covers a null mItem, because resetCampaign above would throw on it.
            // As above, the caller reports the failure (a null mItem is only logged).
        }
    }


    /**
     * Load the bitmap from url
     * @param url is the web link of the image
     * @return the ad kept in an ImageView, or null if it could not be loaded
     */
    public ImageView loadBitmap(String url, Context c, String adsType) {
        ImageView im = null;
        try {
            // A plain URLConnection on the calling thread, so this blocks until the whole image is
            // downloaded. A malformed URL and a connection or read error each reach their own
            // catch and return null.
            InputStream adImgStream = new URL(url).openConnection().getInputStream();
            Bitmap adBitmap = BitmapFactory.decodeStream(adImgStream);
            adImgStream.close();
            // decodeStream returns null for data it cannot decode; no ImageView is built, and
            // callers treat the null return as a failure.
            if (adBitmap != null) {

                DisplayMetrics metrics =  c.getResources().getDisplayMetrics();
                int deviceWidth = metrics.widthPixels;

                im = new ImageView(c);

                if (adsType.contentEquals("homeBanner") || adsType.contentEquals("banner")) {
                    if (adBitmap.getWidth() < deviceWidth) {
                        GBLog.i(TAG, "resizing");

                        // Multiplying before dividing keeps precision: a 320 by 50 bitmap on a
                        // 1080 pixel wide screen gives 50 * 1080 / 320 = 168 after integer
                        // division. The view then spans the width at the image's aspect ratio, and
                        // FIT_XY stretches the bitmap to it.
                        int newHeight = adBitmap.getHeight() * deviceWidth / adBitmap.getWidth();

                        im.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, newHeight));
                        im.setScaleType(ImageView.ScaleType.FIT_XY);
                    } else {
                        GBLog.i(TAG, "no need to resize");

                        // Due to possible dpi difference create a window of a fixed dpi size
                        // (Not too high but let's say that we have the same banner size for all devices)
                        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, metrics);
                        im.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                        if (Settings.getGbsettingsAdsBannerStretch() == 0) {
                            im.setScaleType(ImageView.ScaleType.FIT_XY);
                        } else {
                            im.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        }
                    }
                } else if (adsType.contentEquals("homeRectangle")) {
                    // The rectangle width comes from a dimension resource capped at screen width,
                    // and the height is 0.83 of it, truncated; 300 px wide gives 249 px tall.
                    int maxWidth = c.getResources().getDimensionPixelSize(R.dimen.widget_ads_rectangle_width);
                    if (maxWidth > UiUtils.getScreenWidth(c)) {
                        maxWidth = UiUtils.getScreenWidth(c);
                    }
                    int maxHeight = (int) (maxWidth * .83);
                    im.setLayoutParams(new ViewGroup.LayoutParams(maxWidth, maxHeight));
                    im.setScaleType(ImageView.ScaleType.FIT_CENTER);
                } else if (adsType.contentEquals("splash")) {
                    // The splash fills its parent both ways and is stretched. Any other adsType
                    // gets no layout params or scale type, only the bitmap.
                    im.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    im.setScaleType(ImageView.ScaleType.FIT_XY);
                }


                im.setImageBitmap(adBitmap);
            }
        } catch (MalformedURLException e) {
            GBLog.w(TAG, "problem loading image (malformed url)");
        } catch (IOException e) {
            GBLog.w(TAG, e.getMessage());
        }
        // Null on a URL, download or decode failure; runtime exceptions other than these two are
        // not caught here and reach the caller.
        return im;
    }

    /**
     * Stop, nothing to do for internal ads
     */
    @Override
    public void stop() {
        // UNUSED HERE
    }

    /**
     * Reload the banner if the last refresh is more than 15 seconds old
     * @param c
     */
    @Override
    protected void refreshAdViewBanner(Activity c) {
        // The first call only starts the clock and shows nothing; later calls download again once
        // more than 15000 ms have passed. Example: after a success at 100000 ms, a call at 115000
        // waits and one at 115001 refreshes.
        if (mLastTimeAdHasBeenRefreshed != -1) {
            if ((System.currentTimeMillis() - mLastTimeAdHasBeenRefreshed) > 15000) {
                GBLog.v(TAG, "refreshing ad");
                // A failed refresh leaves the timestamp unchanged, so the next call retries at
                // once.
                downloadBitmapAndSetBanner(c);
            } else {
                GBLog.v(TAG, "Ad refresh : not yet");
            }
        } else {
            mLastTimeAdHasBeenRefreshed = System.currentTimeMillis();
        }
    }

}
