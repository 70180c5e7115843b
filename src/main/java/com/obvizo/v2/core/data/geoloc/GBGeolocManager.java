package com.obvizo.v2.core.data.geoloc;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.obvizo.v2.GBApplication;

/**
 * The device's location, as its location service last knew it.
 */
public class GBGeolocManager {

    private static GBGeolocManager sInstance;

    public static synchronized GBGeolocManager getInstance() {
        if (sInstance == null) {
            sInstance = new GBGeolocManager();
        }
        return sInstance;
    }

    /** The last fix of the GPS, else of the network; null without one or without the permission. */
    @SuppressWarnings("MissingPermission")
    public Location getLastLocation() {
        LocationManager locations = (LocationManager) GBApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);
        try {
            // The GPS fix is taken first. The network's fix is used only when GPS has none.
            Location location = locations.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return location != null ? location : locations.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
