/*
 * Holds constants used across the app: two SharedPreferences names, the custom scheme for in-app
 * links, the date patterns the backend sends, and the output patterns tied to the tags in
 * localized date texts. CommonFormater only stores a pattern and makes a SimpleDateFormat on
 * demand. DateTagFormatter binds each tag to either the start or the end date and to one of the
 * output formatters.
 */
package com.obvizo.v2;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Constants shared by the app: preference names, the link scheme and the date formatters that
 * Utils.reinitFormatters rebuilds from the settings.
 */
public class CommonConstants {

    public static final String STAT_SHARED_PREFERENCES = "stats";
    public static final String APP_GENERAL_SHARED_PREFERENCES = "app_general";
    public static final String DEEP_LINKING_CUSTOM_SCHEME = "inopol://";

    public static class CommonFormater {
        private final String mPattern;

        public CommonFormater(String pattern) {
            mPattern = pattern;
        }

        /**
         * A new SimpleDateFormat is made on each call, so callers never share one instance's parse
         * state. The default locale is read at call time, so month and day names follow the
         * current locale.
         */
        public SimpleDateFormat getDateFormat() {
            return new SimpleDateFormat(mPattern, Locale.getDefault());
        }
    }

    /** The formats the backend's dates come in, tried in this order. */
    public static final CommonFormater[] FORMATERS = {
            new CommonFormater("yyyy-MM-dd'T'HH:mm:ssZ"),
            new CommonFormater("yyyy-MM-dd HH:mm:ss"),
            new CommonFormater("yyyy-MM-dd")
    };

    /**
     * These are not final and can be replaced at run time; "HH:mm" gives a 24-hour time and "dd
     * MMMM yyyy" spells out the month.
     */
    public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATEHOUR = new CommonFormater("HH:mm");
    public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT1 = new CommonFormater("dd/MM/yyyy");
    public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT2 = new CommonFormater("dd MMM yyyy");
    public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT3 = new CommonFormater("dd MMMM yyyy");
    public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT4 = new CommonFormater("EEE dd MMM");
    public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT5 = new CommonFormater("EEEE dd MMMM");
    public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT6 = new CommonFormater("dd/MM");
    public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT7 = new CommonFormater("MMM yyyy");
    public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT8 = new CommonFormater("yyyy");

    /**
     * Says which of an item's two dates a tag is filled from.
     */
    public enum DATE_TYPE { START, END }

    /** The tags that the date patterns of the languages hold, each with the formatter it takes. */
    public enum DateTagFormatter {
        /**
         * A START constant and the END constant with the same number share one formatter object,
         * so both dates in a text come out in the same form.
         */
        START_HOUR(DATE_TYPE.START, "[STARTHOUR]", DATE_OUTPUT_FORMATTER_GB_DATEHOUR),
        START_TXT1(DATE_TYPE.START, "[STARTDATE1]", DATE_OUTPUT_FORMATTER_GB_DATETXT1),
        START_TXT2(DATE_TYPE.START, "[STARTDATE2]", DATE_OUTPUT_FORMATTER_GB_DATETXT2),
        START_TXT3(DATE_TYPE.START, "[STARTDATE3]", DATE_OUTPUT_FORMATTER_GB_DATETXT3),
        START_TXT4(DATE_TYPE.START, "[STARTDATE4]", DATE_OUTPUT_FORMATTER_GB_DATETXT4),
        START_TXT5(DATE_TYPE.START, "[STARTDATE5]", DATE_OUTPUT_FORMATTER_GB_DATETXT5),
        START_TXT6(DATE_TYPE.START, "[STARTDATE6]", DATE_OUTPUT_FORMATTER_GB_DATETXT6),
        START_TXT7(DATE_TYPE.START, "[STARTDATE7]", DATE_OUTPUT_FORMATTER_GB_DATETXT7),
        START_TXT8(DATE_TYPE.START, "[STARTDATE8]", DATE_OUTPUT_FORMATTER_GB_DATETXT8),
        END_HOUR(DATE_TYPE.END, "[ENDHOUR]", DATE_OUTPUT_FORMATTER_GB_DATEHOUR),
        END_TXT1(DATE_TYPE.END, "[ENDDATE1]", DATE_OUTPUT_FORMATTER_GB_DATETXT1),
        END_TXT2(DATE_TYPE.END, "[ENDDATE2]", DATE_OUTPUT_FORMATTER_GB_DATETXT2),
        END_TXT3(DATE_TYPE.END, "[ENDDATE3]", DATE_OUTPUT_FORMATTER_GB_DATETXT3),
        END_TXT4(DATE_TYPE.END, "[ENDDATE4]", DATE_OUTPUT_FORMATTER_GB_DATETXT4),
        END_TXT5(DATE_TYPE.END, "[ENDDATE5]", DATE_OUTPUT_FORMATTER_GB_DATETXT5),
        END_TXT6(DATE_TYPE.END, "[ENDDATE6]", DATE_OUTPUT_FORMATTER_GB_DATETXT6),
        END_TXT7(DATE_TYPE.END, "[ENDDATE7]", DATE_OUTPUT_FORMATTER_GB_DATETXT7),
        END_TXT8(DATE_TYPE.END, "[ENDDATE8]", DATE_OUTPUT_FORMATTER_GB_DATETXT8);

        public final DATE_TYPE dateType;
        public final String tag;
        public final CommonFormater formatter;

        DateTagFormatter(DATE_TYPE dateType, String tag, CommonFormater formatter) {
            this.dateType = dateType;
            this.tag = tag;
            this.formatter = formatter;
        }
    }

    /** A minimal cell over the video's picture, or on the cell's colour. */
    public enum MinimalMode { PICTURE, COLOR }
}
