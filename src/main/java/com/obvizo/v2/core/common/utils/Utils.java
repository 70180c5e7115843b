/*
 * Static helpers shared across the app for reading streams, checking the Android API level,
 * parsing and formatting dates, validating strings, building CSS snippets, formatting distances,
 * gating screens behind login and shaping event lists. Date output relies on the formatter fields
 * in CommonConstants: reinitFormatters replaces them from Settings, and later calls such as
 * getDateIndicatorsValues and the token replacers read whichever instances are current at call
 * time. Event helpers build on each other: isEventCurrentOrStartingToday calls isEventCurrent,
 * getDateIndicatorsValues fills a map that setDateIndicatorsText renders, and
 * getEventFormattedHour fills localized patterns through the token-replacement methods.
 */
package com.obvizo.v2.core.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.obvizo.inopol.R;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.music.MusicService;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.couponing.favorites.activities.CouponingFavoritesSavedActivity;
import com.obvizo.v2.core.couponing.historical.activities.CouponingHistoricalActivity;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.events.list.indicator.EventListCardIndicator;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.login.activities.GBLoginActivity;
import com.obvizo.v2.core.users.login.activities.TermsDetailClassicActivity;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.SettingsConstants.ContentTemplateType;
import com.obvizo.v2.data.SettingsConstants.TemplateType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.time.DateUtils;

/**
 * Every member is static, and the only field is the log tag, so helpers keep no per-call state
 * here beyond the shared CommonConstants formatters and preferences they touch.
 */
public class Utils {

	final static String TAG = Utils.class.getSimpleName ();

    /**
     * Reads the whole stream as UTF-8; text is only assigned after the copy finishes, so any
     * failure logs and returns null rather than partial text. The stream is not closed here, so
     * the caller keeps ownership of it.
     */
    public static String getTextFromStream (InputStream is) {
        String text = null;
        try {
            final StringWriter stringWriter = new StringWriter();
            IOUtils.copy(is, stringWriter, Charset.forName("UTF-8"));
            text = stringWriter.toString();
        } catch (final Exception e) {
            GBLog.e(TAG, "Can't read text from stream", e);
        }
        return text;
    }

    /**
     * Same contract as the text reader: the full byte content on success, null after logging on
     * any exception, stream left open for the caller.
     */
    public static byte[] getBinaryFromStream(final InputStream inputStream) {
        byte[]data = null;
        try {
            data = IOUtils.toByteArray(inputStream);
        } catch (final Exception e) {
            GBLog.e(TAG, "Can't read bytes from stream", e);
        }
        return data;
    }

    /**
     * Each of these version checks compares SDK_INT with a fixed level, e.g. on a level 24 device
     * hasNougat_API24 is true while hasNougat_API25 is false.
     */
    public static boolean hasJellyBean_API17() {
    	int currentapiVersion = android.os.Build.VERSION.SDK_INT;
    	if (currentapiVersion >= 17 )
    		return true;
    	else
    		return false;
    }

    public static boolean hasKitkat_API19() {
    	int currentapiVersion = android.os.Build.VERSION.SDK_INT;
    	if (currentapiVersion >= 19 )
    		return true;
    	else
    		return false;
    }

	public static boolean hasLollipop_API21() {
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		if (currentapiVersion >= 21 )
			return true;
		else
			return false;
	}

	public static boolean hasMarshmallow_API23() {
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		if (currentapiVersion >= 23 )
			return true;
		else
			return false;
	}

	public static boolean hasNougat_API24() {
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		if (currentapiVersion >= 24 )
			return true;
		else
			return false;
	}

	/**
	 * This return true when the apiVersion is higher or equal than 25
     */
	public static boolean hasNougat_API25() {
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		if (currentapiVersion >= 25 )
			return true;
		else
			return false;
	}


    /**
     * This simply parse a string into a date object following the pattern given in parameter
     * @param dateString date string
     * @param formaters list of formats
     * @return date
     */
    public static Date parseDate (final String dateString, final CommonConstants.CommonFormater[] formaters) {

        // Tries the formatters in array order and keeps the first successful parse; a
        // ParseException or a NullPointerException (null input or a formatter without a format)
        // just moves on to the next one. With no match, or an empty array, null is returned.
        // DateFormat.parse(String) may stop before the end of the text, so a format that matches
        // only a leading part still wins, which makes the order of the array matter.
        Date date = null;
        for (final CommonConstants.CommonFormater formater : formaters) {
            try {
                date = formater.getDateFormat().parse (dateString);
                break;
            } catch (ParseException e) {
                continue;
            } catch (NullPointerException e) {
                continue;
            }
        }
        return date;
    }

	/**
	 * @param date The date you want to get the day from
	 * @return String The day of Month without zero
	 */
	public static String getDayOfMonth(final Date date) {
		// The pattern "d" gives the day without a leading zero, e.g. 5 rather than 05, in the
		// locale taken from settings; any formatting error, such as a null date, yields null.
		SimpleDateFormat formatter = new SimpleDateFormat("d", new Locale(Settings.getGbsettingsDatelocalisationLocale()));
		String result;
		try {
			result = formatter.format(date);
		} catch (Exception e) {
			result = null;
		}

		return result;
	}

	/**
	 * English ordinal suffix chosen by comparing the day, as a string, with fixed lists: 1, 21, 31
	 * give "st", 2, 22 give "nd", 3, 23 give "rd". Every other value, including 11, 12, 13 and
	 * out-of-range days such as 0, keeps "th".
	 */
	public static String getSuffixDateStringForUs (final int day) {
		String dateSuffix = "th";
		String[] suffixSt = {"1","21","31"};
		String[] suffixNd = {"2","22"};
		String[] suffixRd = {"3","23"};
		
		List<String> listSt = Arrays.asList(suffixSt);
		List<String> listNd = Arrays.asList(suffixNd);
		List<String> listRd = Arrays.asList(suffixRd);
		
		if (listSt.contains(String.valueOf(day)))
			dateSuffix = "st";
		else if (listNd.contains(String.valueOf(day)))
			dateSuffix = "nd";
		else if (listRd.contains(String.valueOf(day)))
			dateSuffix = "rd";
		
		return dateSuffix;

    }

	public static String milliSecondsToTimer(long milliseconds){
		String finalTimerString = "";

		// Convert total duration into time
		int hours = (int)( milliseconds / (1000*60*60));
		// Minutes and seconds come from the remainder after whole hours. Example: 3723000 ms gives
		// 1 h, 2 min, 3 s and "01:02:03"; 65000 ms has no hours and gives "01:05".
		int minutes = (int)(milliseconds % (1000*60*60)) / (1000*60);
		int seconds = (int) ((milliseconds % (1000*60*60)) % (1000*60) / 1000);

		// Add hours if there
		if (hours > 0) {
			// Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
			finalTimerString = String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, seconds);
		} else {
			finalTimerString = String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds);
		}

		return finalTimerString;
	}

	public static String secondsToTimer(long seconds){
		// Seconds are scaled to milliseconds, so 125 gives "02:05".
		return milliSecondsToTimer(seconds*1000);
	}

    /**
     * Return a font face to add on the html source
     * @param fontname font name
     * @param filepath font filepath
     * @return font face css rule
     */
    public static String fontFaceCss (final String fontname, final String filepath) {
        return "@font-face { font-family: '" + fontname + "'; src: url('file://" + filepath + "'); }";
    }

    /**
     * Returns the style in an "inline" way to make it work on all renderers
     * @param font font name
     * @param size text size
     * @param color text color
     * @param align text alignment
     * @return css inline font code
     */
    public static String fontCss (final String font, final float size, final int color, final String align) {
        // The size is written as a bare number with no unit, e.g. 14.0f gives "font-size:14.0;";
        // the color int is converted by UiUtils.colorForCss.
        return "font-family:'" + font + "';font-size:" + size + ";color:" + UiUtils.colorForCss (color) + ";text-align:" + align + ";";
    }
    
    /**
     * Same inline style without the text-align part.
     */
    public static String fontCss (final String font, final float size, final int color) {
        return "font-family:'" + font + "';font-size:" + size + ";color:" + UiUtils.colorForCss (color) + ";";
    }
    
    public static String getValidSectionProperty (final String property, final String referenceProperty) {    	
    	// Falls back to the reference value when the property is null or empty; the reference
    	// itself is returned as is, even if null.
    	return (property == null || property.length () == 0) ? referenceProperty : property;
    }

	/**
	 * Only null and "" are rejected; a string of spaces counts as valid.
	 */
	public static boolean isStringValid(String string){
        if (string != null && string.length() > 0)
            return true;

        return false;
    }

	public static boolean isStringNonNull(String string){
		// Also rejects the literal word "null" in any case, e.g. "NULL", which can reach here as
		// text from stored or received data.
		if (isStringValid(string) && !string.equalsIgnoreCase("null"))
			return true;

		return false;
	}

	/**
	 * Returns true when called with no arguments; stops at the first null or empty string.
	 */
	public static boolean areStringValid(String... strings){
		for (String string : strings) {
			if (!isStringValid(string))
				return false;
		}

		return true;
	}

	/** Use this method to stop the music service */
	public static void stopMusicService () {
		// Asks the running MusicService to stop by sending it a command intent through
		// startService; the action and the CMD_NAME extra must match what the service reads.
		Context context = GBApplication.getAppContext ();
		Intent stopIntent = new Intent(context, MusicService.class);
		stopIntent.setAction("ACTION_CMD");
		stopIntent.putExtra("CMD_NAME", "CMD_STOP");
		context.startService(stopIntent);
	}

	/**
	 * The param argument is a regular expression, not a parameter name, and it must contain at
	 * least one capturing group because group(1) is returned. Example: pattern "id=(\\d+)" on
	 * "page?id=42&x=1" returns "42"; with no match the default is returned.
	 */
	public static String findParamInUrl (String url, String param, String defaultValue){
		Pattern p = Pattern.compile(param);
		Matcher m = p.matcher(url);
		if(m.find()){
			return m.group(1);
		}
		return defaultValue;
	}

	public static String getAppUrlInStore () {
		return GBLinksManager.getAppBaseURL() + "/apiv3/download";
	}

	public static boolean isDocEmbedded (String url) {
		// Case-sensitive prefix test against the known online document viewer URLs, over http and
		// https; url must not be null.
		return	url.startsWith ("http://docs.google.com/gview?embedded=true&url=") ||
				url.startsWith ("https://docs.google.com/gview?embedded=true&url=") ||
				url.startsWith ("http://drive.google.com/viewerng/viewer?embedded=true&url=") ||
				url.startsWith ("https://drive.google.com/viewerng/viewer?embedded=true&url=") ||
				url.startsWith ("http://docs.google.com/viewer?url=") ||
				url.startsWith ("https://docs.google.com/viewer?url=");
	}

	public static boolean isDocFile (String url) {

		// Lower-casing first makes ".PDF" match; the test is on the very end of the string, so
		// "file.pdf?x=1" is not a document file.
		url = url.toLowerCase();
		return	url.endsWith(".pdf") ||
				url.endsWith(".doc");
	}

	public static void showAlert(Context context, String title, String message, DialogInterface.OnClickListener onCancelClick, DialogInterface.OnClickListener onOkClick, String okText, DialogInterface.OnClickListener onNeutralClick, String neutralText) {
		// The cancel button is always added with the localized text; the neutral and positive
		// buttons only appear when their text is non-null. A null listener still lets the button
		// dismiss the dialog. show() builds and displays it at once.
		AlertDialog.Builder dlgAlert = new AlertDialog.Builder(context);

		dlgAlert.setTitle(title);
		dlgAlert.setMessage(message);
		dlgAlert.setNegativeButton(Languages.getCancel(), onCancelClick);
		if (neutralText != null) {
			dlgAlert.setNeutralButton(neutralText, onNeutralClick);
		}
		if (okText != null) {
			dlgAlert.setPositiveButton(okText, onOkClick);
		}
		dlgAlert.show();
	}

	public static boolean canResolveIntent(Context c, Intent unresolvedIntent)
	{
		// A null context gives false; otherwise true when at least one activity can handle the
		// intent.
		if(c != null)
		{
			PackageManager packageManager = c.getPackageManager();
			List<ResolveInfo> activities = packageManager.queryIntentActivities(unresolvedIntent, 0);
			if ((activities != null) && (!activities.isEmpty()))
			{
				return true;
			}
		}

		return false;
	}

	public static boolean canResolveIntent(Intent unresolvedIntent)
	{
		// Uses the application context, so it can be called without an activity at hand.
		PackageManager packageManager = GBApplication.getAppContext().getPackageManager();
		if (unresolvedIntent.resolveActivity(packageManager) != null)
			return true;
		else
			return false;
	}

	public static float convertKmIntoMiles(float distanceKilometers){
		// Kilometres times the miles-per-kilometre factor, e.g. 10 km gives about 6.21 miles.
		return distanceKilometers * 0.6213712f;
	}

	public static boolean useMilesByDefault(){
		// Tests the default locale's language code, e.g. "en" gives true and "fr" false; any code
		// containing "en" also matches.
		String language = Locale.getDefault().getLanguage();
		return language.contains ("en");
	}

	public static boolean useMilesFromPreferences(){
		// The preference file name carries the sandbox prefix; when the user never chose a unit,
		// the locale-based default applies.
		SharedPreferences preferences = GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE);
		return preferences.getBoolean("favorite_distance_unit_is_miles", useMilesByDefault());
	}

	public static boolean isRegexValid(final String stringToTest, final String pattern){
		// matches() requires the whole string to fit the pattern, ignoring case; an invalid
		// pattern throws PatternSyntaxException.
		Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(stringToTest);
		return m.matches();
	}

	public static void reinitFormatters() {
        // Replaces the shared static formatters with ones built from the current settings, so
        // formatting done after this call uses the new patterns. In the text patterns every "c"
        // becomes "E" before use, e.g. "cccc d MMMM" becomes "EEEE d MMMM"; the hour pattern is
        // used unchanged.
        CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATEHOUR  = new CommonConstants.CommonFormater (Settings.getGbsettingsDatelocalisationFormathour());
        CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT1  = new CommonConstants.CommonFormater (Settings.getGbsettingsDatelocalisationFormattxt1().replace("c", "E"));
        CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT2  = new CommonConstants.CommonFormater (Settings.getGbsettingsDatelocalisationFormattxt2().replace("c", "E"));
        CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT3  = new CommonConstants.CommonFormater (Settings.getGbsettingsDatelocalisationFormattxt3().replace("c", "E"));
        CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT4  = new CommonConstants.CommonFormater (Settings.getGbsettingsDatelocalisationFormattxt4().replace("c", "E"));
        CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT5  = new CommonConstants.CommonFormater (Settings.getGbsettingsDatelocalisationFormattxt5().replace("c", "E"));
        CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT6  = new CommonConstants.CommonFormater (Settings.getGbsettingsDatelocalisationFormattxt6().replace("c", "E"));
        CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT7  = new CommonConstants.CommonFormater (Settings.getGbsettingsDatelocalisationFormattxt7().replace("c", "E"));
        CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT8  = new CommonConstants.CommonFormater (Settings.getGbsettingsDatelocalisationFormattxt8().replace("c", "E"));

    }

	public static boolean isEmail(String email) {
		// The top-level domain must be at least 2 letters. The pattern is compiled case-insensitively,
		// so upper-case letters are allowed too.
		String  expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
		CharSequence inputStr = email;
		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(inputStr);
		return matcher.matches();
	}

	public static Boolean isPhone (String phoneString) {
		boolean isDouble = false;
		try {
			// Spaces, dots and hyphens are stripped and the rest must parse as a number, e.g. "06
			// 12-34.56" becomes "06123456". Double.parseDouble also accepts a leading plus sign.
			String number = phoneString.replace(" ", "").replace(".", "").replace("-", "");
			Double.parseDouble(number);
			isDouble =  true;
		}
		catch (NumberFormatException nfe) {
			isDouble = false;
		}
		// The length test uses the original string, separators included, so "12 34" with 5
		// characters is rejected.
		return isDouble && phoneString.length() > 5;
	}

	public static boolean wasAppUpdated(Context context) {
		// The current version code is saved on every call, so only the first call after a version
		// increase returns true; later calls return false until the next update. On a first run
		// the stored default 0 is lower than any positive version code, which also gives true. If
		// package info is missing, nothing is stored and false is returned.
		boolean wasUpdated = false;
		int versionCode = -1;

		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = pinfo.versionCode;
			SharedPreferences preferences = context.getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.APP_GENERAL_SHARED_PREFERENCES, Context.MODE_PRIVATE);
			int lastVersionCode = preferences.getInt("GB_VERSION_CODE", 0);
			preferences.edit().putInt("GB_VERSION_CODE", versionCode).apply();
			if (lastVersionCode < versionCode) {
				wasUpdated = true;
			}
		} catch (PackageManager.NameNotFoundException e) {}
		return wasUpdated;
	}

    public static String getFormattedDate (final CommonConstants.CommonFormater parser, final String datestring) {
        String result = "";
        // Parses with the shared CommonConstants.FORMATERS list, then formats with the given
        // formatter; if either step fails the result is an empty string, not null.
        final Date date = parseDate(datestring,  CommonConstants.FORMATERS);
        if (date == null) {
            GBLog.e (TAG, "Date object doesn't exist");
        } else {
            try {
                result = parser.getDateFormat ().format (date);
            } catch (final Exception e) {
                GBLog.e (TAG, "Date impossible to format", e);
            }
        }
        return result;
    }

    public static String replaceTokensWithFormattedDates (final String input, final Date startDate, final Date endDate) {

        // Start-date tokens are replaced first; end-date tokens are only replaced when endDate is
        // non-null, otherwise they stay in the text as written.
        String output = replaceTokensWithFormattedDate (input, startDate, CommonConstants.DATE_TYPE.START);
    	if (endDate != null) {
    		output = replaceTokensWithFormattedDate (output, endDate, CommonConstants.DATE_TYPE.END);
    	}
    	return output;
    }

    public static String replaceTokensWithFormattedDate (final String input, final Date date, final CommonConstants.DATE_TYPE dateType) {
        String output = input;
        // Every tag formatter whose date type matches replaces all occurrences of its tag, as
        // plain text rather than a regex, with the date formatted by that tag's own formatter.
        for (final CommonConstants.DateTagFormatter format : CommonConstants.DateTagFormatter.values ()) {
            if (format.dateType == dateType) {
                output = output.replace (format.tag, format.formatter.getDateFormat ().format (date));
            }
        }
        return output;
    }

	public static String getFinalColorString(String color){
		// Only a 4-character "#rgb" value is extended, by doubling each digit: "#abc"
		// becomes "#aabbcc". Everything else, including null, is returned unchanged.
		if (color != null && !color.isEmpty() && color.startsWith("#") && color.length() == 4) {
			String candidate = color.substring(1, 4);
			return "#" + candidate.charAt(0) + candidate.charAt(0) + candidate.charAt(1) + candidate.charAt(1) + candidate.charAt(2) + candidate.charAt(2);
		}
		return color;
	}


    public static String getLTRBlockquoteFormat () {
        // Mirror images: left-to-right text gets the wide padding and the border on the left,
        // right-to-left text gets them on the right.
        return "padding-left: 20px; padding-right: 8px; border-left-width: 5px;";
    }

    public static String getRTLBlockquoteFormat () {
        return "padding-left: 8px; padding-right: 20px; border-right-width: 5px;";
    }

	/**
	 * Create an image file for storing with unique name.
	 * @return file
	 * @throws IOException
	 */
	public static File createImageFile() throws IOException {
		// The timestamp is to the second, and createTempFile adds a generated part between prefix
		// and suffix, so two calls in the same second still get distinct names. It throws
		// IOException when the public Pictures directory cannot hold the file.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File image = File.createTempFile(
				imageFileName,  /* prefix */
				".jpg",         /* suffix */
				storageDir      /* directory */
		);
		return image;
	}

	public static String getDistanceString(int distance){
		// distance is in metres and becomes kilometres with their fraction before any miles conversion.
		// For example, 1500 m shows as "0.9 miles" or "1.5km".
		float distanceInKm = distance/1000f;
		String descValue = "";
		// Zero or a negative distance gives an empty string.
		if (distance > 0 ) {
			if (Utils.useMilesFromPreferences()) {
				float valueInMiles = Utils.convertKmIntoMiles(distanceInKm);
				// The cut-off is 100 km, not 100 miles: 150 km is about 93.2 miles but takes the
				// whole-number branch and gives "93 miles", while 50 km gives "31.1 miles".
				if (distanceInKm < 100)
					descValue = new DecimalFormat("###.#").format(valueInMiles) + " miles";
				else
					descValue = (int) valueInMiles + " miles";
			} else {
				// Below 1 km metres are shown as is, e.g. 540 gives "540m"; from 1 km up to 100 km
				// one decimal is kept, e.g. 12340 gives "12.3km"; from 100 km the value is cut to
				// whole kilometres. DecimalFormat uses the default locale's decimal separator.
				if (distanceInKm < 1) {
					if (distance < 10)
						descValue = new DecimalFormat("#.#").format(distance) + "m";
					else
						descValue = distance + "m";
				} else if (distanceInKm < 100)
					descValue = new DecimalFormat("###.#").format(distanceInKm) + "km";
				else
					descValue = (int) distanceInKm + "km";
			}
		}
		return descValue;
	}

	public static void copyTextToClipboard(Context context, String content) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// The same text is used as the clip label and as its content.
		ClipData clip = ClipData.newPlainText(content, content);
		clipboard.setPrimaryClip(clip);
	}

	public static void handleDetailIframes(WebView webV, String sectionId) {
		// Runs only when iframe handling is not disabled for the section. The script first hides
		// overlays added by an earlier run, found by their marker class, so repeated calls do not
		// stack them. It then adds over each iframe a transparent, absolutely positioned block
		// inside a link to the iframe's src, so a tap follows that link. Sizes and positions are
		// read from the page layout at the moment the script runs.
		if (!Settings.getGBSettingsSectionsDisableiframemanagement(sectionId)) {
			// Hides previous overlays, then puts a clickable link over each iframe
			String url = "javascript:var listLaBonnette = document.getElementsByClassName('labonnette');for (var i = 0, l = listLaBonnette.length; i < l; i++) {   var labonnette = listLaBonnette[i];   labonnette.style.display = 'none';}var iframes = document.getElementsByTagName('iframe');for (var i = 0, l = iframes.length; i < l; i++) {   var iframe = iframes[i],   a = document.createElement('a');   a.setAttribute('href', iframe.src);   a.setAttribute('class', 'labonnette');   d = document.createElement('div');   d.style.width = iframe.offsetWidth + 'px';   d.style.height = iframe.offsetHeight + 'px';   d.style.top = iframe.offsetTop + 'px';   d.style.left = iframe.offsetLeft + 'px';   d.style.position = 'absolute';   d.style.opacity = '0';   d.style.filter = 'alpha(opacity=0)';   d.style.background = 'black';   a.appendChild(d);   iframe.offsetParent.appendChild(a);}";
			webV.loadUrl(url);
		}
	}
			

    public static ContentTemplateType getArticleContentTypeByDefault (final String sectionId) {

        final SettingsConstants.TemplateType templateType = Settings.getGbsettingsSectionsDetailTemplate(sectionId);
    	ContentTemplateType type;
    	// Maps the section's detail template to a content layout, e.g.
    	// ARTICLE_DETAIL_TOOLBAR_SWIPE gives BANNER_INFOS; any template not listed falls back to
    	// CLASSIC.
    	switch (templateType) {
			case ARTICLE_DETAIL_CLASSIC:
				type = ContentTemplateType.BANNER_NO_NAVBAR;
				break;
			case ARTICLE_DETAIL_TOOLBAR_ANDROID:
				type = ContentTemplateType.CLASSIC;
				break;
			case ARTICLE_DETAIL_TOOLBAR_SWIPE:
				type = ContentTemplateType.BANNER_INFOS;
				break;
			case ARTICLE_DETAIL_TOOLBARUP:
				type = ContentTemplateType.BANNER;
				break;
			default:
				type = ContentTemplateType.CLASSIC;
				break;
		}

        return type;
    }

	public static boolean isEventCurrent(GBEvent event) {
		Date now = new Date();
		Date eventStartDate = event.getDateObject();
		Date eventEndDate = event.getEndDateObject();
		// The event must have started before now and either have started today or end after now.
		// Example: started yesterday and ending tomorrow gives true; started yesterday with no end
		// date gives false; a start later today gives false. The start date must be non-null.
		return (eventStartDate.before(now)) && (DateUtils.isSameDay(now, eventStartDate) || (eventEndDate != null && eventEndDate.after(now)));
	}

	public static boolean isEventCurrentOrStartingToday(GBEvent event) {
		Date now = new Date();
		Date eventStartDate = event.getDateObject();
		// Adds events starting today but not yet begun, which isEventCurrent alone excludes.
		return DateUtils.isSameDay(now, eventStartDate) || isEventCurrent(event);
	}

	public static String getEventFormattedHour(GBEvent event, SettingsConstants.BulletDisplayType bulletDisplayType) {
		Date eventStartDate = event.getDateObject();
		Date eventEndDate = event.getEndDateObject();
		boolean bulletIsHour = bulletDisplayType == SettingsConstants.BulletDisplayType.HOUR;
		String ret = "";
		// With no start date the result stays empty.
		if (eventStartDate != null) {
			// All-day events only get text for hour bullets, using the start-date pattern; other
			// bullet types get an empty string.
			if (event.isAllDay()) {
				if (bulletIsHour){
					String hourPattern = Languages.getEventStartDatePattern();
					ret = replaceTokensWithFormattedDates(hourPattern, eventStartDate, eventEndDate);
				}
			} else {
				// Start and end on the same day: identical instants give a single time, differing
				// ones a start-to-end range whose pattern depends on the bullet type.
				if (eventEndDate != null && DateUtils.isSameDay(eventStartDate, eventEndDate)){
					if (DateUtils.isSameInstant(eventEndDate, eventStartDate)) {
						String hourPattern;
						if (bulletIsHour) hourPattern = Languages.getEventStartDatePattern();
						else hourPattern = Languages.getAtHour();
						ret = replaceTokensWithFormattedDates(hourPattern, eventStartDate, eventEndDate);
					} else {
						if (bulletIsHour) {
							String hourPattern = Languages.getEventStartsEndsSameDayPattern();
							ret = replaceTokensWithFormattedDates(hourPattern, eventStartDate, eventEndDate);

						} else {
							String hourPattern = Languages.getFromHourToHour();
							ret = replaceTokensWithFormattedDates(hourPattern, eventStartDate, eventEndDate);
						}
					}
				} else {
					// Multi-day events and events without an end date: hour bullets show a
					// start-to-end range when an end exists, other bullets show only the start
					// time.
					if (bulletIsHour){
						// Without an end date, the start date is shown alone.
						String hourPattern = eventEndDate != null ? Languages.getFromStartDateToEndDate() : Languages.getEventStartDatePattern();
						ret = replaceTokensWithFormattedDates(hourPattern, eventStartDate, eventEndDate);
					}  else {
						String hourPattern = Languages.getAtHour();
						ret = replaceTokensWithFormattedDate(hourPattern, eventStartDate, CommonConstants.DATE_TYPE.START);
					}
				}
			}
		}
		return ret;
	}

	public static HashMap<String,String> getDateIndicatorsValues(GBEvent event, SettingsConstants.BulletDisplayType bulletDisplay){
		// The map always holds the three keys timeText, day_event and month_event, defaulting to
		// "", which setDateIndicatorsText reads. HOUR bullets fill only timeText with the start
		// time; other types fill day and month, unless the event is current or starts today, where
		// NOW_MENTION shows the localized "now" and CURRENT_DATE shows today's day and month
		// instead of the start date.
		HashMap<String,String> values = new HashMap<String,String>();
		final CommonConstants.CommonFormater DATE_FORMAT_DAY = new CommonConstants.CommonFormater("dd");
		final CommonConstants.CommonFormater DATE_FORMAT_MONTH = new CommonConstants.CommonFormater("MMM");
		final CommonConstants.CommonFormater DATE_FORMAT_HOUR = CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATEHOUR;
		values.put("timeText", "");
		values.put("day_event", "");
		values.put("month_event", "");
		Date eventStartDate = event.getDateObject();
		if (eventStartDate != null) {
			if (bulletDisplay == SettingsConstants.BulletDisplayType.HOUR) {
				values.put("timeText", DATE_FORMAT_HOUR.getDateFormat().format(eventStartDate));
			} else {
				if (Utils.isEventCurrentOrStartingToday(event)) {
					switch (bulletDisplay) {
						case NOW_MENTION:
							values.put("timeText", Languages.getNow());
							break;
						case CURRENT_DATE:
							Date now = new Date();
							values.put("day_event", DATE_FORMAT_DAY.getDateFormat().format(now));
							values.put("month_event", DATE_FORMAT_MONTH.getDateFormat().format(now));
							break;
						default:
							values.put("day_event", DATE_FORMAT_DAY.getDateFormat().format(eventStartDate));
							values.put("month_event", DATE_FORMAT_MONTH.getDateFormat().format(eventStartDate));
							break;
					}
				} else {
					values.put("day_event", DATE_FORMAT_DAY.getDateFormat().format(eventStartDate));
					values.put("month_event", DATE_FORMAT_MONTH.getDateFormat().format(eventStartDate));
				}
			}
		}
		return values;
	}

	/**
	 * A non-empty timeText wins and is shown alone in the centered view; otherwise day and month
	 * must both be non-empty to show the two-line form; otherwise the layout becomes INVISIBLE,
	 * which keeps its space. The first two branches set the layout VISIBLE again because an
	 * earlier call may have hidden it.
	 */
	public static void setDateIndicatorsText(HashMap<String,String> textArray, ViewGroup dateLayout, int textcolor){
		GBTextView dateTopText = (GBTextView) dateLayout.findViewById(R.id.event_date_day);
		GBTextView dateBottomText = (GBTextView) dateLayout.findViewById(R.id.event_date_month);
		GBTextView dateCenteredText = (GBTextView) dateLayout.findViewById(R.id.event_date_today_bullet);
		dateTopText.setTextColor(textcolor);
		dateBottomText.setTextColor(textcolor);
		dateBottomText.setTextColor(textcolor);
		dateCenteredText.setTextColor(textcolor);
		if (Utils.isStringValid(textArray.get("timeText"))) {
			dateLayout.setVisibility(View.VISIBLE);
			dateTopText.setVisibility(View.GONE);
			dateBottomText.setVisibility(View.GONE);
			dateCenteredText.setVisibility(View.VISIBLE);
			dateCenteredText.setText(textArray.get("timeText"));
		} else if (Utils.isStringValid(textArray.get("day_event")) && Utils.isStringValid(textArray.get("month_event"))) {
			dateTopText.setVisibility(View.VISIBLE);
			dateBottomText.setVisibility(View.VISIBLE);
			dateCenteredText.setVisibility(View.GONE);
			dateLayout.setVisibility(View.VISIBLE);
			dateTopText.setText(textArray.get("day_event"));
			dateBottomText.setText(textArray.get("month_event"));
		}  else {
			dateLayout.setVisibility(View.INVISIBLE);
		}
	}

	public static int calculateTotalNumberRows(int nbItems, int numColumns){
		// Ceiling division: 7 items in 3 columns give 2 full rows plus 1, so 3; 6 items give 2; 0
		// items give 0. numColumns must not be 0.
		boolean lastRowFull = nbItems % numColumns == 0;
		return nbItems / numColumns + (lastRowFull ? 0 : 1);
	}

	public static int calculateRowPositionOfItem(int itemPosition, int numColumns){
		// Zero-based row of a zero-based position. Example with 3 columns: position 5 gives (6 % 3
		// == 0), so 6 / 3 = 2, minus 1 is row 1; position 3 gives 4 / 3 + 1 = 2, minus 1 is also
		// row 1.
		boolean itemInLastRow = (itemPosition+1)%numColumns == 0;
		int itemRowPosition = (itemPosition+1)/numColumns + (itemInLastRow ? 0 : 1);
		return itemRowPosition - 1;
	}

	public static String addLocalParameterToQueryString(String queryString){
		// Any "?" already in the string makes the parameter be appended with "&", otherwise it
		// starts the query with "?".
		if (queryString.contains("?"))
			return queryString + "&local=1";
		else
			return queryString + "?local=1";
	}

	public static int getAppVersion(){
		// Returns -1 when the package info cannot be read.
		int version = -1;
		try {
			version = GBApplication.getAppContext().getPackageManager().getPackageInfo(GBApplication.getAppContext().getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			GBLog.e(TAG, "Error on getting app version");
		}
		return version;
	}

	public static boolean shouldFirstcellTopWithTransparency(String currentSectionId){
		int effect = NavbarSettings.getGbsettingsSectionsNavbarEffect(currentSectionId);
		TemplateType template = Settings.getGbsettingsSectionsTemplate(currentSectionId);
		// only navbar effect 2 allows transparency on the first cell
		if(effect == 2){
			switch (template) {
				case ARTICLE_LIST_MINIMAL_PHOTOS:
				case ARTICLE_LIST_MINIMAL_COLOR:
				case TWITTER_LIST_BANNER:
				case TWITTER_LIST_PROFILE:
					return true;
				default:
					break;
			}
		}

		return false;
	}

	public static boolean startingLoggedinUsersActivity (final Activity source, final String sectionId) {
		boolean canStart = true;
		// Only applies when the source is not the terms screen and nobody is logged in; logged-in
		// users always get true.
		if (!(source instanceof TermsDetailClassicActivity) && !GBApiUserManager.instance().isLoggedIn ()) {
			// A restricted section blocks only when its id is non-null and not "null", the section
			// asks for a login view and it is restricted by path; otherwise the couponing
			// favorites and history screens are blocked.
			if (Utils.isStringNonNull(sectionId) && GBApiUserManager.instance().showLoginViewForSection (sectionId) && Settings.getGbsettingsSectionsIsrestrictedWithPath (sectionId)) {
				canStart = false;
			} else if (source instanceof CouponingFavoritesSavedActivity || source instanceof CouponingHistoricalActivity) {
				canStart = false;
			}
			// Global restriction blocks even if the checks above allowed the screen, unless the
			// user chose to skip login; it can only turn the answer to false.
			if (Settings.getGbsettingsIsrestricted() && !GBApiUserManager.instance().hasSkipped()) {
				canStart = false;
			}

			// When blocked, the source activity is finished and the login screen started with
			// request code 2002, and false is returned so the caller stops its own setup.
			if (!canStart) {
				source.finish ();
				GBLoginActivity.startActivity (source, 2002, true);
				return canStart;
			}
		}
		return canStart;
	}

	/**
	 * Groups consecutive events and gives, for each event id, the index of its
	 * group and whether it is the first event of that group.
	 * @param sectionId The section of the events
	 * @param itemsList The events to group
	 * @return The group info of each event, by event id.
	 */
	public static HashMap<String, EventListCardIndicator.GroupInfo> createEventsGroupInfo(String sectionId, List<GBEvent> itemsList) {
		HashMap<String, EventListCardIndicator.GroupInfo> streamlinedMap = new HashMap<>();

		List<List<GBEvent>> mGroupLists = new ArrayList<>();
		List<String> mGroupDates = new ArrayList<>();

		// An empty list returns an empty map.
		int length = itemsList.size();

		// Create groups of items and dates
		if (length != 0) {
			List<GBEvent> eventList;
			Date now = new Date();

			Date currentDate;

			GBEvent[] events = new GBEvent[itemsList.size()];
			events = itemsList.toArray(events);
			eventList = new ArrayList<>();
			List<GBEvent> specialDates = new ArrayList<>();
			for (int i = 0; i < events.length; i++) {
				GBEvent event = events[i];

				// Check if we need to finish group
				if (eventList.isEmpty()) {
					// nothing to do
				} else {
					GBEvent lastEvent = eventList.get(eventList.size() - 1);
					currentDate = event.getDateObject(event.getSortDate());
					// An event joins the current group when its sort date is already past or
					// today, or when its "when" text matches that of the group's last event,
					// ignoring case. With START_DATE bullets that rule is replaced by "same
					// calendar start day as the last event". Only neighbours are compared, so the
					// caller's ordering decides the groups.
					boolean groupMe = currentDate.before(now) || android.text.format.DateUtils.isToday(currentDate.getTime()) || lastEvent.getWhenString().equalsIgnoreCase(event.getWhenString());
					if (Settings.getGbsettingsSectionsBulletDisplay(sectionId) == SettingsConstants.BulletDisplayType.START_DATE){
						groupMe = DateUtils.isSameDay(event.getDateObject(), lastEvent.getDateObject());
					}

					// On a break the finished group is copied before the working list is cleared
					// for the next event.
					if (!groupMe) {
						// Save old group
						mGroupLists.add(new ArrayList<>(eventList));
						mGroupDates.add(lastEvent.getGroupDate());
						eventList.clear();
					}
				}

				// Add item to current group
				eventList.add(event);
			}
			// The last open group is closed after the loop, since no later event triggers its
			// save.
			if(!eventList.isEmpty()) {
				if (!specialDates.isEmpty()) {
					eventList.addAll(0, specialDates);
				}
				mGroupLists.add(eventList);
				mGroupDates.add(eventList.get(eventList.size() - 1).getSortDate());
			}
			// Each event id maps to its group index and whether it opens that group. Example: A
			// and B share a "when" text and C differs, giving A to (0, first), B to (0, not
			// first), C to (1, first). A repeated id keeps the info of its last occurrence.
			for (int i = 0; i < mGroupLists.size(); i++) {
				List<GBEvent> eventsList = mGroupLists.get(i);
				for (int j = 0; j < eventsList.size(); j++) {
					EventListCardIndicator.GroupInfo info = new EventListCardIndicator.GroupInfo(
							i, j == 0);
					streamlinedMap.put(eventsList.get(j).getId(), info);
				}
			}
		}

		return streamlinedMap;
	}

	public static String getHostnameFromUrl(String urlAsString){
		String host = "";

		try {
			// A string without a known scheme, such as "host/path", is malformed and yields an
			// empty string.
			URL url = new URL(urlAsString);
			host = url.getHost();
		} catch (MalformedURLException e) {
		}

		return host;
	}

	/**
	 * Returns a user-agent string which represents the application version,
	 * the Android release and the player engine version.
	 *
	 * @param context A context to access package information.
	 * @return A user-agent string that is suitable for use in the
	 *     {@code User-Agent} header when making HTTP requests.
	 */
	public static String getUserAgent(Context context) {
		// "?" stays in place when package info cannot be read.
		String applicationVersion = "?";
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			applicationVersion = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		// Builds the form fixed-id/version (Linux;Android release) followed by the player library
		// tag.
		return "com.example.sampleapp/" + applicationVersion
				+ " (Linux;Android " + Build.VERSION.RELEASE
				+ ") " + "ExoPlayerLib/2.4.4";
	}
}
