/*
 * Reads each home widget's settings from the app's JSON settings and turns the raw nodes into
 * strings, flags, fonts, colours, enums and numbers. Every per-widget getter goes through
 * widgetAt, so any key a widget leaves out is taken from the shared defaults under the same
 * relative path. Each getter supplies its own fallback for when neither node holds a usable value.
 * Callers such as the UI parameter builders call these getters once per widget id.
 */
package com.obvizo.v2.core.widgets;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * The home widgets' settings: a section lists its widgets' ids ("sections/{id}/widgets"); a getter
 * getGbsettingsWidgetsXxx(widgetId) reads "widgets/{widgetId}/xxx", falling back to the same path
 * under "widgetdefaults".
 */
public class WidgetsSettings {

    /**
     * The fallback happens only when the widget's own node is missing. A key the widget does set,
     * whatever its value, is used as is and the defaults are not read.
     */
    static JsonNode widgetAt(String widgetId, String path) {
        JsonNode node = Settings.at("widgets/" + widgetId + "/" + path);
        return node.isMissingNode() ? Settings.at("widgetdefaults/" + path) : node;
    }

    /**
     * Keeps the ids in the order the section lists them. That order is the order the widgets are
     * shown in.
     */
    public static List<String> getGbsettingsSectionsWidgets(String sectionId) {
        List<String> ids = new ArrayList<>();
        for (JsonNode id : Settings.sectionAt(sectionId, "widgets")) {
            ids.add(id.asText());
        }
        return ids;
    }

    public static SettingsConstants.WidgetType getGbsettingsWidgetsType(String widgetId) {
        // The fallback is null rather than a type. Callers that switch on the result must be ready
        // for it.
        return Settings.enumOf(SettingsConstants.WidgetType.class, widgetAt(widgetId, "type"), null);
    }

    public static String getGbsettingsWidgetsTitle(String widgetId) {
        // Falls back to null, not "". Callers test the title with a null-safe check before they
        // build a header.
        return widgetAt(widgetId, "title").asText(null);
    }

    public static GBSettingsFont getGbsettingsWidgetsTitlefont(String widgetId) {
        // The node is wrapped as it is, so a missing font still yields a font object and never
        // null.
        return new GBSettingsFont(widgetAt(widgetId, "titlefont"));
    }

    public static GBSettingsFont getGbsettingsWidgetsSubtitlefont(String widgetId) {
        return new GBSettingsFont(widgetAt(widgetId, "subtitlefont"));
    }

    public static boolean getGbsettingsWidgetsShowinfos(String widgetId) {
        return widgetAt(widgetId, "showinfos").asBoolean(false);
    }

    public static boolean getGbsettingsWidgetsShowthumb(String widgetId) {
        return widgetAt(widgetId, "showthumb").asBoolean(false);
    }

    public static boolean getGbsettingsWidgetsEnableauthoravatar(String widgetId) {
        return widgetAt(widgetId, "enableauthoravatar").asBoolean(false);
    }

    public static SettingsConstants.HorizontalAlign getGbsettingsWidgetsContentalign(String widgetId) {
        // Falls back to LEFT when no alignment is set.
        return Settings.enumOf(SettingsConstants.HorizontalAlign.class, widgetAt(widgetId, "contentalign"), SettingsConstants.HorizontalAlign.LEFT);
    }

    public static SettingsConstants.InfosContentType getGbsettingsWidgetsInfoContentType(String widgetId) {
        // Falls back to AUTHOR when no info content type is set.
        return Settings.enumOf(SettingsConstants.InfosContentType.class, widgetAt(widgetId, "infocontenttype"), SettingsConstants.InfosContentType.AUTHOR);
    }

    /** Borders around the widget in this colour (none when it has none). */
    public static int getGbsettingsWidgetsBordercolor(String widgetId) {
        return Settings.color(widgetAt(widgetId, "bordercolor"));
    }

    public static int getGbsettingsWidgetsSeparatorcolor(String widgetId) {
        return Settings.color(widgetAt(widgetId, "separatorcolor"));
    }

    public static int getGbsettingsWidgetsIconColor(String widgetId) {
        return Settings.color(widgetAt(widgetId, "iconcolor"));
    }

    public static int getGbsettingsWidgetsActionButtonColor(String widgetId) {
        return Settings.color(widgetAt(widgetId, "actionbuttoncolor"));
    }

    public static int getGbsettingsWidgetsActionButtonBackgroundColor(String widgetId) {
        return Settings.color(widgetAt(widgetId, "actionbuttonbackgroundcolor"));
    }

    /** 0..1 */
    public static float getGbsettingsWidgetsActionButtonBackgroundOpacity(String widgetId) {
        // Falls back to 1, a fully opaque background.
        return (float) widgetAt(widgetId, "actionbuttonbackgroundopacity").asDouble(1);
    }

    public static GBSettingsGradient getGbsettingsWidgetsActionbuttonbackgroundcolorgradient(String widgetId) {
        return new GBSettingsGradient(widgetAt(widgetId, "actionbuttonbackgroundcolorgradient"));
    }

    public static String getGbsettingsWidgetsActionButtonText(String widgetId) {
        // These text getters fall back to "" rather than null, so the result can be shown
        // directly.
        return widgetAt(widgetId, "actionbuttontext").asText("");
    }

    public static String getGbsettingsWidgetsPlaceholder(String widgetId) {
        return widgetAt(widgetId, "placeholder").asText("");
    }

    /** An overlay mode of UiUtils.generateEffectImageOverlay. */
    public static int getGbsettingsWidgetsEffectimage(String widgetId) {
        // Returns the constant's position in EffectImage, not the constant itself. Reordering that
        // enum changes the number every caller receives.
        return Settings.enumOf(SettingsConstants.EffectImage.class, widgetAt(widgetId, "effectimage"), SettingsConstants.EffectImage.NONE).ordinal();
    }

    /** 0..1 */
    public static float getGbsettingsWidgetsEffectimageopacity(String widgetId) {
        // Falls back to 0.5, so the overlay is half transparent by default.
        return (float) widgetAt(widgetId, "effectimageopacity").asDouble(0.5);
    }

    public static boolean getGbsettingsWidgetsSpacingenabled(String widgetId) {
        // Unlike the other flags, spacing is on unless a widget turns it off.
        return widgetAt(widgetId, "spacingenabled").asBoolean(true);
    }

    /** Only the section's first widget may sit under its navbar. */
    public static boolean getGbsettingsWidgetsUndernavbar(String widgetId) {
        return widgetAt(widgetId, "undernavbar").asBoolean(false);
    }

    /** The section whose feed gives a photo widget its photos. */
    public static String getGbsettingsWidgetsSectionid(String widgetId) {
        return widgetAt(widgetId, "sectionid").asText(null);
    }

    /** A navigation widget's links (see GBWidgetLinkNavigation). */
    public static JsonNode getGbsettingsWidgetsLinks(String widgetId) {
        // Returns the raw node, possibly missing, and leaves the parsing to the caller.
        return widgetAt(widgetId, "links");
    }

    public static String getGbsettingsWidgetsSuccessmessage(String widgetId) {
        return widgetAt(widgetId, "successmessage").asText("");
    }

    public static String getGbsettingsWidgetsErrormessage(String widgetId) {
        return widgetAt(widgetId, "errormessage").asText("");
    }
}
