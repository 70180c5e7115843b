/*
 * Supplies a list view with one visual cell per target of a section, building either color cells
 * or picture cells depending on the mode chosen at construction. The constructor reads every
 * per-target setting once into arrays indexed like the targets array: title colors, icons, and
 * either background colors with opacities or background image URLs. getView then only looks values
 * up by position and refreshes a new or recycled cell. When there are few targets, cells are
 * stretched to share the screen height left after the navbar and status bar, and the first cell is
 * handed the navbar height.
 */
package com.obvizo.v2.core.nodes.adapters;

import android.content.Context;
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

public class NodeListVisuelsAdapter extends BaseAdapter
{

	/**
	 * Chooses which per-target arrays the constructor fills and which cell class getView creates
	 * and casts to, so it must not change after construction.
	 */
	private boolean		mIsColorMode			= false;
	private SettingsConstants.VerticalAlign		mVerticalAlign;
	private SettingsConstants.HorizontalAlign	mHorizontalAlign;
	private boolean								mShowIcon, mIsRtl, mImageUnderNavbar, mShowTitle;
	private String								mSectionId;
	private String[]							mTargets;
	private SettingsConstants.EffectImage				mEffectImage;
	private int									mTitleSize;
	/**
	 * Title colors are filled in both modes, while background colors are only filled in color mode
	 * and stay null otherwise.
	 */
	private Integer[]							mTitleColorList, mCellBackgroundColorList;
	/**
	 * Only filled in color mode and stays null in picture mode.
	 */
	private Float[]								mCellBackgroundOpacityList;
	/**
	 * Only filled in picture mode and stays null in color mode.
	 */
	private String[]							mCellBackgroundImageList;
	/**
	 * Holds one entry per target, and an entry is null when that target has no icon URL.
	 */
	private Drawable[]							mIcons;
	private Typeface							mTitleTypeface;
	/**
	 * All three are pixel heights, and getView uses them to decide whether a cell should be
	 * stretched.
	 */
	private int									mScreenHeight, mCellHeight, mNavbarAndStatusBarHeight;
	private SimpleNavbarFragment				mFragment;

	/**
	 * Reads the section template once and derives all display data up front, so getView does no
	 * settings lookups apart from the pretty title.
	 */
	public NodeListVisuelsAdapter(Context context, String sectionId, SimpleNavbarFragment fragment, boolean isColorMode)
	{
		String template = Settings.getGbsettingsSectionsTemplateString(sectionId);
		mSectionId = sectionId;
		mFragment = fragment;
		mIsColorMode = isColorMode;
		mTitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTemplatetokenTitlefontUrl(sectionId, template));
		mTitleSize = Settings.getGbsettingsSectionsTemplatetokenTitlefontSize(sectionId, template);
		mShowIcon = Settings.getGbsettingsSectionsTemplatetokenShowicon(sectionId, template, isColorMode);
		mShowTitle = Settings.getGbsettingsSectionsTemplatetokenShowtitle(sectionId, template);
		mVerticalAlign = Settings.getGbsettingsSectionsTemplatetokenTitleverticalalign(sectionId, template);
		mHorizontalAlign = Settings.getGbsettingsSectionsTemplatetokenTitlehorizontalalign(sectionId, template);
		mIsRtl = Settings.getGbsettingsSectionsIsrtl(sectionId);
		mImageUnderNavbar = Settings.getGbsettingsSectionsImageundernavbar(sectionId);
		mTargets = Settings.getGbsettingsSectionsTargets(sectionId);
		// A null targets array gives zero-length arrays here and a count of zero in getCount.
		int nbSection = 0;
		if (mTargets != null)
			nbSection = mTargets.length;
		mTitleColorList = new Integer[nbSection];
		mIcons = new Drawable[nbSection];

		Resources res = context.getResources();
		mScreenHeight = res.getDisplayMetrics().heightPixels;
		mCellHeight = res.getDimensionPixelSize(R.dimen.node_visual_cell_height);
		// This is the height subtracted from the screen height before it is shared out among the
		// cells.
		mNavbarAndStatusBarHeight = NavbarUtils.getNavbarHeight(mSectionId) + res.getDimensionPixelSize(R.dimen.statusbar_height);
		// The two branches fill different background arrays but build icons the same way.
		if (isColorMode)
		{
			mCellBackgroundColorList = new Integer[nbSection];
			mCellBackgroundOpacityList = new Float[nbSection];
			for (int i = 0; i < nbSection; i++)
			{
				mCellBackgroundOpacityList[i] = Settings.getGbsettingsSectionsTemplatetokenSectionparamsCellbackgroundopacity(sectionId, template, mTargets[i]);
				mTitleColorList[i] = Settings.getGbsettingsSectionsTemplatetokenSectionparamsTitlecolor(sectionId, template, mTargets[i]);
				mCellBackgroundColorList[i] = Settings.getGbsettingsSectionsTemplatetokenSectionparamsCellbackgroundcolor(sectionId, template, mTargets[i]);
				String url = Settings.getGbsettingsSectionsIconImageImageUrl(mTargets[i]);
				String textureUrl = Settings.getGbsettingsSectionsTemplatetokenSectionparamsIcontextureImageurl(sectionId, template, mTargets[i]);
				Bitmap texture = null;
				// Without a texture URL, the texture stays null and the icon is rendered with the
				// plain icon color only.
				if (textureUrl != null)
				{
					texture = DataManager.instance().getSettingsBitmap(textureUrl);
				}
				int color = Settings.getGbsettingsSectionsTemplatetokenSectionparamsIconcolor(sectionId, template, mTargets[i]);
				if (url != null)
				{
					Bitmap bmp = DataManager.instance().getSettingsBitmap(url);
					// An icon flagged as colored keeps its own pixels, and any other icon is
					// redrawn with the texture or icon color.
					if (Settings.getGbsettingsSectionsIconImageIscolored(mTargets[i]))
						mIcons[i] = new BitmapDrawable(res, bmp);
					else
					{
						mIcons[i] = new BitmapDrawable(res, UiUtils.createTexturedOrColoredBitmap(bmp, texture, color));
					}
				}
				else
					mIcons[i] = null;
			}
		}
		else
		{
			// The image effect is only read in picture mode, because only
			// NodeListVisuelsCell.initUI takes it.
			mEffectImage = Settings.getGbsettingsSectionsTemplatetokenEffectImage(sectionId, template);
			mCellBackgroundImageList = new String[nbSection];
			for (int i = 0; i < nbSection; i++)
			{
				mTitleColorList[i] = Settings.getGbsettingsSectionsTemplatetokenSectionparamsTitlecolor(sectionId, template, mTargets[i]);
				mCellBackgroundImageList[i] = Settings.getGbsettingsSectionsTemplatetokenSectionparamsCellbackgroundimageImageUrl(sectionId, template, mTargets[i]);
				String url = Settings.getGbsettingsSectionsIconImageImageUrl(mTargets[i]);
				String textureUrl = Settings.getGbsettingsSectionsTemplatetokenSectionparamsIcontextureImageurl(sectionId, template, mTargets[i]);
				Bitmap texture = null;
				if (textureUrl != null)
				{
					texture = DataManager.instance().getSettingsBitmap(textureUrl);
				}
				int color = Settings.getGbsettingsSectionsTemplatetokenSectionparamsIconcolor(sectionId, template, mTargets[i]);
				if (url != null)
				{
					Bitmap bmp = DataManager.instance().getSettingsBitmap(url);
					if (Settings.getGbsettingsSectionsIconImageIscolored(mTargets[i]))
						mIcons[i] = new BitmapDrawable(res, bmp);
					else
					{
						mIcons[i] = new BitmapDrawable(res, UiUtils.createTexturedOrColoredBitmap(bmp, texture, color));
					}
				}
				else
					mIcons[i] = null;
			}
		}
	}

	@Override
	public int getCount()
	{
		// Returns zero when no targets were configured.
		return mTargets != null ? mTargets.length : 0;
	}

	@Override
	public String getItem(int position)
	{
		return mTargets != null ? mTargets[position] : null;
	}

	@Override
	public long getItemId(int position)
	{
		// The position itself serves as the id, so ids follow list order rather than the target.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		String target = mTargets[position];
		// A picture cell, new or recycled, gets the stretched height when few targets leave room.
		int customPictureCellHeight = mCellHeight;
		// Example: a 1920 px screen minus 200 px of bars over 3 targets gives 1720 / 3 = 573 in
		// integer division, which exceeds a 400 px cell, so the height becomes 574.
		if (((mScreenHeight - mNavbarAndStatusBarHeight) / getCount()) > mCellHeight)
			customPictureCellHeight = ((mScreenHeight - mNavbarAndStatusBarHeight) / getCount()) + 1;
		if (convertView == null)
		{
			if (mIsColorMode)
			{
				NodeListVisuelsColorCell cell = new NodeListVisuelsColorCell(parent.getContext());
				cell.initUI(mTitleTypeface, mTitleSize, mShowIcon, mShowTitle, mVerticalAlign, mHorizontalAlign, mIsRtl);
				// A color cell gets the stretched height only when it is first created, using the
				// same formula as above.
				if (((mScreenHeight - mNavbarAndStatusBarHeight) / getCount()) > mCellHeight)
					cell.setCustomCellHeight(((mScreenHeight - mNavbarAndStatusBarHeight) / getCount()) + 1);
				convertView = cell;
			}
			else
			{
				NodeListVisuelsCell cell = new NodeListVisuelsCell(parent.getContext());
				cell.initUI(mTitleTypeface, mTitleSize, mEffectImage, mShowIcon, mShowTitle, mVerticalAlign, mHorizontalAlign, mIsRtl);
				convertView = cell;
			}
		}

		// In picture mode with a translucent navbar and an image under it, the first cell grows by
		// the navbar height and receives that height in the last argument. Otherwise, the first
		// cell receives it in the fifth argument instead.
		if (mIsColorMode)
		{
			((NodeListVisuelsColorCell) convertView).refresh(Settings.getGbsettingsSectionsPrettytitle(target), mTitleColorList[position], mCellBackgroundColorList[position],
					mCellBackgroundOpacityList[position], mIcons[position], position == 0 ? NavbarUtils.getNavbarHeight(mSectionId) : 0);
		}
		else
		{
			((NodeListVisuelsCell) convertView).refresh(
					Settings.getGbsettingsSectionsPrettytitle(target),
					mTitleColorList[position],
					mCellBackgroundImageList[position],
					mIcons[position],
					(position == 0) && (!mFragment.mNavbar.isNavbarTranslucent() || !mImageUnderNavbar) ? NavbarUtils.getNavbarHeight(mSectionId) : 0,
					(position == 0 && mFragment.mNavbar.isNavbarTranslucent() && mImageUnderNavbar ? NavbarUtils.getNavbarHeight(mSectionId) + customPictureCellHeight : customPictureCellHeight),
					(position == 0 && mFragment.mNavbar.isNavbarTranslucent() && mImageUnderNavbar ? NavbarUtils.getNavbarHeight(mSectionId) : 0));
		}
		// The tag carries the target section id, so code that gets the view back can recover which
		// target it shows.
		convertView.setTag(target);
		return convertView;
	}

}
