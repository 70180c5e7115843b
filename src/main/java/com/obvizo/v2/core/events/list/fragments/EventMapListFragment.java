/*
 * Shows a list of events as pins on a Google map and opens an event's detail screen when its info
 * window is tapped. onResume obtains the map asynchronously and stores it in mMap, and
 * refreshEventPoints does nothing until that has happened. Each refresh clears the map, adds one
 * marker per event id with a nonzero position, widens the lat/lng box and requests the pin image
 * for that event. DataManager reports downloaded images through imageRetrieved, which finds the
 * marker by place id and replaces its icon with a scaled, tinted bitmap. mCurrentMarkers is the
 * lookup shared by marker creation, info-window clicks and icon updates.
 */
package com.obvizo.v2.core.events.list.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.PermissionsUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.maps.utils.GBMapMarkerKeeper;
import com.obvizo.v2.data.Settings;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own info-window adapter, installed in refreshEventPoints, and as the image listener
 * handed to DataManager for pin downloads.
 */
public class EventMapListFragment extends SupportMapFragment implements IDataManager.ImageListener, GoogleMap.InfoWindowAdapter {

    private static String TAG = EventMapListFragment.class.getSimpleName();

    /**
     * Map
     */
    private GoogleMap mMap;

    /**
     * Min max points
     */
    private float latMin = 160;
    private float lgMin = 180;

    /**
     * Start values lie beyond the valid latitude (±90) and longitude (±180) range in the opposite
     * direction, so the first point added replaces both the min and the max; refreshEventPoints
     * restores these values before each redraw.
     */
    private float latMax = -160;
    private float lgMax = -180;

    /**
     * Read by the navbar padding, the detail intent and the per-section default map area lookup.
     */
    private String mSectionId = "";
    private int mSubsectionIndex = -1;

    /**
     * Pins
     */
    private float screenDensity = 1;

    /**
     * Markers
     */
    private Map<String, GBMapMarkerKeeper> mCurrentMarkers = new LinkedHashMap<String, GBMapMarkerKeeper>();

    /**
     * The framework re-creates fragments through this constructor; mSectionId is then read back
     * from the arguments in onCreateView.
     */
    public EventMapListFragment() {
    }

    /**
     * Sets the field immediately and also mirrors it into the arguments bundle under the key
     * sectionId.
     */
    public EventMapListFragment(String sectionId) {
        mSectionId = sectionId;
        Bundle args = new Bundle();
        args.putString("sectionId", sectionId);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // A missing key falls back to the empty string rather than null.
            mSectionId = getArguments().getString("sectionId", "");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {

        // Screen density
        screenDensity = getResources().getDisplayMetrics().density;
        // Densities below 1, such as 0.75, truncate to 0 and are replaced by 1, while 1.5 or 2.625
        // are kept as they are, so pin scaling never uses a density under 1.
        screenDensity = ((int) screenDensity == 0 ? 1 : screenDensity);

        // The callback can run after onResume returns, so mMap stays null until then and
        // refreshEventPoints only logs a warning in that interval.
        getMapAsync(new OnMapReadyCallback() {

            @Override
            public void onMapReady(GoogleMap googleMap) {
                mMap = googleMap;

                // Location display needs the location permission; the info-window click listener
                // is bound either way.
                if (mMap != null) {
                    // Enable location
                    if (PermissionsUtils.isLocationPermissionGranted()) {
                        mMap.setMyLocationEnabled(true);
                    }
                    // Top padding equal to the collapsed navbar height moves the map's controls
                    // and camera centre below that strip.
                    mMap.setPadding(0, NavbarUtils.getCollapsedNavbarHeight(mSectionId), 0, 0);

                    // Bind listeners
                    mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

                        @Override
                        public void onInfoWindowClick(Marker marker) {
                            if (mCurrentMarkers != null) {
                                // Markers are keyed by place id, so look up the keeper holding this marker
                                GBMapMarkerKeeper gbMapMarkerWrapper = null;
                                for (GBMapMarkerKeeper keeper : mCurrentMarkers.values()) {
                                    // A linear scan takes the first keeper whose marker equals the
                                    // tapped one; a tap on a marker not tracked here does nothing.
                                    if (marker.equals(keeper.getMarker())) {
                                        gbMapMarkerWrapper = keeper;
                                        break;
                                    }
                                }

                                if (gbMapMarkerWrapper != null) {
                                    ArrayList<GBItem> eventClicked = new ArrayList<GBItem>(1);

                                    eventClicked.add(gbMapMarkerWrapper.getItem());

                                    Activity activity = getActivity();
                                    // The detail screen gets a one-element list and index 0, so it
                                    // shows only the tapped event.
                                    Intent intent = NavigationAndDetailsFactory.createEventDetailIntent(mSectionId, eventClicked, 0, activity);
                                    activity.startActivity(intent);
                                    activity.overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
                                }
                            }
                        }
                    });
                } else {
                    GBLog.w(TAG, "Map is null");
                }
            }
        });
        super.onResume();
    }

    /**
     * Refresh the min max points of the map
     *
     * @param lat the lat of the point we want to add
     * @param lg  the lg of the point we want to add
     */
    private void setMaxAndMinLatAndLg(float lat, float lg) {
        // Each call can only widen the box, so after all markers are added it spans every plotted
        // point.
        latMax = Math.max(lat, latMax);
        latMin = Math.min(lat, latMin);

        lgMax = Math.max(lg, lgMax);
        lgMin = Math.min(lg, lgMin);
    }

    public void refreshEventPoints(final List<GBEvent> eventsList, int subsectionIndex) {
        if (mMap != null) {

            // Clear the map
            mSubsectionIndex = subsectionIndex;
            // Both the map and the keeper map are cleared, so markers from a previous list can't
            // answer clicks or icon callbacks.
            mMap.clear();
            mCurrentMarkers.clear();

            // Reset values
            latMin = 160;
            lgMin = 180;
            latMax = -160;
            lgMax = -180;

            if (eventsList == null || eventsList.size() == 0) {
                GBLog.w(TAG, "No places to draw");
            } else {
                final int nbPoints = eventsList.size();

                // Info windows
                mMap.setInfoWindowAdapter(this);

                // Show markers
                for (int i = 0; i < nbPoints; i++) {
                    GBEvent place = eventsList.get(i);

                    // Get the longitude and latitude
                    float longitude = Float.valueOf(place.getLongitude());
                    float latitude = Float.valueOf(place.getLatitude());
                    // A position of exactly (0, 0) is treated as no location; the event gets no
                    // marker and does not affect the bounds.
                    if (latitude != 0 || longitude != 0) {
                        // Create the POI and add it to the map
                        LatLng POI = new LatLng(latitude, longitude);

                        // Check if the place exist in the map
                        if (mCurrentMarkers.get(place.getId()) == null) {
                            Marker marker = mMap.addMarker(new MarkerOptions().position(POI).title(place.getTitle()).snippet(place.getAddress()));

                            final GBMapMarkerKeeper markerKeeper = new GBMapMarkerKeeper(marker, place.getId(), i, place.getPinIconUrl(), place.getPinIconColor(), place);
                            // updateMarker later matches the photoId of each finished download
                            // against this place id.
                            mCurrentMarkers.put(place.getId(), markerKeeper);

                            // Add the place to the min max points of the map
                            setMaxAndMinLatAndLg(latitude, longitude);

                            // Download pin image
                            DataManager.instance().getItemPhoto(place.getId(), place.getPinIconUrl(), this, -1, -1);
                        }
                    }
                }

                // No event has a place: nothing to bound, the camera is not moved.
                if (mCurrentMarkers.isEmpty()) {
                    // Without any marker the min/max fields still hold their start values, so no
                    // bounds are built from them.
                    return;
                }

                // Show points bounds
                final LatLngBounds latLngBounds = new LatLngBounds(new LatLng(latMin, lgMin), new LatLng(latMax, lgMax));

                GBLog.d(TAG, "mins: " + String.valueOf(latMin) + " " + String.valueOf(lgMin) + " maxs: " + String.valueOf(latMax) + " " + String.valueOf(lgMax));

                // The camera is positioned inside a one-shot camera-change listener; the scrollBy
                // at the end of this method fires it, and it unregisters itself after moving.
                mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

                    @Override
                    public void onCameraChange(CameraPosition cameraPosition) {
                        float customLat = Settings.getGbsettingsSectionsDefaultmapareaLat(mSectionId);
                        float customLong = Settings.getGbsettingsSectionsDefaultmapareaLon(mSectionId);
                        int customZoom = Settings.getGbsettingsSectionsDefaultmapareaZoom(mSectionId);

                        // A stored lat or lon of -180 means the section has no default area, so
                        // the camera falls back to the markers.
                        if (customLat != -180 && customLong != -180) {
                            // Zoom is clamped to 2..21; for example a stored 25 becomes 21 and a
                            // stored 0 becomes 2.
                            customZoom = Math.min(Math.max(2, customZoom), 21);

                            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(customLat, customLong), customZoom));
                        } else {
                            // With one marker, latMax/lgMax equal its point and a fixed zoom of
                            // 17 is used. Otherwise the bounds get 70 px of padding.
                            if (mCurrentMarkers.size() > 1) {
                                mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 70));
                            } else {
                                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latMax, lgMax), 17));
                            }
                        }

                        // Removing the listener stops the moveCamera calls above, and any later
                        // pan or zoom, from firing this block again and snapping the view back.
                        mMap.setOnCameraChangeListener(null);
                    }
                });

                // A one-pixel scroll causes a camera change, which runs the listener set just
                // above.
                mMap.moveCamera(CameraUpdateFactory.scrollBy(1, 1));
            }
        } else {
            GBLog.w(TAG, "Map is null");
        }
    }

    @Override
    public View getInfoContents(Marker marker) {
        // A new view is inflated each time a marker's window opens, filled from the marker's title
        // and snippet (the event title and address).
        View view = getActivity().getLayoutInflater().inflate(R.layout.maps_infos_window, null);

        TextView title = (TextView) view.findViewById(R.id.maps_info_title);
        TextView subtitle = (TextView) view.findViewById(R.id.maps_info_subtitle);
        ImageView icon = (ImageView) view.findViewById(R.id.maps_info_icon);

        title.setText(marker.getTitle());
        subtitle.setText(marker.getSnippet());

        icon.setColorFilter(Color.GRAY);

        return view;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null makes the map draw its default window frame and put the view from
        // getInfoContents inside it.
        return null;
    }

    /**
     * Pin callback and Icons
     */
    @Override
    public void imageRetrieved(String photoId, String absoluteUrl) {
        GBLog.i(TAG, "image retrieved: " + absoluteUrl + "    id = " + photoId);
        updateMarker(photoId, absoluteUrl);
    }

    private void updateMarker(String markerId, String iconAbsoluteUrl) {
        // Callbacks that arrive before any marker exists, or after the markers were cleared,
        // change nothing.
        if (mMap != null && !mCurrentMarkers.isEmpty()) {
            Iterator<GBMapMarkerKeeper> it = mCurrentMarkers.values().iterator();
            GBMapMarkerKeeper wrapperMarkerToUpdate = null;
            boolean markerFound = false;

            // Stops at the first keeper whose place id matches, leaving it in
            // wrapperMarkerToUpdate.
            while (it.hasNext() && !markerFound) {
                wrapperMarkerToUpdate = it.next();
                if (markerId.contentEquals(wrapperMarkerToUpdate.getPlaceId())) {
                    markerFound = true;
                }
            }

            if (markerFound) {
                try {
                    // Get image from filesystem
                    Bitmap b = BitmapFactory.decodeFile(iconAbsoluteUrl);
                    // BitmapFactory.decodeFile returns null for a file it can't read; the
                    // exception that then arises in createScaledPin is caught below and logged,
                    // and the marker keeps its default pin.
                    wrapperMarkerToUpdate.getMarker().setIcon(BitmapDescriptorFactory.fromBitmap(UiUtils.createColoredBitmap(createScaledPin(b), wrapperMarkerToUpdate.getPinIconColor())));
                    // An anchor of 0.5/0.5 centres the icon on the point instead of the default
                    // bottom-centre anchor.
                    wrapperMarkerToUpdate.getMarker().setAnchor(0.5f, 0.5f);
                } catch (Exception e) {
                    GBLog.e(TAG, e.getMessage(), e);
                }
            }
        }
    }

    private Bitmap createScaledPin(Bitmap b) {
        // Size is the source size times density divided by 4.5; for example a 90×90 source at
        // density 2 gives 40×40.
        int width = (int) ((b.getWidth() * screenDensity) / 4.5f);
        int height = (int) ((b.getHeight() * screenDensity) / 4.5f);

        return Bitmap.createScaledBitmap(b, width, height, true);
    }
}
