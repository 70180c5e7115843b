package com.obvizo.v2.core.data.content;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.common.utils.ui.Blur;
import com.obvizo.v2.core.data.geoloc.GBGeolocManager;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.data.Settings;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's content: settings images and fonts from the settings bundle in the assets
 * ("settings/" + url), feeds and item images from the backend.
 */
public class DataManager {

    private static final String TAG = DataManager.class.getSimpleName();
    private static final String SETTINGS_ASSETS = "settings/";
    private static DataManager sInstance;

    private final Context mContext;
    /**
     * Failures are cached too (null), so a missing font is looked up only once.
     */
    private final Map<String, Typeface> mTypefaces = new HashMap<>();
    /**
     * Feeds, images, photos and the newsletter all run on these threads; idle threads are reused.
     */
    protected final ExecutorService mExecutor = Executors.newCachedThreadPool();
    /**
     * Every listener is called through this handler, on the main thread.
     */
    protected final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private DataManager(Context context) {
        mContext = context;
    }

    /**
     * Synchronized, so threads share a single instance; it holds the application context, not an
     * activity.
     */
    public static synchronized DataManager instance() {
        if (sInstance == null) {
            sInstance = new DataManager(GBApplication.getAppContext());
        }
        return sInstance;
    }

    //region Resources and settings
    public Bitmap getBitmapFromResources(int resId) {
        return BitmapFactory.decodeResource(mContext.getResources(), resId);
    }

    public Drawable getDrawableFromResources(int resId) {
        return mContext.getResources().getDrawable(resId);
    }

    /** A settings image, or null when the url names none. */
    public Bitmap getSettingsBitmap(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        // For example, url "icons/home.png" reads the asset "settings/icons/home.png"; the stream
        // is closed either way.
        try (InputStream in = mContext.getAssets().open(SETTINGS_ASSETS + url)) {
            // Null also when the asset is not a decodable image.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            GBLog.w(TAG, "No settings image " + url);
            return null;
        }
    }

    public Drawable getSettingsDrawable(String url) {
        Bitmap bitmap = getSettingsBitmap(url);
        return bitmap == null ? null : new BitmapDrawable(mContext.getResources(), bitmap);
    }

    /** A settings font, or null (the default font) when the url names none. */
    public Typeface getTypeface(String fontUrl) {
        if (fontUrl == null || fontUrl.isEmpty()) {
            return null;
        }
        // containsKey, not a null check, so a cached null counts as already tried.
        if (!mTypefaces.containsKey(fontUrl)) {
            Typeface typeface = null;
            try {
                // createFromAsset throws when the font asset is missing or unreadable.
                typeface = Typeface.createFromAsset(mContext.getAssets(), SETTINGS_ASSETS + fontUrl);
            } catch (RuntimeException e) {
                GBLog.w(TAG, "No settings font " + fontUrl);
            }
            mTypefaces.put(fontUrl, typeface);
        }
        return mTypefaces.get(fontUrl);
    }

    /** The settings image, else the colour. */
    public static Drawable getDefaultDrawable(String url, int color) {
        Drawable drawable = instance().getSettingsDrawable(url);
        return drawable != null ? drawable : new ColorDrawable(color);
    }

    /** As getDefaultDrawable; the image is drawn at the size of its view. */
    public static Drawable getDefaultDrawableResized(String url, int color, int left, int top, int width, int height) {
        // Position and size have no effect: this returns exactly what getDefaultDrawable returns.
        return getDefaultDrawable(url, color);
    }
    //endregion

    //region Item images
    /**
     * Shows the placeholder, then the image from the backend once it is loaded. A loaded photo is
     * shown as it is: the tint that the placeholder may have had is cleared.
     */
    public void loadItemImage(String url, ImageView target, Bitmap placeholder) {
        loadItemImage(url, target, placeholder, false);
    }

    /** As loadItemImage; a blurred image (Blur) is blurred off the main thread. */
    private void loadItemImage(final String url, final ImageView target, Bitmap placeholder, boolean blur) {
        // The placeholder shows at once, even when there is no url.
        target.setImageBitmap(placeholder);
        // The tag marks the url the view now waits for; a reused view gets a new tag, and a late
        // answer for an older url is dropped below.
        target.setTag(url);
        if (url == null || url.isEmpty()) {
            return;
        }
        loadItemImageBitmap(url, blur, new OnLoadItemImageBitmapListener() {
            @Override
            public void onImageLoaded(String url, Bitmap bitmap) {
                if (url.equals(target.getTag())) {
                    // A loaded image shows untinted; on failure the placeholder keeps its tint.
                    target.clearColorFilter();
                    target.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onImageLoadFailed(String url) {
            }
        });
    }

    public void loadItemImage(String url, ImageView target, Bitmap placeholder, boolean forceDownload, boolean useCache, boolean blur) {
        // forceDownload and useCache have no effect.
        loadItemImage(url, target, placeholder, blur);
    }
    //endregion

    //region Feeds
    /** The first page of the section's feed (of its sub-section when the index is not -1). */
    public void getItems(IDataManager.ItemsListener listener, String sectionId, int subsectionIndex, boolean useCache) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sectionId", sectionId);
        // -1 means the whole section: no "subsection" parameter is sent.
        if (subsectionIndex != -1) {
            params.put("subsection", String.valueOf(subsectionIndex));
        }
        // Always a first page (isLoadMore false).
        getItems(listener, GBLinksManager.getAppBaseURL() + "/apiv3/feed", params, false);
    }

    /** A page of items from the backend: {"items": [...], "nextpage": url, "infos": {...}}. */
    protected void getItems(final IDataManager.ItemsListener listener, final String url, final HashMap<String, String> params,
                            final boolean isLoadMore) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The request runs on a worker thread, never the main one.
                final IDataManager.ItemsContainer container = readItems(GBNetworkManager.instance().get(url, params));
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (container == null) {
                            listener.itemsNotRetrieved();
                        } else {
                            // readItems leaves the flag unset; it is marked here, from the
                            // request.
                            container.isLoadMore = isLoadMore;
                            listener.itemsRetrieved(container);
                        }
                    }
                });
            }
        });
    }

    private static IDataManager.ItemsContainer readItems(HttpResult result) {
        // A non-2xx answer reaches the listener as itemsNotRetrieved.
        if (!result.is2XX()) {
            return null;
        }
        try {
            JsonNode page = new ObjectMapper().readTree(result.getBody());
            IDataManager.ItemsContainer container = new IDataManager.ItemsContainer();
            List<GBItem> items = new ArrayList<>();
            // With no "items" key, path() gives a missing node that iterates as empty, so the page
            // has no items but is still a page.
            for (JsonNode item : page.path("items")) {
                items.add(GBItem.fromJson(item));
            }
            container.items = items;
            // Null when "nextpage" is absent or JSON null: there is no next page.
            container.nextPage = page.path("nextpage").asText(null);
            // get() gives null when "infos" is absent, where path() would give a missing node.
            container.infos = page.get("infos");
            return container;
        } catch (IOException e) {
            GBLog.w(TAG, "Unreadable feed");
            return null;
        }
    }
    //endregion

    public interface OnLoadItemImageListener {
        void onImageLoadedSuccess();

        void onImageLoadedFailed();
    }

    /** As loadItemImage, and the listener hears whether the image came. */
    public void loadItemImage(String url, final ImageView target, Bitmap placeholder, boolean forceDownload, boolean useCache, boolean blur,
                              final OnLoadItemImageListener listener) {
        // forceDownload, useCache and blur are not passed on.
        target.setImageBitmap(placeholder);
        loadItemImageBitmap(url, new OnLoadItemImageBitmapListener() {
            @Override
            public void onImageLoaded(String url, Bitmap bitmap) {
                target.setImageBitmap(bitmap);
                listener.onImageLoadedSuccess();
            }

            @Override
            public void onImageLoadFailed(String url) {
                listener.onImageLoadedFailed();
            }
        });
    }

    /**
     * A page of items at the url the feed gave as its next page ("nextpage"); the url already
     * names the section, sub-section and sorting. isLoadMore marks the answer as a next page; the
     * other flags are request options the backend replacement does not need.
     */
    public void getItems(IDataManager.ItemsListener listener, String url, String sectionId, int subsectionIndex, String sortingName,
                         boolean useCache, boolean isLoadMore, boolean forceDownload, boolean isSearch, boolean isBookmark) {
        // No params: the url is requested as it is.
        getItems(listener, url, null, isLoadMore);
    }

    private SharedPreferences favorites() {
        return mContext.getSharedPreferences("favorites", Context.MODE_PRIVATE);
    }

    /** Whether the item is among the favourites, kept by item id with the item's JSON. */
    public boolean isFavorite(GBItem item) {
        // An item with no id is never a favourite.
        return item.getId() != null && favorites().contains(item.getId());
    }

    public void setFavorite(GBItem item, boolean favorite) {
        if (favorite) {
            // Stored as the JSON text of the item's data; apply() changes the values in memory at
            // once and writes them to disk later.
            favorites().edit().putString(item.getId(), item.getData().toString()).apply();
        } else {
            favorites().edit().remove(item.getId()).apply();
        }
    }

    public interface OnLoadItemImageBitmapListener {
        void onImageLoaded(String url, Bitmap bitmap);

        void onImageLoadFailed(String url);
    }

    /** Loads an image from the backend; the listener hears on the main thread. */
    public void loadItemImageBitmap(String url, OnLoadItemImageBitmapListener listener) {
        loadItemImageBitmap(url, false, listener);
    }

    private void loadItemImageBitmap(final String url, final boolean blur, final OnLoadItemImageBitmapListener listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpResult result = GBNetworkManager.instance().get(url, null);
                // A non-2xx answer, or a body that is not an image, counts as a failure.
                Bitmap decoded = result.is2XX() ? BitmapFactory.decodeByteArray(result.getBody(), 0, result.getBody().length) : null;
                // Blurring runs here, on the worker thread, only on a decoded image.
                final Bitmap bitmap = blur && decoded != null ? Blur.fastblur(mContext, decoded, BLUR_RADIUS) : decoded;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            listener.onImageLoaded(url, bitmap);
                        } else {
                            listener.onImageLoadFailed(url);
                        }
                    }
                });
            }
        });
    }

    private static final int BLUR_RADIUS = 15;

    /** The favourites (the bookmarks), in the order of their ids. */
    public List<GBItem> getFavorites() {
        List<GBItem> items = new ArrayList<>();
        // Sorted as strings, so id "10" comes before "9". Every value is a JSON string, as
        // setFavorite stores it.
        for (Object json : new java.util.TreeMap<>(favorites().getAll()).values()) {
            items.add(readFavorite((String) json));
        }
        return items;
    }

    /** The favourite of the id, null when it is none. */
    public GBItem getFavorite(String id) {
        String json = favorites().getString(id, null);
        return json == null ? null : readFavorite(json);
    }

    private static GBItem readFavorite(String json) {
        try {
            return GBItem.fromJson(new ObjectMapper().readTree(json));
        } catch (IOException e) {
            // A stored favourite that is not readable JSON throws.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A page of an item's comments at the url (its comments URL, or a page's "nextpage"), as a feed
     * page of "comment" items. Nothing is cached, so forceDownload changes nothing.
     */
    public void getComments(IDataManager.ItemsListener listener, String url, boolean forceDownload) {
        // Always marked as a first page, even for a "nextpage" url.
        getItems(listener, url, null, false);
    }

    /**
     * Downloads the item's photo into the cache folder; the listener hears its file's path on the
     * main thread. Nothing is heard when there is no url or no photo. The size asked (-1: as it is)
     * is not used by the backend replacement.
     */
    public void getItemPhoto(final String itemId, final String url, final IDataManager.ImageListener listener, int width, int height) {
        if (url == null || url.isEmpty()) {
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpResult result = GBNetworkManager.instance().get(url, null);
                // A failed download is not reported to the listener.
                if (!result.is2XX()) {
                    return;
                }
                // The file name comes from the url's hash, so the same url overwrites the same
                // file, e.g. hash 255 gives "photo-ff".
                final java.io.File file = new java.io.File(mContext.getCacheDir(), "photo-" + Integer.toHexString(url.hashCode()));
                try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
                    out.write(result.getBody());
                } catch (IOException e) {
                    GBLog.w(TAG, "Photo not saved " + url);
                    return;
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.imageRetrieved(itemId, file.getAbsolutePath());
                    }
                });
            }
        });
    }

    /** As getSettingsBitmap: a settings image is shown at the size of its view. */
    public Bitmap getSettingsBitmap(String url, int width, int height) {
        // Width and height have no effect.
        return getSettingsBitmap(url);
    }

    public interface OnNewsletterSubscribeListener {
        void onNewsletterSubscribe(boolean subscribed);
    }

    /** Signs the e-mail up to the newsletter of the widget; the listener hears whether it worked. */
    public void subscribeNewsletter(final String email, final String widgetId, final OnNewsletterSubscribeListener listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<>();
                params.put("email", email);
                params.put("widgetId", widgetId);
                HttpResult result = GBNetworkManager.instance().post(GBLinksManager.getAppBaseURL() + "/apiv3/newsletter/subscribe", params);
                boolean subscribed = false;
                try {
                    // Subscribed only on a 2xx answer whose "success" is true; a missing field
                    // counts as false.
                    subscribed = result.is2XX() && new ObjectMapper().readTree(result.getBody()).path("success").asBoolean(false);
                } catch (IOException e) {
                    GBLog.w(TAG, "Unreadable newsletter answer");
                }
                final boolean answer = subscribed;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onNewsletterSubscribe(answer);
                    }
                });
            }
        });
    }

    /** The first page of the section's users, at its search URL. */
    public void searchUsers(IDataManager.ItemsListener listener, String sectionId, int subsectionIndex, boolean useCache, Map<String, String> params) {
        // Goes through searchUsersByGeoloc, so a [GEOLOC] in the section's search url is filled
        // in; no sorting, first page.
        searchUsersByGeoloc(listener, Settings.getGbsettingsSectionsSearchurl(sectionId), sectionId, subsectionIndex, null, useCache, false, false, params);
    }

    /**
     * A page of users at the url, the params (keywords, filters) and the sorting added to its
     * query; isLoadMore marks the answer as a next page, the other flags are request options the
     * backend replacement does not need.
     */
    public void searchUsers(IDataManager.ItemsListener listener, String url, String sectionId, int subsectionIndex, String sortingName,
                            boolean useCache, boolean isLoadMore, boolean forceDownload, boolean isSearch, Map<String, String> params) {
        // A copy, so the caller's map is not changed; params must not be null.
        HashMap<String, String> query = new HashMap<>(params);
        if (sortingName != null) {
            // "sorting" is sent only when a sorting is given.
            query.put("sorting", sortingName);
        }
        getItems(listener, url, query, isLoadMore);
    }

    /** As searchUsers, from where the device is: [GEOLOC] becomes "lat,lon", or "," with no location known. */
    public void searchUsersByGeoloc(IDataManager.ItemsListener listener, String url, String sectionId, int subsectionIndex, String sortingName,
                                    boolean useCache, boolean isLoadMore, boolean forceDownload, Map<String, String> params) {
        Location location = GBGeolocManager.getInstance().getLastLocation();
        // For example "48.5,2.25", or "," with no location known.
        String place = location != null ? location.getLatitude() + "," + location.getLongitude() : ",";
        // Every [GEOLOC] in the url is replaced, not only the first.
        searchUsers(listener, url.replace("[GEOLOC]", place), sectionId, subsectionIndex, sortingName, useCache, isLoadMore, forceDownload, true, params);
    }
}
