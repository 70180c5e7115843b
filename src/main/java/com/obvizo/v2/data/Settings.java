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

    //region Users: login, profile fields, chat
    private static JsonNode login(String path) { return at("login/" + path); }
    public static SettingsConstants.TemplateType getGbsettingsLoginTemplate() { return enumOf(SettingsConstants.TemplateType.class, login("template"), SettingsConstants.TemplateType.LOGIN_SOCIAL); }
    public static boolean getGbsettingsLoginAutofilllogin() { return login("autofilllogin").asBoolean(false); }
    public static boolean getGbsettingsLoginSkipenabled() { return login("skipenabled").asBoolean(false); }
    public static boolean getGbsettingsLoginSignupenabled() { return login("signupenabled").asBoolean(false); }
    public static boolean getGbsettingsLoginFacebookenabled() { return login("facebookenabled").asBoolean(false); }
    public static boolean getGbsettingsLoginTwitterenabled() { return login("twitterenabled").asBoolean(false); }
    public static int getGbsettingsLoginBackgroundcolor() { return color(login("backgroundcolor")); }
    public static GBSettingsGradient getGbsettingsLoginBackgroundcolorgradient() { return new GBSettingsGradient(login("backgroundcolorgradient")); }
    public static String getGbsettingsLoginEffectbackgroundimageImageurl() { return login("effectbackgroundimage/imageurl").asText(null); }
    public static String getGbsettingsLoginLogoImageurl() { return login("logo/imageurl").asText(null); }
    public static String getGbsettingsLoginTitle() { return login("title").asText(""); }
    public static GBSettingsFont getGbsettingsLoginTitlefont() { return new GBSettingsFont(login("titlefont")); }
    public static int getGbsettingsLoginTitlefontColor() { return color(login("titlefont/color")); }
    public static int getGbsettingsLoginTitlefontSize() { return login("titlefont/size").asInt(24); }
    public static String getGbsettingsLoginTitlefontUrl() { return login("titlefont/url").asText(null); }
    public static GBSettingsGradient getGbsettingsLoginTitlefontColorgradient() { return new GBSettingsGradient(login("titlefont/colorgradient")); }
    public static String getGbsettingsLoginBaseline() { return login("baseline").asText(""); }
    public static int getGbsettingsLoginBaselinefontColor() { return color(login("baselinefont/color")); }
    public static int getGbsettingsLoginBaselinefontSize() { return login("baselinefont/size").asInt(16); }
    public static String getGbsettingsLoginBaselinefontUrl() { return login("baselinefont/url").asText(null); }
    public static int getGbsettingsLoginTextfontColor() { return color(login("textfont/color")); }
    public static String getGbsettingsLoginTextfontUrl() { return login("textfont/url").asText(null); }
    public static int getGbsettingsLoginFieldtextfontSize() { return login("fieldtextfont/size").asInt(16); }
    public static String getGbsettingsLoginFieldtextfontUrl() { return login("fieldtextfont/url").asText(null); }
    public static String getGbsettingsLoginLoginbuttontext() { return login("loginbuttontext").asText(""); }
    public static GBSettingsFont getGbsettingsLoginLoginButtontextfont() { return new GBSettingsFont(login("loginbuttontextfont")); }
    public static int getGbsettingsLoginLoginbuttonbackgroundcolor() { return color(login("loginbuttonbackgroundcolor")); }
    public static GBSettingsGradient getGbsettingsLoginLoginbuttonbackgroundcolorgradient() { return new GBSettingsGradient(login("loginbuttonbackgroundcolorgradient")); }
    public static float getGbsettingsLoginLoginbuttonbackgroundopacity() { return (float) login("loginbuttonbackgroundopacity").asDouble(1); }
    public static String getGbsettingsLoginSigninbuttontext() { return login("signinbuttontext").asText(""); }
    public static GBSettingsFont getGbsettingsLoginSigninButtontextfont() { return new GBSettingsFont(login("signinbuttontextfont")); }
    public static int getGbsettingsLoginSigninbuttonbackgroundcolor() { return color(login("signinbuttonbackgroundcolor")); }
    public static GBSettingsGradient getGbsettingsLoginSiginbuttonbackgroundcolorgradient() { return new GBSettingsGradient(login("signinbuttonbackgroundcolorgradient")); }
    public static float getGbsettingsLoginSigninbuttonbackgroundopacity() { return (float) login("signinbuttonbackgroundopacity").asDouble(1); }
    public static GBSettingsFont getGbsettingsLoginSkipButtontextfont() { return new GBSettingsFont(login("skipbuttontextfont")); }
    public static int getGbsettingsLoginSkipbuttonbackgroundcolor() { return color(login("skipbuttonbackgroundcolor")); }
    public static String getGbsettingsLoginTerms() { return login("terms").asText(""); }
    public static String getGbsettingsLoginUnauthorizedtitle() { return login("unauthorizedtitle").asText(""); }
    public static String getGbsettingsLoginUnauthorizedsubtitle() { return login("unauthorizedsubtitle").asText(""); }
    public static List<String> getGbsettingsSectionsAuthorizedgroups(String sectionId) { List<String> groups = new ArrayList<>(); for (JsonNode group : sectionAt(sectionId, "authorizedgroups")) groups.add(group.asText()); return groups; }

    /** The section of the user's profile: the first one of type PROFILE, or null. */
    public static String getProfileSectionId() { for (String id : getSectionIds()) if (getGbsettingsSectionsType(id) == SettingsConstants.ModuleType.PROFILE) return id; return null; }
    public static int getGbsettingsSectionsFieldsCount(String sectionId) { return sectionAt(sectionId, "fields").size(); }
    public static String getGbsettingsSectionsFieldsId(String sectionId, int index) { return sectionString(sectionId, "fields/" + index + "/id"); }
    public static String getGbsettingsSectionsFieldsName(String sectionId, int index) { return sectionString(sectionId, "fields/" + index + "/name"); }
    public static boolean getGbsettingsSectionsFieldsRequired(String sectionId, int index) { return sectionBool(sectionId, "fields/" + index + "/required"); }
    public static SettingsConstants.ProfileFieldState getGbsettingsSectionsFieldsState(String sectionId, int index) { return enumOf(SettingsConstants.ProfileFieldState.class, sectionAt(sectionId, "fields/" + index + "/state"), SettingsConstants.ProfileFieldState.PUBLIC); }
    public static SettingsConstants.ProfileFieldType getGbsettingsSectionsProfileFieldsFieldtype(String sectionId, int index) { return enumOf(SettingsConstants.ProfileFieldType.class, sectionAt(sectionId, "fields/" + index + "/fieldtype"), SettingsConstants.ProfileFieldType.TEXT); }

    public static int getGbsettingsSectionsBackgroundcolor(String sectionId) { return sectionColor(sectionId, "backgroundcolor"); }
    public static int getGbsettingsSectionsListbackgroundcolor(String sectionId) { return sectionColor(sectionId, "listbackgroundcolor"); }
    public static int getGbsettingsSectionsBordercolor(String sectionId) { return sectionColor(sectionId, "bordercolor"); }
    public static int getGbsettingsSectionsCesuresummary(String sectionId) { return sectionInt(sectionId, "cesuresummary"); }
    public static String getGbsettingsSectionsNamefontUrl(String sectionId) { return sectionString(sectionId, "namefont/url"); }
    public static int getGbsettingsSectionsNamefontSize(String sectionId) { return sectionInt(sectionId, "namefont/size"); }
    public static int getGbsettingsSectionsNamefontColor(String sectionId) { return sectionColor(sectionId, "namefont/color"); }
    public static String getGbsettingsSectionsTextfontUrl(String sectionId) { return sectionString(sectionId, "textfont/url"); }
    public static int getGbsettingsSectionsTextfontSize(String sectionId) { return sectionInt(sectionId, "textfont/size"); }
    public static int getGbsettingsSectionsTextfontColor(String sectionId) { return sectionColor(sectionId, "textfont/color"); }
    public static String getGbsettingsSectionsInfosfontUrl(String sectionId) { return sectionString(sectionId, "infosfont/url"); }
    public static int getGbsettingsSectionsInfosfontSize(String sectionId) { return sectionInt(sectionId, "infosfont/size"); }
    public static int getGbsettingsSectionsInfosfontColor(String sectionId) { return sectionColor(sectionId, "infosfont/color"); }
    public static SettingsConstants.SeparatorType getGbsettingsSectionsSeparatortype(String sectionId) { return enumOf(SettingsConstants.SeparatorType.class, sectionAt(sectionId, "separatortype"), SettingsConstants.SeparatorType.NONE); }
    public static int getGbsettingsSectionsSeparatorcolor(String sectionId) { return sectionColor(sectionId, "separatorcolor"); }
    public static int getGbsettingsSectionsActionButtonbackgroundcolor(String sectionId) { return sectionColor(sectionId, "action/buttonbackgroundcolor"); }
    public static int getGbsettingsSectionsActionButtonSecondbackgroundcolor(String sectionId) { return sectionColor(sectionId, "action/buttonsecondbackgroundcolor"); }
    public static int getGbsettingsSectionsActionButtonThirdbackgroundcolor(String sectionId) { return sectionColor(sectionId, "action/buttonthirdbackgroundcolor"); }
    public static int getGbsettingsSectionsActionIconcolor(String sectionId) { return sectionColor(sectionId, "action/iconcolor"); }
    //endregion
}
