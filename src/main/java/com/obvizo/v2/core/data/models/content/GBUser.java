package com.obvizo.v2.core.data.models.content;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * A user of a users section, as the users search answers it: "id" (login), "title" (name),
 * "thumbnail" (picture), "url" (profile page), "lat"/"lon" and, for a search from a place,
 * "distance" (km).
 */
public class GBUser extends GBItem {

    public GBUser(JsonNode data) {
        super(data);
    }

    /**
     * Both must be JSON numbers; a string such as "45.2" fails the check.
     */
    public boolean hasLocation() {
        return mData.path("lat").isNumber() && mData.path("lon").isNumber();
    }

    public double getLatitude() {
        // Reads 0.0 when absent, so check hasLocation first.
        return mData.path("lat").asDouble();
    }

    public double getLongitude() {
        return mData.path("lon").asDouble();
    }

    /** Km from the place searched from, -1 when not searched from a place. */
    public double getDistance() {
        return mData.path("distance").asDouble(-1);
    }
}
