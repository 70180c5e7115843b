package com.obvizo.v2.data;

/**
 * The values the settings JSON names, by their constant names.
 */
public class SettingsConstants {

    public enum ButtonStyle { SQUARE_NORMAL, SQUARE_LIGHT, ROUNDED_NORMAL, ROUNDED_LIGHT, SQUARE_ROUNDED_NORMAL, SQUARE_ROUNDED_LIGHT }

    public enum CategoryTemplate { NONE, CIRCLEBAND, DROPDOWN }

    public enum CategoryNavbarTitle { SECTION_TITLE, LOGO_CATEGORIES, CATEGORIES_ONLY }

    public enum HorizontalAlign { CENTER, LEFT }

    public enum ModuleType { HOME, CLICKTO, ARTICLE, EVENT, NODE, ACCOUNT, COUPONING }

    public enum SeparatorType { NONE, PLAIN, DASHED, POINT }

    public enum TemplateType {
        HOME_CLASSIC,
        ARTICLE_DETAIL_CLASSIC, ARTICLE_DETAIL_TOOLBAR_ANDROID, ARTICLE_DETAIL_TOOLBAR_SWIPE, ARTICLE_DETAIL_TOOLBARUP,
        ARTICLE_LIST_MINIMAL_PHOTOS, ARTICLE_LIST_MINIMAL_COLOR, TWITTER_LIST_BANNER, TWITTER_LIST_PROFILE
    }

    public enum ContentTemplateType { CLASSIC, BANNER, BANNER_INFOS, BANNER_NO_NAVBAR }

    public enum ThumbFormat { SQUARE, WIDE }

    public enum ThumbPosition { LEFT, RIGHT }

    public enum BulletDisplayType { HOUR, START_DATE, NOW_MENTION, CURRENT_DATE }
}
