// Stand-in for Google Maps' SupportMapFragment (Play services can't be had here): a support Fragment with an empty view whose map is ready at once.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /** Nothing has to load, so the callback gets this fragment's one map right away. */
    public void getMapAsync(OnMapReadyCallback callback) {
        // No main-thread check here; Google Maps throws IllegalStateException when called off it.
        if (map == null) map = new GoogleMap();
        callback.onMapReady(map);
    }
}
