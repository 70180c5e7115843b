package com.obvizo.v2.core.data.languages;

import com.obvizo.v2.data.Settings;

/**
 * The app's texts, from the "languages" settings. Date patterns hold the tags of
 * CommonConstants.DateTagFormatter.
 */
public class Languages {

    private static String get(String key) {
        return Settings.at("languages/" + key).asText("");
    }

    public static String getCancel() {
        return get("cancel");
    }

    public static String getTabText(String key) {
        return get("tabs/" + key);
    }

    public static String getEventStartDatePattern() {
        return get("eventstartdate");
    }

    public static String getAtHour() {
        return get("athour");
    }

    public static String getEventStartsEndsSameDayPattern() {
        return get("eventstartsendssameday");
    }

    public static String getFromHourToHour() {
        return get("fromhourtohour");
    }

    public static String getFromStartDateToEndDate() {
        return get("fromstartdatetoenddate");
    }

    public static String getNow() {
        return get("now");
    }

    public static String getBuyTicket() {
        return get("buyticket");
    }

    //region Browser and video players
    public static String getSomethingWrongHappened() {
        return get("somethingwronghappened");
    }
    //endregion

    //region Notifications
    public static String getYourMessage() {
        return get("yourmessage");
    }

    public static String getReply() {
        return get("reply");
    }
    //endregion
}
