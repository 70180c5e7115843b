/*
 * Builds one tile per target sub-section of a node section. The constructor resolves the targets,
 * the title typeface and every target's icon once, with icons index-aligned to the targets.
 * getView and NodeListGridAdapter both go through getCell with their own height and top offset, so
 * list rows and grid tiles share the same styling. Template settings other than the icons are read
 * again on each getCell call. The colour-mode flag is fixed per adapter, so every cell it builds
 * is of one kind.
 */
package com.obvizo.v2.core.nodes.adapters;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.nodes.views.NodeListVisuelsCell;
import com.obvizo.v2.core.nodes.views.NodeListVisuelsColorCell;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * One row per target sub-section of a node section: its title and icon over its colour (colour
 * mode) or its picture, styled by the section's template token. The first row starts below the
 * navbar. Each row's tag is its target's section id.
 */
public class NodeListClassicAdapter extends BaseAdapter {

    private final String mSectionId;
    private final String mTemplate;
    private final boolean mIsColorMode;
    private final String[] mTargets;
    private final Drawable[] mIcons;
    private final Typeface mTitleTypeface;
    private final int mCellHeight;

    public NodeListClassicAdapter(String sectionId, SimpleNavbarFragment fragment, boolean isColorMode) {
        mSectionId = sectionId;
        mTemplate = Settings.getGbsettingsSectionsTemplateString(sectionId);
        mIsColorMode = isColorMode;
        String[] targets = Settings.getGbsettingsSectionsTargets(sectionId);
        // Missing targets give an empty array and a count of 0 rather than a null array.
        mTargets = targets != null ? targets : new String[0];
        mTitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTemplatetokenTitlefontUrl(sectionId, mTemplate));
        Resources res = fragment.getResources();
        mCellHeight = res.getDimensionPixelSize(R.dimen.node_classic_cell_height);
        // mIcons[i] belongs to mTargets[i]. A target with no icon bitmap keeps a null entry.
        mIcons = new Drawable[mTargets.length];
        for (int i = 0; i < mTargets.length; i++) {
            // As the visual tiles: an icon not flagged as coloured takes the texture or icon colour.
            Bitmap icon = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsIconImageImageUrl(mTargets[i]));
            // A missing icon, or one flagged as already coloured, is left unchanged.
            if (icon != null && !Settings.getGbsettingsSectionsIconImageIscolored(mTargets[i])) {
                Bitmap texture = DataManager.instance().getSettingsBitmap(
                        Settings.getGbsettingsSectionsTemplatetokenSectionparamsIcontextureImageurl(sectionId, mTemplate, mTargets[i]));
                // The texture URL and icon colour are looked up per target within this section's
                // template.
                icon = UiUtils.createTexturedOrColoredBitmap(icon, texture,
                        Settings.getGbsettingsSectionsTemplatetokenSectionparamsIconcolor(sectionId, mTemplate, mTargets[i]));
            }
            // A null entry is passed to the cell as is, and the cell hides its icon view when the
            // drawable is null.
            mIcons[i] = icon != null ? new BitmapDrawable(res, icon) : null;
        }
    }

    @Override
    public int getCount() {
        return mTargets.length;
    }

    @Override
    public String getItem(int position) {
        return mTargets[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the first row gets the navbar height as top offset, so it starts below the bar
        // while later rows start at 0.
        return getCell(position, convertView, parent, mCellHeight, position == 0 ? NavbarUtils.getNavbarHeight(mSectionId) : 0);
    }

    /** The target's tile, cellHeight high below topOffset. */
    View getCell(int position, View convertView, ViewGroup parent, int cellHeight, int topOffset) {
        String target = mTargets[position];
        String title = Settings.getGbsettingsSectionsPrettytitle(target);
        int titleColor = Settings.getGbsettingsSectionsTemplatetokenSectionparamsTitlecolor(mSectionId, mTemplate, target);
        // A recycled view is reused only when it is already a tile. Any other view, or null, leads
        // to a new one.
        NodeListVisuelsCell cell = convertView instanceof NodeListVisuelsCell ? (NodeListVisuelsCell) convertView : null;
        if (mIsColorMode) {
            // Since mIsColorMode never changes, a recycled tile from this adapter in colour mode
            // is a colour cell, which makes the cast hold.
            NodeListVisuelsColorCell colorCell = cell != null ? (NodeListVisuelsColorCell) cell : new NodeListVisuelsColorCell(parent.getContext());
            // Colour tiles always get EffectImage.NONE, whatever the template says.
            initUI(colorCell, SettingsConstants.EffectImage.NONE);
            // Set before refresh, because the colour cell's refresh lays out with the height
            // stored here.
            colorCell.setCustomCellHeight(cellHeight);
            colorCell.refresh(title, titleColor,
                    Settings.getGbsettingsSectionsTemplatetokenSectionparamsCellbackgroundcolor(mSectionId, mTemplate, target),
                    Settings.getGbsettingsSectionsTemplatetokenSectionparamsCellbackgroundopacity(mSectionId, mTemplate, target),
                    mIcons[position], topOffset);
            cell = colorCell;
        } else {
            cell = cell != null ? cell : new NodeListVisuelsCell(parent.getContext());
            // Picture tiles take the template's image effect as their overlay.
            initUI(cell, Settings.getGbsettingsSectionsTemplatetokenEffectImage(mSectionId, mTemplate));
            cell.refresh(title, titleColor,
                    Settings.getGbsettingsSectionsTemplatetokenSectionparamsCellbackgroundimageImageUrl(mSectionId, mTemplate, target),
                    mIcons[position], topOffset, cellHeight, 0);
        }
        // Click handlers read this tag to learn which sub-section was tapped.
        cell.setTag(target);
        return cell;
    }

    private void initUI(NodeListVisuelsCell cell, SettingsConstants.EffectImage effectImage) {
        // Whether the icon shows depends on the colour mode as well as the template.
        cell.initUI(mTitleTypeface, Settings.getGbsettingsSectionsTemplatetokenTitlefontSize(mSectionId, mTemplate), effectImage,
                Settings.getGbsettingsSectionsTemplatetokenShowicon(mSectionId, mTemplate, mIsColorMode),
                Settings.getGbsettingsSectionsTemplatetokenShowtitle(mSectionId, mTemplate),
                Settings.getGbsettingsSectionsTemplatetokenTitleverticalalign(mSectionId, mTemplate),
                Settings.getGbsettingsSectionsTemplatetokenTitlehorizontalalign(mSectionId, mTemplate),
                Settings.getGbsettingsSectionsIsrtl(mSectionId));
    }
}
