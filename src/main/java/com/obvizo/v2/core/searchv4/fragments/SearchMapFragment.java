/*
 * Keeps the last item list given to refreshMapPoints, and redraws it when getMapAsync delivers the
 * map in onResume, also applying the pending info-window listener. Each redraw clears the map and
 * the marker-to-keeper map, then adds a marker for each placed item. The camera then depends on
 * the marker count: none leaves it where it is, one zooms in on it, and several are fitted in
 * their bounding box. getCurrentMarkers exposes the keeper map so a click listener can find the
 * item behind a marker.
 */
package com.obvizo.v2.core.searchv4.fragments;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.maps.utils.GBMapMarkerKeeper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The map of search results: a marker per result that has a place ("latitude", "longitude"; 0, 0
 * is none), titled with it and its "address", and the camera on them. Points given before the map
 * is ready are drawn once it is.
 */
public class SearchMapFragment extends SupportMapFragment {

    private String mSectionId;
    private GoogleMap mMap;
    private GoogleMap.OnInfoWindowClickListener mClickOnMarker;
    private List<GBItem> mItems;
    private final Map<Marker, GBMapMarkerKeeper> mCurrentMarkers = new HashMap<>();

    /**
     * The framework uses this constructor when it recreates the fragment, and it leaves mSectionId
     * null.
     */
    public SearchMapFragment() {
    }

    public SearchMapFragment(String sectionId) {
        mSectionId = sectionId;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map is requested on every resume. Each callback rebinds mMap and redraws the stored
        // items, so points given before the map existed get drawn.
        getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mMap = googleMap;
                mMap.setOnInfoWindowClickListener(mClickOnMarker);
                if (mItems != null) {
                    refreshMapPoints(mItems, -1);
                }
            }
        });
    }

    public void setClickOnMarker(GoogleMap.OnInfoWindowClickListener clickOnMarker) {
        // Works before or after the map is ready: the listener is stored for onMapReady and
        // applied at once if the map already exists.
        mClickOnMarker = clickOnMarker;
        if (mMap != null) {
            mMap.setOnInfoWindowClickListener(clickOnMarker);
        }
    }

    public Map<Marker, GBMapMarkerKeeper> getCurrentMarkers() {
        return mCurrentMarkers;
    }

    public void refreshMapPoints(List<GBItem> items, int subsectionIndex) {
        // The items are stored even when there is no map yet, so onMapReady can draw them later.
        mItems = items;
        if (mMap == null) {
            return;
        }
        mMap.clear();
        mCurrentMarkers.clear();
        // Each bound starts at the opposite extreme, so the first placed point sets all four.
        double south = 90, west = 180, north = -90, east = -180;
        for (int i = 0; i < items.size(); i++) {
            GBItem item = items.get(i);
            double lat = item.getData().path("latitude").asDouble(0);
            double lon = item.getData().path("longitude").asDouble(0);
            // Only exactly 0, 0 is skipped, and missing fields read as 0. A point on the equator
            // or on the prime meridian alone still shows.
            if (lat != 0 || lon != 0) {
                Marker marker = mMap.addMarker(new MarkerOptions().position(new LatLng(lat, lon)).title(item.getTitle())
                        .snippet(item.getData().path("address").asText(null)));
                // The keeper records i, the item's index in the given list, which can differ from
                // the number of markers when some items have no place.
                mCurrentMarkers.put(marker, new GBMapMarkerKeeper(marker, item.getId(), i, null, 0, item));
                south = Math.min(south, lat);
                north = Math.max(north, lat);
                west = Math.min(west, lon);
                east = Math.max(east, lon);
            }
        }
        if (mCurrentMarkers.size() == 1) {
            // With one marker, north and east are its own latitude and longitude, so the camera
            // centers on it at zoom 15.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(north, east), 15));
        } else if (mCurrentMarkers.size() > 1) {
            // The box is padded by 70 pixels. For example, points at (48.8, 2.3) and (45.7, 4.8)
            // give a south-west corner of (45.7, 2.3) and a north-east corner of (48.8, 4.8).
            mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(new LatLng(south, west), new LatLng(north, east)), 70));
        }
    }
}
