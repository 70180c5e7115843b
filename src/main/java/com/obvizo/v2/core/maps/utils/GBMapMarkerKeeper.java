package com.obvizo.v2.core.maps.utils;

import com.google.android.gms.maps.model.Marker;
import com.obvizo.v2.core.data.models.content.GBItem;

/**
 * A marker on a map with the item it stands for, the item's place in its list and its pin.
 */
public class GBMapMarkerKeeper {

    private final Marker mMarker;
    private final String mPlaceId;
    private final int mItemPositionInList;
    private final int mPinIconColor;
    private final GBItem mItem;

    /**
     * This holds references only, so the marker and item are the caller's objects. Changes made
     * through getMarker show on the map.
     */
    public GBMapMarkerKeeper(Marker marker, String placeId, int itemPositionInList, String pinIconUrl, int pinIconColor, GBItem item) {
        mMarker = marker;
        mPlaceId = placeId;
        mItemPositionInList = itemPositionInList;
        mPinIconColor = pinIconColor;
        mItem = item;
    }

    public Marker getMarker() {
        return mMarker;
    }

    public String getPlaceId() {
        return mPlaceId;
    }

    public int getItemPositionInList() {
        return mItemPositionInList;
    }

    public int getPinIconColor() {
        return mPinIconColor;
    }

    public GBItem getItem() {
        return mItem;
    }
}
