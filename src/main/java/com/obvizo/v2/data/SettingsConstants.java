/*
 * Holds the closed sets of values that settings entries may take, as nested enums with one enum
 * per setting kind. All of them are plain constant lists except EffectImage, whose one method
 * returns its ordinal. Reordering or inserting constants there changes the overlay mode each value
 * selects. The class comment matches constants to settings by name, so renaming any constant
 * changes which settings value it stands for.
 */
package com.obvizo.v2.data;

/**
 * The values the settings JSON names, by their constant names.
 */
public class SettingsConstants {

    /**
     * Six styles: each of the three shapes (square, rounded, square-rounded) comes in a normal and
     * a light variant.
     */
    public enum ButtonStyle { SQUARE_NORMAL, SQUARE_LIGHT, ROUNDED_NORMAL, ROUNDED_LIGHT, SQUARE_ROUNDED_NORMAL, SQUARE_ROUNDED_LIGHT }

    public enum CategoryTemplate { NONE, CIRCLEBAND, DROPDOWN, PAGER }

    public enum CategoryNavbarTitle { SECTION_TITLE, LOGO_CATEGORIES, CATEGORIES_ONLY }

    public enum HorizontalAlign { CENTER, LEFT }

    public enum ModuleType { HOME, CLICKTO, ARTICLES, EVENT, NODE, ACCOUNT, CONTACT, COUPONING, LOGIN, CHAT, PROFILE, TWITTER, BOOKMARKS, VIDEOS, SEARCH, USERS }

    public enum SeparatorType { NONE, PLAIN, DASHED, POINT }

    /**
     * Thirty-five templates, written in runs by the prefix of their names. The article detail ones
     * sit between two runs of article list ones, so the order here does not follow the prefixes
     * strictly.
     */
    public enum TemplateType {
        HOME_CLASSIC,
        ARTICLE_LIST_SLIDESHOW, ARTICLE_LIST_VISUELS,
        ARTICLE_DETAIL_CLASSIC, ARTICLE_DETAIL_TOOLBAR_ANDROID, ARTICLE_DETAIL_TOOLBAR_SWIPE, ARTICLE_DETAIL_TOOLBARUP,
        ARTICLE_LIST_MINIMAL_PHOTOS, ARTICLE_LIST_MINIMAL_COLOR, TWITTER_LIST_BANNER, TWITTER_LIST_PROFILE,
        NODE_LIST_CLASSIC_COLOR, NODE_LIST_CLASSIC_PHOTOS, NODE_LIST_GRID_COLOR, NODE_LIST_GRID_PHOTOS,
        NODE_LIST_VISUELS_COLOR, NODE_LIST_VISUELS_PHOTOS, CONTACT_LIST_CLASSIC, CONTACT_LIST_BUTTON, COUPONING_LIST_MINIMAL,
        LOGIN_LONG, LOGIN_SHORT, LOGIN_SOCIAL, CHAT_LIST_CLASSIC,
        BOOKMARK_LIST_CLASSIC,
        VIDEO_LIST_CLASSIC, VIDEO_LIST_CLASSIC_UNE, VIDEO_LIST_GRID, VIDEO_LIST_GRID_UNE, VIDEO_LIST_MINIMAL_PHOTOS, VIDEO_LIST_MINIMAL_COLOR,
        VIDEO_LIST_VISUELS, VIDEO_LIST_SLIDESHOW,
        USER_LIST_CLASSIC, USER_LIST_GRID
    }

    public enum ContentTemplateType { CLASSIC, BANNER, BANNER_INFOS, BANNER_NO_NAVBAR }

    public enum ThumbFormat { SQUARE, WIDE }

    public enum ThumbPosition { LEFT, RIGHT }

    public enum BulletDisplayType { HOUR, START_DATE, NOW_MENTION, CURRENT_DATE }

    /** Ordinals are the overlay modes of UiUtils.generateEffectImageOverlay. */
    public enum EffectImage { NONE, GRADIENT, DARKEN, OPACITY; public int getIntImageEffect() { return ordinal(); } }

    public enum VerticalAlign { TOP, CENTER, BOTTOM }

    public enum ProfileFieldType { NAME, MAIL, PHONE, NUMBER, LOCATION, TEXT, PARAGRAPH, DESCRIPTION, DROPDOWN }

    public enum ProfileFieldState { PUBLIC, PRIVATE, HIDDEN }

    public enum ToolbarButtonType { UNKNOWN, FAVORITE, FONTSIZE, SHARE, COMMENT, ADD }

    /** The marker over a video's thumbnail. */
    public enum VideoItem { CAMERA, DURATION, PLAY }

    public enum MinimalArticlesParams { TITLE, SUBTITLE, AUTHOR }

    /** The kind of a home widget ("widgets/{id}/type"). */
    public enum WidgetType { NEWSLETTER, PHOTO_BANNER, PHOTO_HIGHLIGHT_GRID, PHOTO_HIGHLIGHT_UNEGRID, NAVIGATION_BIG_CARROUSSEL,
        /**
         * Names stand as written, CARROUSSEL included. The class comment ties each constant to its
         * settings name, so respelling one here would change which value it matches.
         */
        NAVIGATION_SMALL_CARROUSSEL, NAVIGATION_GRID, NAVIGATION_VISUAL, NAVIGATION_VISUAL_ICON, HOME_BANNER, HOME_RECTANGLE }

    /** What a photo's infos line says. */
    public enum InfosContentType { AUTHOR, DATE, AUTHOR_DATE }

    public enum TabTemplate { BLOCK, CAPSULE, MATERIAL }
}
