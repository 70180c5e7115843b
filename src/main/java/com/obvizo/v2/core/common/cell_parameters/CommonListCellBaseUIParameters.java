/*
 * generateParameters fills every field from the section's settings and returns this, so creation
 * and filling can be chained. Before that call, every field holds its Java default. The three enum
 * fields go through Settings.enumOf, which is passed LEFT, WIDE and NONE as defaults.
 */
package com.obvizo.v2.core.common.cell_parameters;

import android.graphics.Bitmap;

import com.obvizo.recyclerindicator.BaseUIParameters;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * What a list cell is set up with, from the section's "cell" settings; each kind of cell adds
 * its own in a subclass.
 */
public class CommonListCellBaseUIParameters extends BaseUIParameters {

    public String mSectionId;
    public boolean mIsRtl;
    public boolean mShowThumb;
    public boolean mShowInfos;
    public boolean mShowSummary;
    public int mCesureOffset;
    public SettingsConstants.ThumbPosition mThumbPosition;
    public SettingsConstants.ThumbFormat mThumbFormat;
    public GBSettingsFont mTitleFont;
    public GBSettingsFont mSubtitleFont;
    public int mCellBackgroundColor;
    public int mBorderColor;
    public SettingsConstants.SeparatorType mDividerType;
    public int mDividerColor;
    public Bitmap mDefaultBitmap;

    /**
     * Overwrites every field on each call, so the same instance can be filled again for another
     * section.
     */
    public CommonListCellBaseUIParameters generateParameters(String sectionId) {
        mSectionId = sectionId;
        mIsRtl = Settings.sectionBool(sectionId, "cell/rtl");
        // Read at section level, not under "cell/" like the other keys.
        mShowThumb = Settings.sectionBool(sectionId, "showthumb");
        mShowInfos = Settings.sectionBool(sectionId, "cell/showinfos");
        mShowSummary = Settings.sectionBool(sectionId, "cell/showsummary");
        mCesureOffset = Settings.sectionInt(sectionId, "cell/cesureoffset");
        mThumbPosition = Settings.enumOf(SettingsConstants.ThumbPosition.class, Settings.sectionAt(sectionId, "cell/thumbposition"), SettingsConstants.ThumbPosition.LEFT);
        mThumbFormat = Settings.enumOf(SettingsConstants.ThumbFormat.class, Settings.sectionAt(sectionId, "cell/thumbformat"), SettingsConstants.ThumbFormat.WIDE);
        mTitleFont = Settings.sectionFont(sectionId, "cell/titlefont");
        mSubtitleFont = Settings.sectionFont(sectionId, "cell/subtitlefont");
        mCellBackgroundColor = Settings.sectionColor(sectionId, "cell/backgroundcolor");
        mBorderColor = Settings.sectionColor(sectionId, "cell/bordercolor");
        mDividerType = Settings.enumOf(SettingsConstants.SeparatorType.class, Settings.sectionAt(sectionId, "cell/dividertype"), SettingsConstants.SeparatorType.NONE);
        mDividerColor = Settings.sectionColor(sectionId, "cell/dividercolor");
        // The default image is the settings bitmap that DataManager returns for the name stored
        // under "cell/defaultimage".
        mDefaultBitmap = DataManager.instance().getSettingsBitmap(Settings.sectionString(sectionId, "cell/defaultimage"));
        return this;
    }
}
