/*
 * Shows a users section's people on a Google map: refreshMapPoints waits for the map, clears old
 * markers, adds one per user with a location and fits the camera to the box around them.
 */
package com.obvizo.v2.core.users.list.fragments;

import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBUser;

import java.util.List;

/**
 * The map of a users section: a marker per user of the page shown, the camera around them.
 */
public class UsersListMapFragment extends SupportMapFragment {

    public UsersListMapFragment() {
    }

    /**
     * The section id travels in the arguments bundle, so it survives the fragment being recreated
     * through the empty constructor.
     */
    public UsersListMapFragment(String sectionId) {
        Bundle args = new Bundle();
        args.putString("sectionId", sectionId);
        setArguments(args);
    }

    /** The markers of the users that have a place (none for null). */
    public void refreshMapPoints(final List<GBItem> points) {
        // getMapAsync runs the callback once the map is ready, so calls made before that are not
        // lost.
        getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                map.clear();
                // Starts with an inverted box so the first located user sets all four edges.
                double south = 90, west = 180, north = -90, east = -180;
                for (GBItem item : points != null ? points : java.util.Collections.<GBItem>emptyList()) {
                    if (item instanceof GBUser && ((GBUser) item).hasLocation()) {
                        GBUser user = (GBUser) item;
                        map.addMarker(new MarkerOptions().position(new LatLng(user.getLatitude(), user.getLongitude())).title(user.getTitle()));
                        south = Math.min(south, user.getLatitude());
                        north = Math.max(north, user.getLatitude());
                        west = Math.min(west, user.getLongitude());
                        east = Math.max(east, user.getLongitude());
                    }
                }
                // The box stays inverted only when no user had a location, and then the camera is
                // not moved. Example: one user at 48.8, 2.3 gives a box of that single point, with
                // 48 dp of padding around it.
                if (south <= north) {
                    map.moveCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(new LatLng(south, west), new LatLng(north, east)),
                            UiUtils.convertDpToPixel(48, getActivity())));
                }
            }
        });
    }
}
