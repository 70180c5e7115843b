// Stand-in for Google Maps' BitmapDescriptor: the image of a marker icon.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    // Stand-in getter.
    public Bitmap getBitmap() {
        return bitmap;
    }
}
