// Stand-in for Google Maps' GoogleMap: draws nothing, it keeps the markers, camera, padding and listeners the app sets so a run can read them.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);
        View getInfoContents(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private CameraUpdate lastCameraUpdate;
    private boolean myLocationEnabled;
    private final int[] padding = new int[4];
    private OnInfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnCameraChangeListener cameraChangeListener;
    private boolean reportingCamera;
    private boolean cameraMoved;

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
    }

    /** The camera-change listener hears of a move after it; a move made inside the listener is reported once it returns. */
    public void moveCamera(CameraUpdate update) {
        camera = update.applyTo(camera);
        lastCameraUpdate = update;
        cameraMoved = true;
        if (reportingCamera) return;
        reportingCamera = true;
        try {
            while (cameraMoved && cameraChangeListener != null) {
                cameraMoved = false;
                cameraChangeListener.onCameraChange(camera);
            }
        } finally {
            reportingCamera = false;
            cameraMoved = false;
        }
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /**
     * Needs no location permission here, unlike Google Maps, which throws a SecurityException when
     * enabling without one.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /**
     * Only stored for getPadding; the camera and CameraUpdate's scroll ignore it, whereas in
     * Google Maps padding shifts the camera's centre.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    /**
     * Stored only: no info window is ever shown or tapped here, so this listener and the adapter
     * are never called.
     */
    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    // Stand-in getters: what the app set on the map.
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    public CameraUpdate getLastCameraUpdate() {
        return lastCameraUpdate;
    }

    /** left, top, right, bottom */
    public int[] getPadding() {
        return padding.clone();
    }

    public OnInfoWindowClickListener getOnInfoWindowClickListener() {
        return infoWindowClickListener;
    }

    public InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }

    public OnCameraChangeListener getOnCameraChangeListener() {
        return cameraChangeListener;
    }
}
