package com.obvizo.v2.core.data.models.content;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.data.Settings;

import java.util.Date;

/**
 * An event: {"startdate", "enddate", "allday", "when", "address", "shopurl", "xlargethumbnail"} besides the item's fields. Its sort date is
 * its start date, its group date the day of it.
 */
public class GBEvent extends GBItem {

    public GBEvent(JsonNode data) {
        super(data);
    }

    /**
     * The string is tried against CommonConstants.FORMATERS.
     */
    public Date getDateObject(String date) {
        return Utils.parseDate(date, CommonConstants.FORMATERS);
    }

    public Date getDateObject() {
        return getDateObject(getSortDate());
    }

    /**
     * The end date may be absent, in which case null is passed to the parser.
     */
    public Date getEndDateObject() {
        return getDateObject(text("enddate"));
    }

    public String getSortDate() {
        return text("startdate");
    }

    /**
     * Needs a start date of at least ten characters: a missing one throws NullPointerException, a
     * shorter one StringIndexOutOfBoundsException.
     */
    public String getGroupDate() {
        return getSortDate().substring(0, 10);
    }

    /** The backend's word for when the event is ("Today", "This week"…), else its day. */
    public String getWhenString() {
        // has() is also true for a JSON-null "when", which then reads null, not the day.
        return mData.has("when") ? text("when") : getGroupDate();
    }

    public String getAddress() {
        return text("address");
    }

    public String getXLargeThumbnailByDensity() {
        // Falls back to the plain thumbnail only when the key is absent, not when it is JSON null.
        return mData.has("xlargethumbnail") ? text("xlargethumbnail") : getThumbnail();
    }

    /** Where tickets are sold. */
    public String getShopUrl() {
        return text("shopurl");
    }

    public boolean isAllDay() {
        return mData.path("allday").asBoolean(false);
    }

    /** 0 when the event has no place. */
    public float getLatitude() {
        return (float) mData.path("latitude").asDouble(0);
    }

    /**
     * Cast from double to float; 0 when absent.
     */
    public float getLongitude() {
        return (float) mData.path("longitude").asDouble(0);
    }

    public String getPinIconUrl() {
        return text("pinicon");
    }

    public int getPinIconColor() {
        return Settings.color(mData.path("pincolor"));
    }
}
