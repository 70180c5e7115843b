/*
 * Keeps one shared tracker that loads the geopush list once, then follows the GPS and opens a
 * prompt each time the device enters an area. start() fetches the list on a single background
 * thread and posts the result to the main thread. There it is stored and, if not empty, location
 * updates are requested on the main looper. Because the stored list and the set of areas the
 * device is in are only touched on the main thread, they need no locking. Pings reuse the same
 * background thread, so they run one at a time after any pending load.
 */
package com.obvizo.v2.core.geopush;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.notifications.activities.NotifViewActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The geopushes: once the app may read the device's location, it loads them from the backend
 * (GET /apiv3/geopush/list, {"geopushes": [...]}) and follows the location; entering the area of
 * a geopush opens its prompt (NotifViewActivity, extra "geopush"). The prompt's answers are
 * pinged back (POST /apiv3/geopush/ping, id and action).
 */
public class GeopushManager implements LocationListener {

    private static final String TAG = GeopushManager.class.getSimpleName();
    /**
     * Created lazily under the class lock by getInstance().
     */
    private static GeopushManager sInstance;

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<Geopush> mGeopushes = new ArrayList<>();
    /**
     * Ids of the geopushes whose area held the last fix, so each entry opens only one prompt.
     */
    private final Set<Integer> mInside = new HashSet<>();
    private Context mContext;

    public static synchronized GeopushManager getInstance() {
        if (sInstance == null) {
            sInstance = new GeopushManager();
        }
        return sInstance;
    }

    /** Starts following the geopushes, once, when the app may read the location. */
    public void start(Context context) {
        // A set mContext means start already ran. Without permission the method returns before
        // setting it, so a later call made after the grant can still start.
        if (mContext != null || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The application context outlives any caller. It is used later to start the prompt
        // activity from a listener callback.
        mContext = context.getApplicationContext();
        final String url = GBLinksManager.getAppBaseURL() + "/apiv3/geopush/list";
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The network call blocks, so it runs off the main thread. readGeopushes turns a
                // failed or unreadable reply into an empty list.
                final List<Geopush> geopushes = readGeopushes(GBNetworkManager.instance().get(url, null));
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread, the same one that delivers location fixes, so
                        // onLocationChanged never sees a half-filled list.
                        mGeopushes.addAll(geopushes);
                        if (!mGeopushes.isEmpty()) {
                            followLocation();
                        }
                    }
                });
            }
        });
    }

    @SuppressWarnings("MissingPermission")
    private void followLocation() {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        try {
            // Fixes come at most every 10 000 ms and after at least 10 m of movement, and are
            // delivered on the main looper.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 10, this, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            GBLog.w(TAG, "No location: " + e.getMessage());
        }
    }

    /** Opens the prompt of each geopush whose area the device has just entered. */
    @Override
    public void onLocationChanged(Location location) {
        for (Geopush geopush : mGeopushes) {
            // For fixes inside, outside, inside, one prompt opens on the first fix. The id is
            // cleared on the second. Another prompt opens on the third.
            if (!geopush.contains(location)) {
                mInside.remove(geopush.getId());
            } else if (mInside.add(geopush.getId())) {
                // NEW_TASK is needed because mContext is an application context, not an activity.
                mContext.startActivity(new Intent(mContext, NotifViewActivity.class)
                        .putExtra("geopush", geopush)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }

    /** Tells the backend what the user did with the geopush's prompt. */
    public void doGeopushPing(String geopushId, String action) {
        final HashMap<String, String> params = new HashMap<>();
        params.put("id", geopushId);
        params.put("action", action);
        final String url = GBLinksManager.getAppBaseURL() + "/apiv3/geopush/ping";
        // The POST runs on the background thread, after any list load still queued ahead of it.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                GBNetworkManager.instance().post(url, params);
            }
        });
    }

    private static List<Geopush> readGeopushes(HttpResult result) {
        List<Geopush> geopushes = new ArrayList<>();
        // A non-2xx reply leaves the list empty, so start then requests no location updates.
        if (result.is2XX()) {
            try {
                // readTree parses the whole body before the loop, so a malformed body adds no
                // entry. An absent "geopushes" key yields no elements.
                for (JsonNode geopush : new ObjectMapper().readTree(result.getBody()).path("geopushes")) {
                    geopushes.add(new Geopush(geopush));
                }
            } catch (IOException e) {
                GBLog.w(TAG, "Unreadable geopushes");
            }
        }
        return geopushes;
    }

    /**
     * Left empty: only new fixes matter to the tracker.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
