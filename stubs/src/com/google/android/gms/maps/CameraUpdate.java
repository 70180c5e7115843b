// Stand-in for Google Maps' CameraUpdate: a plain record of one camera move (a target and zoom, bounds to fit, or a scroll in pixels).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    public final LatLng target;
    /** NaN keeps the current zoom. */
    public final float zoom;
    public final LatLngBounds bounds;
    public final int padding;
    public final float scrollX;
    public final float scrollY;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding, float scrollX, float scrollY) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
        this.scrollX = scrollX;
        this.scrollY = scrollY;
    }

    /** Bounds move the target to their centre (the zoom is kept: no view size is known). A scroll uses a 256 px wide world. */
    CameraPosition applyTo(CameraPosition current) {
        // Bounds only recentre here; Google Maps also zooms to fit them within the padding.
        LatLng to = bounds != null ? bounds.getCenter() : target != null ? target : current.target;
        float z = Float.isNaN(zoom) ? current.zoom : zoom;
        if (scrollX != 0 || scrollY != 0) {
            double degreesPerPixel = 360 / (256 * Math.pow(2, z));
            to = new LatLng(to.latitude - scrollY * degreesPerPixel, to.longitude + scrollX * degreesPerPixel);
        }
        return new CameraPosition(to, z);
    }
}
