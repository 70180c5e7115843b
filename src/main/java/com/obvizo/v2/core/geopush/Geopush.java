/*
 * Holds one place-bound push read from the backend's JSON and decides whether a location falls
 * inside its circle. The public constructor reads the JSON fields into the same private
 * constructor that the parcel creator uses, so a geopush sent through an Intent extra comes back
 * with the same eight values.
 */
package com.obvizo.v2.core.geopush;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * A push tied to a place: its message and target (a section and item, or a url) are shown when
 * the device enters its area, a circle of "radius" metres around "latitude", "longitude".
 */
public class Geopush implements Parcelable {

    private final int mId;
    private final String mMessage;
    private final String mSectionId;
    private final String mItemId;
    private final String mUrl;
    private final double mLatitude;
    private final double mLongitude;
    private final float mRadius;

    public Geopush(JsonNode data) {
        // A missing text field gives null and a missing number gives 0 through path(), so an entry
        // with no "radius" gets a zero-metre area. The radius is read as a double and narrowed to
        // float.
        this(data.path("id").asInt(), data.path("message").asText(null), data.path("sectionId").asText(null),
                data.path("itemId").asText(null), data.path("url").asText(null), data.path("latitude").asDouble(),
                data.path("longitude").asDouble(), (float) data.path("radius").asDouble());
    }

    private Geopush(int id, String message, String sectionId, String itemId, String url, double latitude, double longitude, float radius) {
        mId = id;
        mMessage = message;
        mSectionId = sectionId;
        mItemId = itemId;
        mUrl = url;
        mLatitude = latitude;
        mLongitude = longitude;
        mRadius = radius;
    }

    public int getId() {
        return mId;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getSectionId() {
        return mSectionId;
    }

    public String getItemId() {
        return mItemId;
    }

    public String getUrl() {
        return mUrl;
    }

    /** Whether the location is within the area. */
    public boolean contains(Location location) {
        float[] distance = new float[1];
        // distanceBetween writes the distance in metres into distance[0].
        Location.distanceBetween(mLatitude, mLongitude, location.getLatitude(), location.getLongitude(), distance);
        // The edge counts as inside: with a radius of 100 and a distance of exactly 100 metres,
        // the result is true.
        return distance[0] <= mRadius;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (id, the four strings, latitude, longitude, radius) must match the read
        // order in CREATOR, because a parcel holds no field names.
        dest.writeInt(mId);
        dest.writeString(mMessage);
        dest.writeString(mSectionId);
        dest.writeString(mItemId);
        dest.writeString(mUrl);
        dest.writeDouble(mLatitude);
        dest.writeDouble(mLongitude);
        dest.writeFloat(mRadius);
    }

    public static final Creator<Geopush> CREATOR = new Creator<Geopush>() {
        @Override
        public Geopush createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so these reads follow the write order in
            // writeToParcel.
            return new Geopush(in.readInt(), in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readDouble(), in.readDouble(), in.readFloat());
        }

        @Override
        public Geopush[] newArray(int size) {
            return new Geopush[size];
        }
    };
}
