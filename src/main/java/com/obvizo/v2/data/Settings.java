package com.obvizo.v2.data;

import android.content.Context;
import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The app's settings, read with Jackson from assets/settings.json. Each getter names its path:
 * getGbsettingsNotfoundTitle reads "notfound/title"; a section's getter reads the path under
 * "sections/{id}", and falls back to the same path under "sectiondefaults".
 */
public class Settings {

    private static JsonNode sRoot;

    public static synchronized void load(Context context) {
        if (sRoot != null) {
            return;
        }
        try (InputStream in = context.getAssets().open("settings.json")) {
            sRoot = new ObjectMapper().readTree(in);
        } catch (IOException e) {
            throw new IllegalStateException("settings.json", e);
        }
    }

    //region Readers
    public static JsonNode at(String path) {
        return sRoot.at("/" + path);
    }

    public static JsonNode sectionAt(String sectionId, String path) {
        JsonNode node = sRoot.path("sections").path(sectionId == null ? "" : sectionId).at("/" + path);
        return node.isMissingNode() ? at("sectiondefaults/" + path) : node;
    }

    public static List<String> getSectionIds() {
        List<String> ids = new ArrayList<>();
        Iterator<String> names = sRoot.path("sections").fieldNames();
        while (names.hasNext()) {
            ids.add(names.next());
        }
        return ids;
    }

    public static boolean hasSection(String sectionId) {
        return sectionId != null && sRoot.path("sections").has(sectionId);
    }

    /** "#rrggbb" or "#aarrggbb"; a missing colour is 0. */
    public static int color(JsonNode node) {
        return node.isTextual() && node.asText().startsWith("#") ? Color.parseColor(node.asText()) : 0;
    }

    public static <E extends Enum<E>> E enumOf(Class<E> type, JsonNode node, E fallback) {
        return node.isTextual() ? Enum.valueOf(type, node.asText()) : fallback;
    }

    public static String sectionString(String sectionId, String path) {
        return sectionAt(sectionId, path).asText(null);
    }

    public static int sectionInt(String sectionId, String path) {
        return sectionAt(sectionId, path).asInt(0);
    }

    public static boolean sectionBool(String sectionId, String path) {
        return sectionAt(sectionId, path).asBoolean(false);
    }

    public static int sectionColor(String sectionId, String path) {
        return color(sectionAt(sectionId, path));
    }

    public static GBSettingsFont sectionFont(String sectionId, String path) {
        return new GBSettingsFont(sectionAt(sectionId, path));
    }

    public static GBSettingsImage sectionImage(String sectionId, String path) {
        return new GBSettingsImage(sectionAt(sectionId, path));
    }

    public static GBSettingsGradient sectionGradient(String sectionId, String path) {
        return new GBSettingsGradient(sectionAt(sectionId, path));
    }
    //endregion

    //region Global
    public static String getBaseUrl() {
        return at("baseurl").asText();
    }

    public static SettingsConstants.ButtonStyle getGbsettingsButtonstyle() {
        return enumOf(SettingsConstants.ButtonStyle.class, at("buttonstyle"), SettingsConstants.ButtonStyle.SQUARE_NORMAL);
    }

    public static boolean getGbsettingsIsrestricted() {
        return at("isrestricted").asBoolean(false);
    }

    public static String getGbsettingsDatelocalisationLocale() {
        return at("datelocalisation/locale").asText("en");
    }

    public static String getGbsettingsDatelocalisationFormathour() {
        return at("datelocalisation/formathour").asText("HH:mm");
    }

    public static String getGbsettingsDatelocalisationFormattxt1() {
        return at("datelocalisation/formattxt1").asText();
    }

    public static String getGbsettingsDatelocalisationFormattxt2() {
        return at("datelocalisation/formattxt2").asText();
    }

    public static String getGbsettingsDatelocalisationFormattxt3() {
        return at("datelocalisation/formattxt3").asText();
    }

    public static String getGbsettingsDatelocalisationFormattxt4() {
        return at("datelocalisation/formattxt4").asText();
    }

    public static String getGbsettingsDatelocalisationFormattxt5() {
        return at("datelocalisation/formattxt5").asText();
    }

    public static String getGbsettingsDatelocalisationFormattxt6() {
        return at("datelocalisation/formattxt6").asText();
    }

    public static String getGbsettingsDatelocalisationFormattxt7() {
        return at("datelocalisation/formattxt7").asText();
    }

    public static String getGbsettingsDatelocalisationFormattxt8() {
        return at("datelocalisation/formattxt8").asText();
    }
    //endregion

    //region Not found page
    public static int getGbsettingsNotfoundBackgroundcolor() {
        return color(at("notfound/backgroundcolor"));
    }

    public static boolean getGbsettingsNotfoundShowimage404() {
        return at("notfound/showimage404").asBoolean(false);
    }

    public static String getGbsettingsNotfoundImage404Imageurl() {
        return at("notfound/image404/imageurl").asText(null);
    }

    public static int getGbsettingsNotfoundTitlecolor() {
        return color(at("notfound/titlecolor"));
    }

    public static String getGbsettingsNotfoundTitle() {
        return at("notfound/title").asText("");
    }

    public static String getGbsettingsNotfoundBaseline() {
        return at("notfound/baseline").asText("");
    }

    public static GBSettingsFont getGbsettingsNotfoundTextFont() {
        return new GBSettingsFont(at("notfound/text/font"));
    }

    public static String getGbsettingsNotfoundText() {
        return at("notfound/text/text").asText("");
    }
    //endregion

    //region Sections
    public static String getGbsettingsSectionsTitle(String sectionId) {
        return sectionString(sectionId, "title");
    }

    public static SettingsConstants.ModuleType getGbsettingsSectionsType(String sectionId) {
        return enumOf(SettingsConstants.ModuleType.class, sectionAt(sectionId, "type"), null);
    }

    public static SettingsConstants.TemplateType getGbsettingsSectionsTemplate(String sectionId) {
        return enumOf(SettingsConstants.TemplateType.class, sectionAt(sectionId, "template"), null);
    }

    public static SettingsConstants.TemplateType getGbsettingsSectionsDetailTemplate(String sectionId) {
        return enumOf(SettingsConstants.TemplateType.class, sectionAt(sectionId, "detail/template"), null);
    }

    public static boolean getGbsettingsSectionsIsrestrictedWithPath(String sectionId) {
        return sectionBool(sectionId, "isrestricted");
    }

    public static boolean getGBSettingsSectionsDisableiframemanagement(String sectionId) {
        return sectionBool(sectionId, "disableiframemanagement");
    }

    public static String getGbsettingsSectionsTitlefontUrl(String sectionId) {
        return sectionString(sectionId, "titlefont/url");
    }

    public static SettingsConstants.CategoryTemplate getGbsettingsSectionsCategoriesTemplate(String sectionId) {
        return enumOf(SettingsConstants.CategoryTemplate.class, sectionAt(sectionId, "categories/template"), SettingsConstants.CategoryTemplate.NONE);
    }

    public static SettingsConstants.CategoryNavbarTitle getGbsettingsSectionsCategoriesNavbartitle(String sectionId) {
        return enumOf(SettingsConstants.CategoryNavbarTitle.class, sectionAt(sectionId, "categories/navbartitle"), SettingsConstants.CategoryNavbarTitle.SECTION_TITLE);
    }

    public static boolean getGbsettingsSectionsHasCategories(String sectionId) {
        return sectionBool(sectionId, "hascategories");
    }

    public static boolean getGbsettingsSectionsSubsectionsEnabled(String sectionId) {
        return sectionBool(sectionId, "subsectionsenabled");
    }

    public static int getGbsettingsSectionsSubsectionsCount(String sectionId) {
        return sectionAt(sectionId, "subsections").size();
    }

    public static String getGbsettingsSectionsSubsectionsTitle(String sectionId, int index) {
        return sectionAt(sectionId, "subsections/" + index + "/title").asText(null);
    }

    public static GBSettingsImage getGbsettingsSectionsSearchAdvancedsearchFiltericon(String sectionId) {
        return sectionImage(sectionId, "search/advancedsearch/filtericon");
    }

    public static boolean getGbsettingsSectionsShowthumb(String sectionId) {
        return sectionBool(sectionId, "showthumb");
    }

    public static int getGbsettingsSectionsMarginTop(String sectionId, boolean isFirstCell) {
        return sectionInt(sectionId, isFirstCell ? "margintop" : "cellmargintop");
    }

    public static SettingsConstants.BulletDisplayType getGbsettingsSectionsBulletDisplay(String sectionId) {
        return enumOf(SettingsConstants.BulletDisplayType.class, sectionAt(sectionId, "bulletdisplay"), SettingsConstants.BulletDisplayType.START_DATE);
    }
    //endregion

    //region Browser and video players
    public static boolean getGbsettingsSectionsHidenavbarbuttons(String sectionId) {
        return sectionBool(sectionId, "hidenavbarbuttons");
    }

    public static boolean getGbsettingsSectionsDisablewebviewzoom(String sectionId) {
        return sectionBool(sectionId, "disablewebviewzoom");
    }

    /** Videos play with ExoPlayer rather than the platform's VideoView. */
    public static boolean getGbsettingsExoplayerenabled() {
        return at("exoplayerenabled").asBoolean(false);
    }
    //endregion

    //region Notifications
    /** Each push gets its own notification; otherwise a push replaces the shown one of its type. */
    public static boolean getGbsettingsKeeppushhistory() {
        return at("keeppushhistory").asBoolean(false);
    }

    /** The section of the chat, which a chat push opens. */
    public static String getChatSectionId() {
        return at("chatsectionid").asText(null);
    }

    /** The section of the loyalty card, whose gifts a loyalty push opens. */
    public static String getLoyaltyCardPunchSectionId() {
        return at("loyaltycardpunchsectionid").asText(null);
    }

    /** The background image of a geopush prompt: key is "alertId" and the geopush's id. */
    public static String getGbsettingsNotifviewCustombackgroundsBackgroundimageImageUrl(String key) {
        return at("notifview/custombackgrounds/" + key + "/backgroundimage/imageurl").asText(null);
    }

    public static int getGbsettingsNotifviewBackgroundcolor() {
        return color(at("notifview/backgroundcolor"));
    }

    public static int getGbsettingsNotifviewTextfontColor() {
        return color(at("notifview/textfont/color"));
    }

    public static int getGbsettingsNotifviewCancelbuttonbackgroundcolor() {
        return color(at("notifview/cancelbuttonbackgroundcolor"));
    }

    public static int getGbsettingsNotifviewCancelbuttontextcolor() {
        return color(at("notifview/cancelbuttontextcolor"));
    }

    public static String getGbsettingsNotifviewCancelText() {
        return at("notifview/cancel/text").asText("");
    }

    public static int getGbsettingsNotifviewOkbuttonbackgroundcolor() {
        return color(at("notifview/okbuttonbackgroundcolor"));
    }

    public static int getGbsettingsNotifviewOkbuttontextcolor() {
        return color(at("notifview/okbuttontextcolor"));
    }

    public static String getGbsettingsNotifviewOkbuttontext() {
        return at("notifview/okbuttontext").asText("");
    }
    //endregion
}
