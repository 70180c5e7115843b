package com.obvizo.v2.core.widgets;

import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.data.SettingsConstants;

/**
 * What a widget's cells are set up with, from the widget's settings; each kind of cell adds its
 * own in a subclass.
 */
public class WidgetCommonBaseUIParameters extends CommonListCellBaseUIParameters {

    public SettingsConstants.InfosContentType mInfosContentType;

    /**
     * Fills this object and returns it, so callers can chain it straight from a new instance. The
     * section id is kept for the under-navbar height. A border colour of 0 means no borders.
     */
    public WidgetCommonBaseUIParameters generateWidgetParameters(String sectionId, String widgetId) {
        mSectionId = sectionId;
        mTitleFont = WidgetsSettings.getGbsettingsWidgetsTitlefont(widgetId);
        mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsSubtitlefont(widgetId);
        mShowInfos = WidgetsSettings.getGbsettingsWidgetsShowinfos(widgetId);
        mShowThumb = WidgetsSettings.getGbsettingsWidgetsShowthumb(widgetId);
        mInfosContentType = WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetId);
        mBorderColor = WidgetsSettings.getGbsettingsWidgetsBordercolor(widgetId);
        return this;
    }

    /** A card of a horizontal banner: the same settings. */
    public WidgetCommonBaseUIParameters generateWidgetBannerParameters(String sectionId, String widgetId) {
        // Virtual dispatch means a subclass's override of generateWidgetParameters runs here too.
        return generateWidgetParameters(sectionId, widgetId);
    }
}
