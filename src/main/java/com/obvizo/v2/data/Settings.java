/*
 * Parses one JSON asset into a static tree and serves every setting through typed static getters.
 * load fills sRoot, and every other method walks that tree, so load must run before any getter.
 * Global values are found from the root by at. Section values go through sectionAt, which tries
 * the section's own entry first and consults the shared defaults only when the path is missing
 * there. Small readers (color, enumOf, sectionString, sectionInt and the rest) turn the found node
 * into a Java value, with a fixed fallback when nothing is present.
 */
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

    /**
     * Null until load succeeds. Once set it is never replaced, because load returns early whenever
     * it is non-null.
     */
    private static JsonNode sRoot;

    /**
     * Synchronized so that two first calls cannot both parse the file. A read or parse error,
     * which Jackson reports as an IOException, becomes an IllegalStateException and leaves sRoot
     * null, so a later call tries again.
     */
    public static synchronized void load(Context context) {
        if (sRoot != null) {
            return;
        }
        // The try-with-resources block closes the asset stream whether parsing succeeds or throws.
        try (InputStream in = context.getAssets().open("settings.json")) {
            sRoot = new ObjectMapper().readTree(in);
        } catch (IOException e) {
            throw new IllegalStateException("settings.json", e);
        }
    }

    //region Readers
    public static JsonNode at(String path) {
        // Prefixing "/" turns a slash-separated path into a JSON Pointer, so "notfound/title"
        // becomes "/notfound/title", and a numeric segment such as "subsections/2" indexes an
        // array. A path that leads nowhere yields a missing node, never null, which lets callers
        // chain as… calls with defaults.
        return sRoot.at("/" + path);
    }

    public static JsonNode sectionAt(String sectionId, String path) {
        // The section id goes through path as one literal key, and a null id becomes the empty
        // key, while the rest is split into pointer segments. For section "news" and path
        // "titlefont/size", this reads sections, then news, then titlefont, then size.
        JsonNode node = sRoot.path("sections").path(sectionId == null ? "" : sectionId).at("/" + path);
        // Only a missing node triggers the fallback. A value that is present wins over the
        // defaults even when it is JSON null or an empty string, and the default path itself may
        // be missing too, which the typed readers then turn into their own fallbacks.
        return node.isMissingNode() ? at("sectiondefaults/" + path) : node;
    }

    /**
     * Collects the keys of the "sections" object in the order Jackson iterates them. Without a
     * "sections" object the list is empty.
     */
    public static List<String> getSectionIds() {
        List<String> ids = new ArrayList<>();
        Iterator<String> names = sRoot.path("sections").fieldNames();
        while (names.hasNext()) {
            ids.add(names.next());
        }
        return ids;
    }

    public static boolean hasSection(String sectionId) {
        // Looks only at the section's own entry, never at sectiondefaults, and returns false for a
        // null id.
        return sectionId != null && sRoot.path("sections").has(sectionId);
    }

    /** "#rrggbb" or "#aarrggbb"; a missing colour is 0. */
    public static int color(JsonNode node) {
        // A non-text node, or text without a leading "#", yields 0. Text that starts with "#" goes
        // to Color.parseColor, which throws IllegalArgumentException on a malformed value.
        // "#ff0000" gives 0xFFFF0000, because the six-digit form gets full alpha.
        return node.isTextual() && node.asText().startsWith("#") ? Color.parseColor(node.asText()) : 0;
    }

    /**
     * The text must match a constant's name exactly, case included, or Enum.valueOf throws
     * IllegalArgumentException. Any node that is not text, a missing one included, returns the
     * fallback, which may itself be null.
     */
    public static <E extends Enum<E>> E enumOf(Class<E> type, JsonNode node, E fallback) {
        return node.isTextual() ? Enum.valueOf(type, node.asText()) : fallback;
    }

    public static String sectionString(String sectionId, String path) {
        // Null, rather than "", when the path is missing from both the section and the defaults.
        return sectionAt(sectionId, path).asText(null);
    }

    public static int sectionInt(String sectionId, String path) {
        // asInt also converts numeric text. A missing value, or text that is not a number, gives
        // 0.
        return sectionAt(sectionId, path).asInt(0);
    }

    public static boolean sectionBool(String sectionId, String path) {
        // A missing value reads as false.
        return sectionAt(sectionId, path).asBoolean(false);
    }

    public static int sectionColor(String sectionId, String path) {
        // The same colour rules as color, applied after the section lookup, so a section with no
        // colour of its own and no default gets 0.
        return color(sectionAt(sectionId, path));
    }

    public static GBSettingsFont sectionFont(String sectionId, String path) {
        // Always returns a new object, even when the path is missing. The font object is handed
        // whatever node sectionAt resolved.
        return new GBSettingsFont(sectionAt(sectionId, path));
    }

    public static GBSettingsImage sectionImage(String sectionId, String path) {
        // As with fonts, a new image object is always returned, built from a possibly missing
        // node.
        return new GBSettingsImage(sectionAt(sectionId, path));
    }

    public static GBSettingsGradient sectionGradient(String sectionId, String path) {
        // A new gradient object is always returned, built from a possibly missing node.
        return new GBSettingsGradient(sectionAt(sectionId, path));
    }
    //endregion

    //region Global
    public static String getBaseUrl() {
        // With no "baseurl" this returns "", so getGbsettingsSectionsSearchurl then prefixes
        // nothing.
        return at("baseurl").asText();
    }

    public static SettingsConstants.ButtonStyle getGbsettingsButtonstyle() {
        // When unset this falls back to SQUARE_NORMAL. An unknown name throws, as in enumOf.
        return enumOf(SettingsConstants.ButtonStyle.class, at("buttonstyle"), SettingsConstants.ButtonStyle.SQUARE_NORMAL);
    }

    public static boolean getGbsettingsIsrestricted() {
        return at("isrestricted").asBoolean(false);
    }

    public static String getGbsettingsDatelocalisationLocale() {
        // When unset, the locale falls back to "en" and the hour pattern below to "HH:mm".
        return at("datelocalisation/locale").asText("en");
    }

    public static String getGbsettingsDatelocalisationFormathour() {
        return at("datelocalisation/formathour").asText("HH:mm");
    }

    public static String getGbsettingsDatelocalisationFormattxt1() {
        // These formatting texts have no default of their own: a missing entry reads as "", never
        // null.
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
        // Not-found values are global and have no section fallback. A missing colour is 0.
        return color(at("notfound/backgroundcolor"));
    }

    public static boolean getGbsettingsNotfoundShowimage404() {
        // False unless set.
        return at("notfound/showimage404").asBoolean(false);
    }

    public static String getGbsettingsNotfoundImage404Imageurl() {
        // Null when missing, unlike the title and texts below, which fall back to "".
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
        // The font object is always built, even with no "notfound/text/font" entry.
        return new GBSettingsFont(at("notfound/text/font"));
    }

    public static String getGbsettingsNotfoundText() {
        return at("notfound/text/text").asText("");
    }
    //endregion

    //region Sections
    public static String getGbsettingsSectionsTitle(String sectionId) {
        // Null when neither the section nor sectiondefaults has a title.
        return sectionString(sectionId, "title");
    }

    public static SettingsConstants.ModuleType getGbsettingsSectionsType(String sectionId) {
        // Null when no type is set anywhere, so such a section never matches a type comparison
        // such as the one in getProfileSectionId.
        return enumOf(SettingsConstants.ModuleType.class, sectionAt(sectionId, "type"), null);
    }

    public static SettingsConstants.TemplateType getGbsettingsSectionsTemplate(String sectionId) {
        // Null when unset. The detail template below follows the same rule.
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
        // Falls back to NONE when unset, and to SECTION_TITLE for the navbar title below.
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
        // The size of the "subsections" array, 0 when absent. The title and filters getters take
        // indexes from 0 to this count minus 1.
        return sectionAt(sectionId, "subsections").size();
    }

    public static String getGbsettingsSectionsSubsectionsTitle(String sectionId, int index) {
        // Each index falls back on its own. If the section lists 3 subsections, index 5 is missing
        // there, so "subsections/5/title" is read from sectiondefaults instead.
        return sectionAt(sectionId, "subsections/" + index + "/title").asText(null);
    }

    public static GBSettingsImage getGbsettingsSectionsSearchAdvancedsearchFiltericon(String sectionId) {
        return sectionImage(sectionId, "search/advancedsearch/filtericon");
    }

    public static boolean getGbsettingsSectionsShowthumb(String sectionId) {
        return sectionBool(sectionId, "showthumb");
    }

    public static int getGbsettingsSectionsMarginTop(String sectionId, boolean isFirstCell) {
        // isFirstCell picks the key: true reads "margintop", false reads "cellmargintop". Either
        // one missing gives 0. The left, right and bottom getters follow the same pattern.
        return sectionInt(sectionId, isFirstCell ? "margintop" : "cellmargintop");
    }

    public static SettingsConstants.BulletDisplayType getGbsettingsSectionsBulletDisplay(String sectionId) {
        // Falls back to START_DATE when unset.
        return enumOf(SettingsConstants.BulletDisplayType.class, sectionAt(sectionId, "bulletdisplay"), SettingsConstants.BulletDisplayType.START_DATE);
    }
    //endregion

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

    public static int getGbsettingsLoadmoreTextcolor() {
        return color(at("loadmore/textcolor"));
    }

    public static String getGbsettingsSectionsTemplateString(String sectionId) {
        // Returns the template as raw text, so unlike getGbsettingsSectionsTemplate it never
        // throws on a name that TemplateType lacks.
        return sectionString(sectionId, "template");
    }

    public static boolean getGbsettingsSectionsIsrtl(String sectionId) {
        return sectionBool(sectionId, "isrtl");
    }

    public static boolean getGbsettingsSectionsImageundernavbar(String sectionId) {
        return sectionBool(sectionId, "imageundernavbar");
    }

    /** The sub-sections of a node section; null when it names none. */
    public static String[] getGbsettingsSectionsTargets(String sectionId) {
        // Anything other than an array, including a missing entry, gives null. An empty array
        // gives a zero-length array. A numeric element such as 12 is returned as its text, "12".
        JsonNode targets = sectionAt(sectionId, "targets");
        if (!targets.isArray()) {
            return null;
        }
        String[] ids = new String[targets.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = targets.get(i).asText();
        }
        return ids;
    }

    /** The section's pretty title, else its title. */
    public static String getGbsettingsSectionsPrettytitle(String sectionId) {
        String title = sectionString(sectionId, "prettytitle");
        // Only a missing pretty title falls back. An empty one is returned as "".
        return title != null ? title : getGbsettingsSectionsTitle(sectionId);
    }

    public static String getGbsettingsSectionsIconImageImageUrl(String sectionId) {
        return sectionString(sectionId, "icon/url");
    }

    public static boolean getGbsettingsSectionsIconImageIscolored(String sectionId) {
        return sectionBool(sectionId, "icon/iscolored");
    }

    /** The click-to section's link (tel:, mailto:, http…). */
    public static String getGbsettingsSectionsLink(String sectionId) {
        return sectionString(sectionId, "link");
    }

    public static String getGbsettingsSectionsTemplatetokenTitlefontUrl(String sectionId, String token) {
        // The token is spliced in as leading pointer segments, so token "grid" reads
        // "grid/titlefont/url" in the section, then in sectiondefaults. A token that contains "/"
        // adds further levels.
        return sectionString(sectionId, token + "/titlefont/url");
    }

    public static int getGbsettingsSectionsTemplatetokenTitlefontSize(String sectionId, String token) {
        return sectionInt(sectionId, token + "/titlefont/size");
    }

    /** Icons show by default on colour tiles only. */
    public static boolean getGbsettingsSectionsTemplatetokenShowicon(String sectionId, String token, boolean isColorMode) {
        // An explicit value always wins. isColorMode only decides what a missing value means, so a
        // tile with no "showicon" entry in colour mode gets true.
        return sectionAt(sectionId, token + "/showicon").asBoolean(isColorMode);
    }

    public static boolean getGbsettingsSectionsTemplatetokenShowtitle(String sectionId, String token) {
        // Unlike most booleans here, a missing value reads as true.
        return sectionAt(sectionId, token + "/showtitle").asBoolean(true);
    }

    public static SettingsConstants.VerticalAlign getGbsettingsSectionsTemplatetokenTitleverticalalign(String sectionId, String token) {
        // Both alignments fall back to CENTER when unset.
        return enumOf(SettingsConstants.VerticalAlign.class, sectionAt(sectionId, token + "/titleverticalalign"), SettingsConstants.VerticalAlign.CENTER);
    }

    public static SettingsConstants.HorizontalAlign getGbsettingsSectionsTemplatetokenTitlehorizontalalign(String sectionId, String token) {
        return enumOf(SettingsConstants.HorizontalAlign.class, sectionAt(sectionId, token + "/titlehorizontalalign"), SettingsConstants.HorizontalAlign.CENTER);
    }

    public static SettingsConstants.EffectImage getGbsettingsSectionsTemplatetokenEffectImage(String sectionId, String token) {
        // Falls back to NONE when unset.
        return enumOf(SettingsConstants.EffectImage.class, sectionAt(sectionId, token + "/effectimage"), SettingsConstants.EffectImage.NONE);
    }

    public static String getGbsettingsSectionsTemplatetokenEffectbackgroundimageImageurl(String sectionId, String token) {
        return sectionString(sectionId, token + "/effectbackgroundimage/url");
    }

    public static int getGbsettingsSectionsTemplatetokenBackgroundcolor(String sectionId, String token) {
        return sectionColor(sectionId, token + "/backgroundcolor");
    }

    public static int getGbsettingsSectionsTemplatetokenListbackgroundcolor(String sectionId, String token) {
        return sectionColor(sectionId, token + "/listbackgroundcolor");
    }

    public static float getGbsettingsSectionsTemplatetokenListbackgroundopacity(String sectionId, String token) {
        // Opacities here default to 1 when unset. The other opacity getters follow the same rule.
        return (float) sectionAt(sectionId, token + "/listbackgroundopacity").asDouble(1);
    }

    public static int getGbsettingsSectionsTemplatetokenSectionparamsTitlecolor(String sectionId, String token, String target) {
        // target is one more pointer segment, so token "grid" with target "news" reads
        // "grid/sectionparams/news/titlecolor".
        return sectionColor(sectionId, token + "/sectionparams/" + target + "/titlecolor");
    }

    public static int getGbsettingsSectionsTemplatetokenSectionparamsCellbackgroundcolor(String sectionId, String token, String target) {
        return sectionColor(sectionId, token + "/sectionparams/" + target + "/cellbackgroundcolor");
    }

    public static float getGbsettingsSectionsTemplatetokenSectionparamsCellbackgroundopacity(String sectionId, String token, String target) {
        return (float) sectionAt(sectionId, token + "/sectionparams/" + target + "/cellbackgroundopacity").asDouble(1);
    }

    public static String getGbsettingsSectionsTemplatetokenSectionparamsCellbackgroundimageImageUrl(String sectionId, String token, String target) {
        return sectionString(sectionId, token + "/sectionparams/" + target + "/cellbackgroundimage/url");
    }

    public static int getGbsettingsSectionsTemplatetokenSectionparamsIconcolor(String sectionId, String token, String target) {
        return sectionColor(sectionId, token + "/sectionparams/" + target + "/iconcolor");
    }

    public static String getGbsettingsSectionsTemplatetokenSectionparamsIcontextureImageurl(String sectionId, String token, String target) {
        return sectionString(sectionId, token + "/sectionparams/" + target + "/icontexture/url");
    }

    public static int getGbsettingsSectionsMarginLeft(String sectionId, boolean isFirstCell) {
        // Follows the margin-top pattern: true reads "marginleft", false reads "cellmarginleft",
        // and a missing value gives 0.
        return sectionInt(sectionId, isFirstCell ? "marginleft" : "cellmarginleft");
    }

    public static int getGbsettingsSectionsMarginRight(String sectionId, boolean isFirstCell) {
        return sectionInt(sectionId, isFirstCell ? "marginright" : "cellmarginright");
    }

    public static int getGbsettingsSectionsMarginBottom(String sectionId, boolean isFirstCell) {
        return sectionInt(sectionId, isFirstCell ? "marginbottom" : "cellmarginbottom");
    }

    public static int getGbsettingsSectionsTitlefontSize(String sectionId) {
        // The section's font parts are read separately: sizes are 0 and colours 0 when unset, and
        // URLs are null.
        return sectionInt(sectionId, "titlefont/size");
    }

    public static int getGbsettingsSectionsTitlefontColor(String sectionId) {
        return sectionColor(sectionId, "titlefont/color");
    }

    public static String getGbsettingsSectionsSubtitlefontUrl(String sectionId) {
        return sectionString(sectionId, "subtitlefont/url");
    }

    public static int getGbsettingsSectionsSubtitlefontSize(String sectionId) {
        return sectionInt(sectionId, "subtitlefont/size");
    }

    public static int getGbsettingsSectionsSubtitlefontColor(String sectionId) {
        return sectionColor(sectionId, "subtitlefont/color");
    }

    public static int getGbsettingsSectionsListbackgroundcolor(String sectionId) {
        return sectionColor(sectionId, "listbackgroundcolor");
    }

    public static float getGbsettingsSectionsListbackgroundopacity(String sectionId) {
        return (float) sectionAt(sectionId, "listbackgroundopacity").asDouble(1);
    }

    public static int getGbsettingsSectionsBordercolor(String sectionId) {
        return sectionColor(sectionId, "bordercolor");
    }

    public static String getGbsettingsSectionsLogoImageurl(String sectionId) {
        return sectionString(sectionId, "logo/url");
    }

    /** A fraction of the logo's width. */
    public static float getGbsettingsSectionLogoCornerRadius(String sectionId) {
        // 0 when unset.
        return (float) sectionAt(sectionId, "logo/cornerradius").asDouble(0);
    }

    public static boolean getGbsettingsSectionShowLogo(String sectionId) {
        return sectionBool(sectionId, "showlogo");
    }

    public static String getGbsettingsSectionsContenttitle(String sectionId) {
        return sectionString(sectionId, "contenttitle");
    }

    public static String getGbsettingsSectionsContentsubtitle(String sectionId) {
        return sectionString(sectionId, "contentsubtitle");
    }

    public static int getGbsettingsSectionsLinksCount(String sectionId) {
        // 0 when "links" is absent. Each index below falls back to the defaults on its own, as
        // subsections do.
        return sectionAt(sectionId, "links").size();
    }

    public static String getGbsettingsSectionsLinksTitle(String sectionId, int index) {
        return sectionString(sectionId, "links/" + index + "/title");
    }

    public static String getGbsettingsSectionsLinksLink(String sectionId, int index) {
        return sectionString(sectionId, "links/" + index + "/link");
    }

    public static String getGbsettingsSectionsLinksIconImageurl(String sectionId, int index) {
        return sectionString(sectionId, "links/" + index + "/icon/url");
    }

    public static int getGbsettingsSectionsTemplatetokenSeparatorcolor(String sectionId, String token) {
        return sectionColor(sectionId, token + "/separatorcolor");
    }

    public static int getGbsettingsSectionsTemplatetokenButtonsCellbackgroundcolor(String sectionId, String token, int index) {
        // Per-button values are read by position in the token's "buttons" array.
        return sectionColor(sectionId, token + "/buttons/" + index + "/cellbackgroundcolor");
    }

    public static int getGbsettingsSectionsTemplatetokenButtonsIconcolor(String sectionId, String token, int index) {
        return sectionColor(sectionId, token + "/buttons/" + index + "/iconcolor");
    }

    public static int getGbsettingsSectionsTemplatetokenButtonsTextfontColor(String sectionId, String token, int index) {
        return sectionColor(sectionId, token + "/buttons/" + index + "/textfont/color");
    }

    /** 0 when none is set. */
    public static int getGbsettingsSectionsTemplatetokenButtonsTextfontSize(String sectionId, String token, int index) {
        return sectionInt(sectionId, token + "/buttons/" + index + "/textfont/size");
    }

    public static String getGbsettingsSectionsTemplatetokenButtonsTextfontUrl(String sectionId, String token, int index) {
        return sectionString(sectionId, token + "/buttons/" + index + "/textfont/url");
    }

    public static GBSettingsFont getGbsettingsSectionsMinimalTitlefont(String sectionId) {
        // The minimal fonts below, and the detail/minimal ones after them, are always returned as
        // objects, even when their entries are missing.
        return sectionFont(sectionId, "minimal/titlefont");
    }

    public static GBSettingsFont getGbsettingsSectionsMinimalSubtitlefont(String sectionId) {
        return sectionFont(sectionId, "minimal/subtitlefont");
    }

    public static GBSettingsFont getGbsettingsSectionsMinimalInfosfont(String sectionId) {
        return sectionFont(sectionId, "minimal/infosfont");
    }

    public static GBSettingsFont getGbsettingsSectionsMinimalPlaceTitleFont(String sectionId) {
        return sectionFont(sectionId, "minimal/placetitlefont");
    }

    public static GBSettingsFont getGbsettingsSectionsMinimalPlaceSubtitleFont(String sectionId) {
        return sectionFont(sectionId, "minimal/placesubtitlefont");
    }

    public static GBSettingsFont getGbsettingsSectionsMinimalPlaceInfosFont(String sectionId) {
        return sectionFont(sectionId, "minimal/placeinfosfont");
    }

    public static int getGbsettingsSectionsMinimalValidationButtonColor(String sectionId) {
        // A missing colour gives 0 here, as everywhere color is used.
        return sectionColor(sectionId, "minimal/validationbuttoncolor");
    }

    public static int getGbsettingsSectionsMinimalValidationButtonBackgroundColor(String sectionId) {
        return sectionColor(sectionId, "minimal/validationbuttonbackgroundcolor");
    }

    public static GBSettingsGradient getGbsettingsSectionsMinimalValidationbuttonBackgroundcolorgradient(String sectionId) {
        return sectionGradient(sectionId, "minimal/validationbuttonbackgroundcolorgradient");
    }

    public static GBSettingsFont getGbsettingsSectionsDetailMinimalTitleFont(String sectionId) {
        return sectionFont(sectionId, "detail/minimal/titlefont");
    }

    public static GBSettingsFont getGbsettingsSectionsDetailMinimalSubtitleFont(String sectionId) {
        return sectionFont(sectionId, "detail/minimal/subtitlefont");
    }

    public static GBSettingsFont getGbsettingsSectionsDetailMinimalInfosFont(String sectionId) {
        return sectionFont(sectionId, "detail/minimal/infosfont");
    }

    public static GBSettingsFont getGbsettingsSectionsDetailMinimalPlaceTitleFont(String sectionId) {
        return sectionFont(sectionId, "detail/minimal/placetitlefont");
    }

    public static GBSettingsFont getGbsettingsSectionsDetailMinimalPlaceSubtitleFont(String sectionId) {
        return sectionFont(sectionId, "detail/minimal/placesubtitlefont");
    }

    public static GBSettingsFont getGbsettingsSectionsDetailMinimalPlaceInfosFont(String sectionId) {
        return sectionFont(sectionId, "detail/minimal/placeinfosfont");
    }

    public static int getGbsettingsSectionsDetailMinimalValidationButtonColor(String sectionId) {
        return sectionColor(sectionId, "detail/minimal/validationbuttoncolor");
    }

    public static int getGbsettingsSectionsDetailMinimalValidationButtonBackgroundColor(String sectionId) {
        return sectionColor(sectionId, "detail/minimal/validationbuttonbackgroundcolor");
    }

    public static GBSettingsGradient getGbsettingsSectionsDetailMinimalValidationbuttonBackgroundcolorgradient(String sectionId) {
        return sectionGradient(sectionId, "detail/minimal/validationbuttonbackgroundcolorgradient");
    }

    public static boolean getGbsettingsSectionsShowDistance(String sectionId) {
        return sectionBool(sectionId, "showdistance");
    }

    public static SettingsConstants.SeparatorType getGbsettingsSectionsSeparatortype(String sectionId) {
        // Falls back to NONE when unset.
        return enumOf(SettingsConstants.SeparatorType.class, sectionAt(sectionId, "separatortype"), SettingsConstants.SeparatorType.NONE);
    }

    public static int getGbsettingsSectionsSeparatorcolor(String sectionId) {
        return sectionColor(sectionId, "separatorcolor");
    }

    /**
     * Prefixes "login/" so that each login getter names only its key. Login values are global,
     * with no section fallback.
     */
    private static JsonNode login(String path) { return at("login/" + path); }
    /**
     * Falls back to LOGIN_SOCIAL when unset.
     */
    public static SettingsConstants.TemplateType getGbsettingsLoginTemplate() { return enumOf(SettingsConstants.TemplateType.class, login("template"), SettingsConstants.TemplateType.LOGIN_SOCIAL); }
    /**
     * The login switches below all default to false.
     */
    public static boolean getGbsettingsLoginAutofilllogin() { return login("autofilllogin").asBoolean(false); }
    public static boolean getGbsettingsLoginSkipenabled() { return login("skipenabled").asBoolean(false); }
    public static boolean getGbsettingsLoginSignupenabled() { return login("signupenabled").asBoolean(false); }
    public static boolean getGbsettingsLoginFacebookenabled() { return login("facebookenabled").asBoolean(false); }
    public static boolean getGbsettingsLoginTwitterenabled() { return login("twitterenabled").asBoolean(false); }
    public static int getGbsettingsLoginBackgroundcolor() { return color(login("backgroundcolor")); }
    public static GBSettingsGradient getGbsettingsLoginBackgroundcolorgradient() { return new GBSettingsGradient(login("backgroundcolorgradient")); }
    /**
     * Image URLs here are null when missing, while texts such as the title default to "".
     */
    public static String getGbsettingsLoginEffectbackgroundimageImageurl() { return login("effectbackgroundimage/imageurl").asText(null); }
    public static String getGbsettingsLoginLogoImageurl() { return login("logo/imageurl").asText(null); }
    public static String getGbsettingsLoginTitle() { return login("title").asText(""); }
    public static GBSettingsFont getGbsettingsLoginTitlefont() { return new GBSettingsFont(login("titlefont")); }
    public static int getGbsettingsLoginTitlefontColor() { return color(login("titlefont/color")); }
    /**
     * Login font sizes have defaults of their own: 24 for the title, and 16 for the baseline and
     * field text.
     */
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
    /**
     * Button opacities default to 1 when unset.
     */
    public static float getGbsettingsLoginLoginbuttonbackgroundopacity() { return (float) login("loginbuttonbackgroundopacity").asDouble(1); }
    public static String getGbsettingsLoginSigninbuttontext() { return login("signinbuttontext").asText(""); }
    public static GBSettingsFont getGbsettingsLoginSigninButtontextfont() { return new GBSettingsFont(login("signinbuttontextfont")); }
    public static int getGbsettingsLoginSigninbuttonbackgroundcolor() { return color(login("signinbuttonbackgroundcolor")); }
    public static GBSettingsGradient getGbsettingsLoginSigninbuttonbackgroundcolorgradient() { return new GBSettingsGradient(login("signinbuttonbackgroundcolorgradient")); }
    public static float getGbsettingsLoginSigninbuttonbackgroundopacity() { return (float) login("signinbuttonbackgroundopacity").asDouble(1); }
    public static GBSettingsFont getGbsettingsLoginSkipButtontextfont() { return new GBSettingsFont(login("skipbuttontextfont")); }
    public static int getGbsettingsLoginSkipbuttonbackgroundcolor() { return color(login("skipbuttonbackgroundcolor")); }
    public static String getGbsettingsLoginTerms() { return login("terms").asText(""); }
    public static String getGbsettingsLoginUnauthorizedtitle() { return login("unauthorizedtitle").asText(""); }
    public static String getGbsettingsLoginUnauthorizedsubtitle() { return login("unauthorizedsubtitle").asText(""); }
    /**
     * Each element becomes its text, so a number becomes its digits. A missing "authorizedgroups"
     * gives an empty list.
     */
    public static List<String> getGbsettingsSectionsAuthorizedgroups(String sectionId) { List<String> groups = new ArrayList<>(); for (JsonNode group : sectionAt(sectionId, "authorizedgroups")) groups.add(group.asText()); return groups; }

    /** The section of the user's profile: the first one of type PROFILE, or null. */
    public static String getProfileSectionId() { for (String id : getSectionIds()) if (getGbsettingsSectionsType(id) == SettingsConstants.ModuleType.PROFILE) return id; return null; }
    /**
     * The number of profile fields, 0 when absent. The id, name, required, state and type getters
     * take indexes below this count.
     */
    public static int getGbsettingsSectionsFieldsCount(String sectionId) { return sectionAt(sectionId, "fields").size(); }
    public static String getGbsettingsSectionsFieldsId(String sectionId, int index) { return sectionString(sectionId, "fields/" + index + "/id"); }
    public static String getGbsettingsSectionsFieldsName(String sectionId, int index) { return sectionString(sectionId, "fields/" + index + "/name"); }
    public static boolean getGbsettingsSectionsFieldsRequired(String sectionId, int index) { return sectionBool(sectionId, "fields/" + index + "/required"); }
    /**
     * The state falls back to PUBLIC and the field type below to TEXT.
     */
    public static SettingsConstants.ProfileFieldState getGbsettingsSectionsFieldsState(String sectionId, int index) { return enumOf(SettingsConstants.ProfileFieldState.class, sectionAt(sectionId, "fields/" + index + "/state"), SettingsConstants.ProfileFieldState.PUBLIC); }
    public static SettingsConstants.ProfileFieldType getGbsettingsSectionsProfileFieldsFieldtype(String sectionId, int index) { return enumOf(SettingsConstants.ProfileFieldType.class, sectionAt(sectionId, "fields/" + index + "/fieldtype"), SettingsConstants.ProfileFieldType.TEXT); }

    public static int getGbsettingsSectionsBackgroundcolor(String sectionId) { return sectionColor(sectionId, "backgroundcolor"); }
    /**
     * 0 when unset.
     */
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
    public static int getGbsettingsSectionsActionButtonbackgroundcolor(String sectionId) { return sectionColor(sectionId, "action/buttonbackgroundcolor"); }
    public static int getGbsettingsSectionsActionButtonSecondbackgroundcolor(String sectionId) { return sectionColor(sectionId, "action/buttonsecondbackgroundcolor"); }
    public static int getGbsettingsSectionsActionButtonThirdbackgroundcolor(String sectionId) { return sectionColor(sectionId, "action/buttonthirdbackgroundcolor"); }
    public static int getGbsettingsSectionsActionIconcolor(String sectionId) { return sectionColor(sectionId, "action/iconcolor"); }

    /**
     * The on and off pager colours are 0 when unset.
     */
    public static int getGbsettingsSectionsPagercolor(String sectionId) {
        return sectionColor(sectionId, "pagercolor");
    }

    public static int getGbsettingsSectionsPageroffcolor(String sectionId) {
        return sectionColor(sectionId, "pageroffcolor");
    }

    /** A 0..1 fraction. */
    public static float getGbsettingsSectionsPageropacity(String sectionId) {
        return (float) sectionAt(sectionId, "pageropacity").asDouble(1);
    }

    /** How many of the first articles the slideshow template pages through. */
    public static int getGbsettingsSectionsSlideshowCount(String sectionId) {
        return sectionAt(sectionId, "slideshow/count").asInt(3);
    }

    public static GBSettingsFont getGbsettingsSectionsAuthorfont(String sectionId) {
        // The author font is always returned as an object.
        return sectionFont(sectionId, "authorfont");
    }

    public static boolean getGbsettingsSectionsShowauthor(String sectionId) {
        return sectionBool(sectionId, "showauthor");
    }

    public static String getGbsettingsSectionsBackgroundimageImageurl(String sectionId) {
        // Null when missing.
        return sectionString(sectionId, "backgroundimage/imageurl");
    }

    public static GBSettingsGradient getGbsettingsSectionsBackgroundcolorgradient(String sectionId) {
        return sectionGradient(sectionId, "backgroundcolorgradient");
    }

    /** The service the section's feed comes from (e.g. "rss"), null when it names none. */
    public static String getGbsettingsSectionsServiceName(String sectionId) {
        return sectionString(sectionId, "service/name");
    }

    public static boolean getGbsettingsSectionsDisableappindexing(String sectionId) {
        return sectionBool(sectionId, "disableappindexing");
    }

    public static boolean getGbsettingsSectionDetailShownavbartitle(String sectionId) {
        // False unless set.
        return sectionBool(sectionId, "detail/shownavbartitle");
    }

    public static int getGbsettingsSectionDetailToolbarPagerOncolor(String sectionId) {
        // The detail toolbar colours are 0 when unset.
        return sectionColor(sectionId, "detail/toolbar/pager/oncolor");
    }

    public static int getGbsettingsSectionDetailToolbarPagerOffcolor(String sectionId) {
        return sectionColor(sectionId, "detail/toolbar/pager/offcolor");
    }

    public static int getGbsettingsSectionDetailToolbarPagerBackgroundcolor(String sectionId) {
        return sectionColor(sectionId, "detail/toolbar/pager/backgroundcolor");
    }

    /** A 0..1 fraction. */
    public static float getGbsettingsSectionDetailToolbarOpacity(String sectionId) {
        return (float) sectionAt(sectionId, "detail/toolbar/opacity").asDouble(1);
    }

    /** The indexes, in "detail/toolbar/buttons", of the buttons whose "enabled" is true. */
    public static List<Integer> getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(String sectionId) {
        // A button counts only when its "enabled" is true. For buttons [{"enabled":true}, {},
        // {"enabled":true}] this returns [0, 2], and a missing array gives an empty list.
        List<Integer> indexes = new ArrayList<>();
        JsonNode buttons = sectionAt(sectionId, "detail/toolbar/buttons");
        for (int i = 0; i < buttons.size(); i++) {
            if (buttons.get(i).path("enabled").asBoolean(false)) {
                indexes.add(i);
            }
        }
        return indexes;
    }

    public static SettingsConstants.ToolbarButtonType getGbsettingsSectionDetailToolbarButtonType(String sectionId, int index) {
        // Falls back to UNKNOWN when unset. An unknown name throws, as in enumOf.
        return enumOf(SettingsConstants.ToolbarButtonType.class, sectionAt(sectionId, "detail/toolbar/buttons/" + index + "/type"),
                SettingsConstants.ToolbarButtonType.UNKNOWN);
    }

    public static String getGbsettingsSectionDetailToolbarButtonIconImageImageurl(String sectionId, int index) {
        // The index picks one button in "detail/toolbar/buttons". Its icon URL sits under
        // "icon/image/imageurl", and the minus and plus variants follow the same shape.
        return sectionString(sectionId, "detail/toolbar/buttons/" + index + "/icon/image/imageurl");
    }

    public static String getGbsettingsSectionDetailToolbarButtonIconminusImageImageurl(String sectionId, int index) {
        return sectionString(sectionId, "detail/toolbar/buttons/" + index + "/iconminus/image/imageurl");
    }

    public static String getGbsettingsSectionDetailToolbarButtonIconplusImageImageurl(String sectionId, int index) {
        return sectionString(sectionId, "detail/toolbar/buttons/" + index + "/iconplus/image/imageurl");
    }

    /** The internal campaign whose ads the app shows (null: no ads). */
    public static String getGbsettingsAdsCampaignid() {
        return at("ads/campaignid").asText(null);
    }

    /** 0: a banner strip fills its 50 dp (FIT_XY); otherwise it fits inside. */
    public static int getGbsettingsAdsBannerStretch() {
        return at("ads/banner/stretch").asInt(0);
    }

    /** The section's screen shows the campaign's banner at its bottom. */
    public static boolean getGbsettingsSectionsAdsBanner(String sectionId) {
        return sectionBool(sectionId, "ads/banner");
    }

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
        // The notification view's colours are global and 0 when unset.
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
        // The button texts fall back to "" when unset.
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

    public static int getGbsettingsSectionsProfiletitlefontColor(String sectionId) { return sectionColor(sectionId, "profiletitlefont/color"); }
    /**
     * Profile and banner font sizes are 0 when unset, their colours are 0, and their URLs are
     * null.
     */
    public static int getGbsettingsSectionsProfiletitlefontSize(String sectionId) { return sectionInt(sectionId, "profiletitlefont/size"); }
    public static String getGbsettingsSectionsProfiletitlefontUrl(String sectionId) { return sectionString(sectionId, "profiletitlefont/url"); }
    public static int getGbsettingsSectionsProfilesubtitlefontColor(String sectionId) { return sectionColor(sectionId, "profilesubtitlefont/color"); }
    public static int getGbsettingsSectionsProfilesubtitlefontSize(String sectionId) { return sectionInt(sectionId, "profilesubtitlefont/size"); }
    public static String getGbsettingsSectionsProfilesubtitlefontUrl(String sectionId) { return sectionString(sectionId, "profilesubtitlefont/url"); }
    public static int getGbsettingsSectionsBannertitlefontColor(String sectionId) { return sectionColor(sectionId, "bannertitlefont/color"); }
    public static int getGbsettingsSectionsBannertitlefontSize(String sectionId) { return sectionInt(sectionId, "bannertitlefont/size"); }
    public static String getGbsettingsSectionsBannertitlefontUrl(String sectionId) { return sectionString(sectionId, "bannertitlefont/url"); }
    public static int getGbsettingsSectionsBannersubtitlefontColor(String sectionId) { return sectionColor(sectionId, "bannersubtitlefont/color"); }
    public static int getGbsettingsSectionsBannersubtitlefontSize(String sectionId) { return sectionInt(sectionId, "bannersubtitlefont/size"); }
    public static String getGbsettingsSectionsBannersubtitlefontUrl(String sectionId) { return sectionString(sectionId, "bannersubtitlefont/url"); }
    public static int getGbsettingsSectionsBannerinfosfontColor(String sectionId) { return sectionColor(sectionId, "bannerinfosfont/color"); }
    public static int getGbsettingsSectionsBannerinfosfontSize(String sectionId) { return sectionInt(sectionId, "bannerinfosfont/size"); }
    public static String getGbsettingsSectionsBannerinfosfontUrl(String sectionId) { return sectionString(sectionId, "bannerinfosfont/url"); }
    public static int getGbsettingsSectionsBannerbackgroundcolor(String sectionId) { return sectionColor(sectionId, "bannerbackgroundcolor"); }
    public static int getGbsettingsSectionsFollowbuttoncoloroff(String sectionId) { return sectionColor(sectionId, "followbuttoncoloroff"); }
    public static int getGbsettingsSectionsFollowbuttoncoloron(String sectionId) { return sectionColor(sectionId, "followbuttoncoloron"); }
    public static int getGbsettingsSectionsFollowbuttonfillcolor(String sectionId) { return sectionColor(sectionId, "followbuttonfillcolor"); }
    /**
     * 0 when unset.
     */
    public static float getGbsettingsSectionsProfilepicradius(String sectionId) { return (float) sectionAt(sectionId, "profilepicradius").asDouble(0); }
    public static boolean getGbsettingsSectionsShowBannerBackgroundImage(String sectionId) { return sectionBool(sectionId, "showbannerbackgroundimage"); }
    public static SettingsConstants.EffectImage getGbsettingsSectionsEffectImage(String sectionId) { return enumOf(SettingsConstants.EffectImage.class, sectionAt(sectionId, "effectimage"), SettingsConstants.EffectImage.NONE); }
    public static boolean getGbsettingsSectionsBlurEnabled(String sectionId) { return sectionBool(sectionId, "blurenabled"); }
    public static boolean getGbsettingsSectionsShowprofilepic(String sectionId) { return sectionBool(sectionId, "showprofilepic"); }
    /**
     * -1 when unset, which keeps a missing value apart from an explicit 0.
     */
    public static float getGbsettingsSectionsCornerRadius(String sectionId) { return (float) sectionAt(sectionId, "cornerradius").asDouble(-1); }
    public static String getGbsettingsSectionsTwittericonImageImageUrl(String sectionId) { return sectionString(sectionId, "twittericon/image/imageurl"); }
    public static int getGbsettingsSectionsTwittericonNormalcolor(String sectionId) { return sectionColor(sectionId, "twittericon/normalcolor"); }

    /**
     * Null when missing.
     */
    public static String getGbsettingsSectionsEmptytext(String sectionId) { return sectionString(sectionId, "emptytext"); }
    public static GBSettingsFont getGbsettingsSectionsSubtitlefont(String sectionId) { return sectionFont(sectionId, "subtitlefont"); }
    /** The section's "infoscontenttype" text, its [POSTEDON] tag replaced by postedOn. */
    public static String getGbsettingsSectionsInfoscontenttype(String sectionId, String postedOn) { String text = sectionString(sectionId, "infoscontenttype"); return text == null ? "" : text.replace("[POSTEDON]", postedOn == null ? "" : postedOn); }
    /**
     * The comment-list colours are 0 when unset, and the opacity on the next getter defaults to 1.
     */
    public static int getGbsettingsSectionCommentsListbackgroundcolor(String sectionId) { return sectionColor(sectionId, "comments/listbackgroundcolor"); }
    public static float getGbsettingsSectionCommentsListbackgroundopacity(String sectionId) { return (float) sectionAt(sectionId, "comments/listbackgroundopacity").asDouble(1); }
    public static GBSettingsFont getGbsettingsSectionCommentsAuthorfont(String sectionId) { return sectionFont(sectionId, "comments/authorfont"); }
    public static GBSettingsFont getGbsettingsSectionCommentsTextfont(String sectionId) { return sectionFont(sectionId, "comments/textfont"); }
    public static int getGbsettingsSectionCommentsPostbarbackgroundcolor(String sectionId) { return sectionColor(sectionId, "comments/postbarbackgroundcolor"); }
    public static int getGbsettingsSectionCommentsPostbariconcolor(String sectionId) { return sectionColor(sectionId, "comments/postbariconcolor"); }

    /**
     * Falls back to PLAY when unset.
     */
    public static SettingsConstants.VideoItem getGbsettingsSectionsVideoitem(String sectionId) { return enumOf(SettingsConstants.VideoItem.class, sectionAt(sectionId, "videoitem"), SettingsConstants.VideoItem.PLAY); }
    public static GBSettingsFont getGbsettingsSectionsUnefont(String sectionId) { return sectionFont(sectionId, "unefont"); }
    public static GBSettingsFont getGbsettingsSectionsUneSubtitlefont(String sectionId) { return sectionFont(sectionId, "unesubtitlefont"); }
    /**
     * Defaults to 1 when unset.
     */
    public static float getGbsettingsSectionsUneopacity(String sectionId) { return (float) sectionAt(sectionId, "uneopacity").asDouble(1); }
    public static int getGbsettingsSectionsUnebackgroundcolor(String sectionId) { return sectionColor(sectionId, "unebackgroundcolor"); }
    public static boolean getGbsettingsSectionCenterTitleAndInfos(String sectionId) { return sectionBool(sectionId, "centertitleandinfos"); }
    public static boolean getGbsettingsSectionsMinimalShowuppercase(String sectionId) { return sectionBool(sectionId, "minimal/showuppercase"); }
    public static boolean getGbsettingsSectionsMinimalShowinfos(String sectionId) { return sectionBool(sectionId, "minimal/showinfos"); }
    public static GBSettingsFont getGbsettingsSectionsMinimalAuthorfont(String sectionId) { return sectionFont(sectionId, "minimal/authorfont"); }
    /**
     * The setting is read as an EffectImage, falling back to NONE when unset, and then converted
     * to its int form.
     */
    public static int getGbsettingsSectionsMinimalEffectimage(String sectionId) { return enumOf(SettingsConstants.EffectImage.class, sectionAt(sectionId, "minimal/effectimage"), SettingsConstants.EffectImage.NONE).getIntImageEffect(); }
    /**
     * Each element of "minimal/articleparams" is itself the enum name, so index 0 reads
     * "minimal/articleparams/0". A missing index gives null.
     */
    public static int getGbsettingsSectionsMinimalArticleparamsCount(String sectionId) { return sectionAt(sectionId, "minimal/articleparams").size(); }
    public static SettingsConstants.MinimalArticlesParams getGbsettingsSectionsMinimalArticleparamsClass(String sectionId, int index) { return enumOf(SettingsConstants.MinimalArticlesParams.class, sectionAt(sectionId, "minimal/articleparams/" + index), null); }
    /** Gravity bits, e.g. 81 for BOTTOM|CENTER_HORIZONTAL. */
    public static int getGbsettingsSectionMinimalContentAlignGravity(String sectionId, int defaultGravity) { return sectionAt(sectionId, "minimal/contentaligngravity").asInt(defaultGravity); }

    public static GBSettingsFont getGbsettingsSectionsTitlefont(String sectionId) {
        // The title font is always returned as an object.
        return sectionFont(sectionId, "titlefont");
    }


    public static int getGbsettingsSectionsEmptyscreenIconcolor(String sectionId) {
        // The empty-screen icon and text colours are 0 when unset.
        return sectionColor(sectionId, "emptyscreen/iconcolor");
    }

    public static int getGbsettingsSectionsEmptyscreenTextcolor(String sectionId) {
        return sectionColor(sectionId, "emptyscreen/textcolor");
    }

    public static int getGbsettingsSectionsSearchSearchbarTintcolor(String sectionId) {
        return sectionColor(sectionId, "search/searchbar/tintcolor");
    }

    /** The search pages of a search section: their types (SearchType values) and titles. */
    public static List<String> getGbsettingsSectionsSearchTypes(String sectionId) {
        // A page with no "type" contributes "", and with no pages the list is empty. A position in
        // this list is the index that getGbsettingsSectionsSearchPagesTitle takes.
        List<String> types = new ArrayList<>();
        for (JsonNode page : sectionAt(sectionId, "search/pages")) {
            types.add(page.path("type").asText());
        }
        return types;
    }

    public static String getGbsettingsSectionsSearchPagesTitle(String sectionId, int index) {
        return sectionString(sectionId, "search/pages/" + index + "/title");
    }

    public static int getGbsettingsSectionsMapbuttonbackgroundcolor(String sectionId) {
        return sectionColor(sectionId, "mapbuttonbackgroundcolor");
    }

    public static int getGbsettingsSectionsMapbuttoniconcolor(String sectionId) {
        return sectionColor(sectionId, "mapbuttoniconcolor");
    }

    /** -180 when the section has no default map area. */
    public static float getGbsettingsSectionsDefaultmapareaLat(String sectionId) {
        return (float) sectionAt(sectionId, "defaultmaparea/lat").asDouble(-180);
    }

    public static float getGbsettingsSectionsDefaultmapareaLon(String sectionId) {
        // Defaults to -180 as well, and the zoom below defaults to 0.
        return (float) sectionAt(sectionId, "defaultmaparea/lon").asDouble(-180);
    }

    public static int getGbsettingsSectionsDefaultmapareaZoom(String sectionId) {
        return sectionInt(sectionId, "defaultmaparea/zoom");
    }

    /**
     * Both switches are false unless set.
     */
    public static boolean getGbsettingsSectionsMapenabled(String sectionId) { return sectionBool(sectionId, "mapenabled"); }
    public static boolean getGbsettingsSectionsSearchenabled(String sectionId) { return sectionBool(sectionId, "searchenabled"); }
    public static GBSettingsGradient getGbsettingsSectionsMapbuttonbackgroundcolorgradient(String sectionId) { return sectionGradient(sectionId, "mapbuttonbackgroundcolorgradient"); }

    /** The "name" of each of "sorting/targets" whose "enabled" is true, in order. */
    public static List<String> getGbsettingsSectionsSortingTargetsEnabled(String sectionId) {
        // Targets keep their array order. A target without "enabled" is left out, and an enabled
        // target without "name" contributes "".
        List<String> names = new ArrayList<>();
        for (JsonNode target : sectionAt(sectionId, "sorting/targets")) {
            if (target.path("enabled").asBoolean(false)) {
                names.add(target.path("name").asText());
            }
        }
        return names;
    }

    /**
     * Falls back to MATERIAL when unset. The default tab index is 0 when unset.
     */
    public static SettingsConstants.TabTemplate getGbsettingsSectionsSortingTemplate(String sectionId) { return enumOf(SettingsConstants.TabTemplate.class, sectionAt(sectionId, "sorting/template"), SettingsConstants.TabTemplate.MATERIAL); }
    public static int getGbsettingsSectionsSortingDefaulttabindex(String sectionId) { return sectionInt(sectionId, "sorting/defaulttabindex"); }

    /** The "title" of the sorting target of that name. */
    public static String getGbsettingsSectionsSortingTabsTitle(String sectionId, String sortingName) {
        // The first target with that name wins, and a match without a title gives "". A null
        // sortingName never matches. A target with no name reads as "", so it matches an empty
        // sortingName.
        for (JsonNode target : sectionAt(sectionId, "sorting/targets")) {
            if (target.path("name").asText().equals(sortingName)) {
                return target.path("title").asText("");
            }
        }
        return "";
    }

    /** The section's users search URL; one starting with "/" is on the base URL. It may hold [GEOLOC]. */
    public static String getGbsettingsSectionsSearchurl(String sectionId) {
        String url = sectionString(sectionId, "searchurl");
        // Only a leading "/" triggers the prefix: "/search" becomes the base URL followed by
        // "/search". Any other URL is returned as is, and null stays null.
        return url != null && url.startsWith("/") ? getBaseUrl() + url : url;
    }

    /** The preset filters of a sub-section's users (the JSON object of its "filters"), null for none. */
    public static String getGbsettingsSectionsSubsectionsFilters(String sectionId, int index) {
        JsonNode filters = sectionAt(sectionId, "subsections/" + index + "/filters");
        // An object is returned as its JSON text, so {"city":"x"} becomes the string {"city":"x"}.
        // Anything else, including an array or a missing entry, gives null.
        return filters.isObject() ? filters.toString() : null;
    }

    /**
     * The search colours are 0 when unset, and the advanced-search opacity defaults to 1.
     */
    public static int getGbsettingsSectionsSearchEmptyscreenIconcolor(String sectionId) { return sectionColor(sectionId, "search/emptyscreen/iconcolor"); }
    public static int getGbsettingsSectionsSearchEmptyscreenTextcolor(String sectionId) { return sectionColor(sectionId, "search/emptyscreen/textcolor"); }
    public static int getGbsettingsSectionsSearchAdvancedsearchBackgroundcolor(String sectionId) { return sectionColor(sectionId, "search/advancedsearch/backgroundcolor"); }
    public static float getGbsettingsSectionsSearchAdvancedsearchBackgroundopacity(String sectionId) { return (float) sectionAt(sectionId, "search/advancedsearch/backgroundopacity").asDouble(1); }

    /** The ids of the profile fields offered as filters. */
    public static String[] getGbsettingsSectionsSearchAdvancedsearchFilters(String sectionId) { return texts(sectionAt(sectionId, "search/advancedsearch/filters")); }
    /**
     * Reads a field's "choices" through texts, so a field with no choices gives an empty array.
     */
    public static String[] getGbsettingsSectionsFieldsChoices(String sectionId, int index) { return texts(sectionAt(sectionId, "fields/" + index + "/choices")); }

    private static String[] texts(JsonNode array) {
        // A missing node has size 0, so the result is an empty array, never null. This differs
        // from getGbsettingsSectionsTargets, which returns null.
        String[] texts = new String[array.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = array.get(i).asText();
        }
        return texts;
    }
}
