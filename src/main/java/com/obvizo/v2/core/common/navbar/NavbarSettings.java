/*
 * Static lookups of one section's navbar and status-bar settings. Each getter that takes a section
 * id passes a slash-separated path, relative to that section, to one of the typed readers imported
 * from Settings (int, colour, string, boolean, font, gradient, image or raw JsonNode), and the
 * reader it calls fixes the getter's return type. The two getters without a section id read an
 * absolute path through at() and turn the result into a colour. The class keeps no state of its
 * own.
 */
package com.obvizo.v2.core.common.navbar;

import static com.obvizo.v2.data.Settings.*;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.data.SettingsConstants;

/**
 * A section's navbar settings, under "navbar" in the section (or in "sectiondefaults").
 */
public class NavbarSettings {

    /** 0 classic, 1 medium, 2 big, 3 huge. */
    public static int getGbsettingsSectionsNavbarTemplateWithRules(String sectionId) {
        // These numbers match the template classes: NavbarClassic.getTemplate returns 0 and
        // NavbarBig.getTemplate returns 2.
        return sectionInt(sectionId, "navbar/template");
    }

    public static int getGbsettingsSectionsNavbarEffect(String sectionId) {
        return sectionInt(sectionId, "navbar/effect");
    }

    public static int getGbsettingsSectionsNavbarBackgroundcolor(String sectionId) {
        return sectionColor(sectionId, "navbar/backgroundcolor");
    }

    /**
     * The gradient has a key of its own beside the plain background colour, so a section may carry
     * both; this class returns each on its own and chooses neither.
     */
    public static GBSettingsGradient getGbsettingsSectionsNavbarBackgroundcolorgradient(String sectionId) {
        return sectionGradient(sectionId, "navbar/backgroundcolorgradient");
    }

    /**
     * The path goes down to the url field inside effectbackgroundimage, so only the address comes
     * back, while the back and menu button icons below return their whole node as a
     * GBSettingsImage.
     */
    public static String getGbsettingsSectionsNavbarEffectbackgroundimageImageUrl(String sectionId) {
        return sectionString(sectionId, "navbar/effectbackgroundimage/url");
    }

    public static GBSettingsFont getGbsettingsSectionsNavbarTitlefont(String sectionId) {
        return sectionFont(sectionId, "navbar/titlefont");
    }

    public static GBSettingsFont getGbsettingsSectionsNavbarMediumtitlefont(String sectionId) {
        return sectionFont(sectionId, "navbar/mediumtitlefont");
    }

    public static GBSettingsGradient getGbsettingsSectionsNavbarTitlefontColorgradient(String sectionId) {
        // The title's colour gradient is read from inside the titlefont node, next to the font's
        // other fields.
        return sectionGradient(sectionId, "navbar/titlefont/colorgradient");
    }

    /**
     * Unlike the section getters, this one takes no section id and reads the fixed sectiondefaults
     * path, so it gives the same colour for every section.
     */
    public static int getGbsettingsNavbarTitlefontColor() {
        return color(at("sectiondefaults/navbar/titlefont/color"));
    }

    public static String getGbsettingsSectionsNavbarTitleimageImageUrl(String sectionId) {
        return sectionString(sectionId, "navbar/titleimage/url");
    }

    public static boolean getGbsettingsSectionsNavbarShowTitle(String sectionId) {
        return sectionBool(sectionId, "navbar/showtitle");
    }

    public static String getGbsettingsSectionsNavbarTitle(String sectionId) {
        return sectionString(sectionId, "navbar/title");
    }

    public static SettingsConstants.HorizontalAlign getGbsettingsSectionsNavbarHorizontalalign(String sectionId) {
        // sectionAt hands back the raw node and enumOf maps it onto HorizontalAlign, with CENTER
        // passed in as the default value.
        return enumOf(SettingsConstants.HorizontalAlign.class, sectionAt(sectionId, "navbar/horizontalalign"), SettingsConstants.HorizontalAlign.CENTER);
    }

    public static int getGbsettingsSectionsNavbarBorderheight(String sectionId) {
        return sectionInt(sectionId, "navbar/borderheight");
    }

    public static int getGbsettingsSectionsNavbarBorderColor(String sectionId) {
        return sectionColor(sectionId, "navbar/bordercolor");
    }

    public static String getGbsettingsSectionsNavbarBaseline(String sectionId) {
        // The baseline node holds both the text read here and the font read by the next getter.
        return sectionString(sectionId, "navbar/baseline/text");
    }

    public static GBSettingsFont getGbsettingsSectionsNavbarBaselineFont(String sectionId) {
        return sectionFont(sectionId, "navbar/baseline/font");
    }

    public static String getGbsettingsSectionsNavbarActionbuttonTitle(String sectionId) {
        return sectionString(sectionId, "navbar/actionbutton/title");
    }

    public static GBSettingsFont getGbsettingsSectionsNavbarActionbuttonTitlefont(String sectionId) {
        return sectionFont(sectionId, "navbar/actionbutton/titlefont");
    }

    public static String getGbsettingsSectionsNavbarActionbuttonUrl(String sectionId) {
        return sectionString(sectionId, "navbar/actionbutton/url");
    }

    public static int getGbsettingsSectionsNavbarActionbuttonBackgroundcolor(String sectionId) {
        return sectionColor(sectionId, "navbar/actionbutton/backgroundcolor");
    }

    public static int getGbsettingsSectionsStatusbarcolor(String sectionId) {
        // This colour sits at the section's root, outside the navbar node.
        return sectionColor(sectionId, "statusbarcolor");
    }

    public static GBSettingsImage getGbsettingsSectionsNavbarBackbuttonIconImage(String sectionId) {
        return sectionImage(sectionId, "navbar/backbutton/icon");
    }

    public static int getGbsettingsSectionsNavbarBackbuttonIconcolor(String sectionId) {
        return sectionColor(sectionId, "navbar/backbutton/iconcolor");
    }

    public static GBSettingsImage getGbsettingsSectionsNavbarMenubuttonIconImage(String sectionId) {
        return sectionImage(sectionId, "navbar/menubutton/icon");
    }

    public static int getGbsettingsSectionsNavbarMenubuttonIconcolor(String sectionId) {
        return sectionColor(sectionId, "navbar/menubutton/iconcolor");
    }

    public static int getGbsettingsSectionsNavbarButtoniconcolor(String sectionId) {
        return sectionColor(sectionId, "navbar/buttoniconcolor");
    }

    public static int getGbsettingsSectionsNavbarSearchbarTintcolor(String sectionId) {
        return sectionColor(sectionId, "navbar/searchbar/tintcolor");
    }

    public static String[] getGbsettingsSectionsNavbarElementsOrder(String sectionId) {
        // The order is read as a raw node and copied into a String array of the same size, keeping
        // its order: an array node of three ids gives a three-element array with the first id at
        // index 0.
        JsonNode order = sectionAt(sectionId, "navbar/elementsorder");
        String[] ids = new String[order.size()];
        for (int i = 0; i < ids.length; i++) {
            // asText turns a number entry into its digits, and an object or array entry into an
            // empty string.
            ids[i] = order.get(i).asText();
        }
        return ids;
    }

    /** The section's navbar elements, by id. */
    public static JsonNode getGbsettingsSectionNavbarElements(String sectionId, String elementId) {
        // elementId is appended as one more path segment under navbar/elements, so the node
        // returned is that one element's settings.
        return sectionAt(sectionId, "navbar/elements/" + elementId);
    }

    /** The colour of the pull-to-refresh spinner. */
    public static int getGbsettingsNavbarPulltorefresh() {
        // The absolute path navbar/pulltorefresh/color is read through at(), with no section id
        // and outside sectiondefaults, so every section's spinner gets the same colour.
        return color(at("navbar/pulltorefresh/color"));
    }
}
