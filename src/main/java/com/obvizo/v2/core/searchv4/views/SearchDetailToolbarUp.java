/*
 * Builds an article-detail toolbar whose buttons come from the section's settings. initUI reads
 * the enabled button indexes and creates one UpToolbarItem per favorite, share, comment or add
 * entry, and two for a font-size entry. Each item is added both to the inherited itemsList and to
 * the inflated toolbar_items container. refreshButtonsState later disables share, comment and font
 * buttons and hides add, then re-enables or shows those whose type is still configured, based on
 * the current item and whether font size changes are allowed. Both methods walk the same index
 * list with the same cap of five, and the refresh never touches the favorite button.
 */
package com.obvizo.v2.core.searchv4.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.common.views.toolbars.UpToolbarItem;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.List;

public class SearchDetailToolbarUp extends AbstractToolbar
{
	private static final String TAG = SearchDetailToolbarUp.class.getSimpleName();

	private ViewGroup itemsContainer;
	private UpToolbarItem mShareButton;
	private UpToolbarItem mCommentButton;
	private UpToolbarItem mFontMinusButton;
	private UpToolbarItem mFontPlusButton;
	private UpToolbarItem mFavButton;
	private UpToolbarItem mAddButton;

	public SearchDetailToolbarUp(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		inflateLayout(context);
	}

	public SearchDetailToolbarUp(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		inflateLayout(context);
	}

	public SearchDetailToolbarUp(Context context)
	{
		super(context);
		inflateLayout(context);
	}

	private void inflateLayout(Context context)
	{
		// Attaching to this view makes toolbar_items findable in initUI.
		LayoutInflater.from(context).inflate(R.layout.article_detail_toolbar_up, this, true);
	}

	/**
	 * pListener goes both to the inherited mListener and to each button. Each call appends
	 * buttons, and nothing here removes buttons added before.
	 */
	public void initUI (Context pContext, String pSectionIndex, AbstractToolbar.CommonToolbarListener pListener)
	{
        // Setting the width & height of the toolbar.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        // Replaces any layout params from XML with wrap-content in both directions, typed for a
        // LinearLayout parent.
        this.setLayoutParams(lp);

		mListener = pListener;
		
		itemsContainer = (ViewGroup) findViewById(R.id.toolbar_items);
		
		//Setting the toolbar button according to the detail section, at most 5 buttons.
		List<Integer> indexes = Settings.getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(pSectionIndex);
		
		// The cap counts configured entries, not buttons. A FONTSIZE entry adds two items, so five
		// entries can give up to ten buttons, and UNKNOWN or unmanaged entries still use up a
		// slot.
		for (int j = 0; j < indexes.size() &&
							j < 5; j++)
		{
			int index = indexes.get(j);
			SettingsConstants.ToolbarButtonType current = Settings.getGbsettingsSectionDetailToolbarButtonType(pSectionIndex, index);
			
			// If the settings list one type twice, both buttons are added, but the field keeps
			// only the later one, so refreshButtonsState drives only that one.
			switch (current)
			{
			case UNKNOWN: 
				GBLog.w(TAG, "Toolbar button type unknown");
				break;
			case FAVORITE:
				mFavButton = new UpToolbarItem(pContext);
				// The icon URL is read for this entry's index, and the bitmap comes through
				// DataManager.getSettingsBitmap.
				String iconUrl = Settings.getGbsettingsSectionDetailToolbarButtonIconImageImageurl(pSectionIndex,index);
				Bitmap icon = DataManager.instance().getSettingsBitmap(iconUrl);
				mFavButton.initUI(pSectionIndex, icon, pListener, CommonToolbarItem.ItemType.FAVORITE);
				itemsList.add(mFavButton);
				itemsContainer.addView(mFavButton);
				break;
			case FONTSIZE:
				// A FONTSIZE entry reads separate minus and plus icon URLs for the same index and
				// adds minus before plus, so they appear in that order.
				mFontMinusButton = new UpToolbarItem(pContext);
				iconUrl = Settings.getGbsettingsSectionDetailToolbarButtonIconminusImageImageurl(pSectionIndex,index);
				icon = DataManager.instance().getSettingsBitmap(iconUrl);
				mFontMinusButton.initUI(pSectionIndex, icon, pListener, CommonToolbarItem.ItemType.FONT_MINUS);
				itemsList.add(mFontMinusButton);
				itemsContainer.addView(mFontMinusButton);
				
				mFontPlusButton = new UpToolbarItem(pContext);
				iconUrl = Settings.getGbsettingsSectionDetailToolbarButtonIconplusImageImageurl(pSectionIndex,index);
				icon = DataManager.instance().getSettingsBitmap(iconUrl);
				mFontPlusButton.initUI(pSectionIndex, icon, pListener, CommonToolbarItem.ItemType.FONT_PLUS);
				itemsList.add(mFontPlusButton);
				itemsContainer.addView(mFontPlusButton);
				break;
			case SHARE:
				mShareButton = new UpToolbarItem(pContext);
				iconUrl = Settings.getGbsettingsSectionDetailToolbarButtonIconImageImageurl(pSectionIndex,index);
				icon = DataManager.instance().getSettingsBitmap(iconUrl);
				mShareButton.initUI(pSectionIndex, icon, pListener, CommonToolbarItem.ItemType.SHARE);
				itemsList.add(mShareButton);
				itemsContainer.addView(mShareButton);
				break;
			case COMMENT:
				mCommentButton = new UpToolbarItem(pContext);
				iconUrl = Settings.getGbsettingsSectionDetailToolbarButtonIconImageImageurl(pSectionIndex,index);
				icon = DataManager.instance().getSettingsBitmap(iconUrl);
				mCommentButton.initUI(pSectionIndex, icon, pListener, CommonToolbarItem.ItemType.COMMENT);
				itemsList.add(mCommentButton);
				itemsContainer.addView(mCommentButton);
				break;
			case ADD:
				mAddButton = new UpToolbarItem(pContext);
				iconUrl = Settings.getGbsettingsSectionDetailToolbarButtonIconImageImageurl(pSectionIndex,index);
				icon = DataManager.instance().getSettingsBitmap(iconUrl);
				mAddButton.initUI(pSectionIndex, icon, pListener, CommonToolbarItem.ItemType.ADD);
				itemsList.add(mAddButton);
				itemsContainer.addView(mAddButton);
				break;
			default:
				GBLog.w(TAG, "Toolbar button type not managed");
				break;
			}//end switch
	    }// end for 
	}


	/**
	 * Everything optional is switched off first, so a type that is no longer configured stays off.
	 * The loop below then turns back on only the types that are configured.
	 */
	public void refreshButtonsState(GBItem gbItem, String sectionId, boolean isFontSizeAuthorized)
	{
		if (mShareButton != null) mShareButton.mImageButton.setEnabled(false);
		if (mCommentButton != null) mCommentButton.mImageButton.setEnabled(false);
		if (mFontMinusButton != null) mFontMinusButton.mImageButton.setEnabled(false);
		if (mFontPlusButton != null) mFontPlusButton.mImageButton.setEnabled(false);
		// Add is hidden with GONE rather than disabled, so it takes no room in the container.
		if (mAddButton != null) mAddButton.setVisibility(GONE);

		List<Integer> indexes = Settings.getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(sectionId);
		
		for (int j = 0; j < indexes.size() && j < 5; j++)
		{
			int index = indexes.get(j);
			SettingsConstants.ToolbarButtonType current = Settings.getGbsettingsSectionDetailToolbarButtonType(sectionId, index);
			
			switch (current)
			{
			case SHARE: 
				if (mShareButton != null) mShareButton.mImageButton.setEnabled(true);
				break;
			case COMMENT:
				if (mCommentButton != null) mCommentButton.mImageButton.setEnabled(true);
				break;
			case FONTSIZE:
				// The font buttons are enabled only as a pair and only when isFontSizeAuthorized
				// is true; otherwise both stay disabled.
				if (isFontSizeAuthorized && mFontMinusButton != null && mFontPlusButton != null)
				{
					mFontMinusButton.mImageButton.setEnabled(true);
					mFontPlusButton.mImageButton.setEnabled(true);
				}
				break;
			case ADD:
				// Add is shown only for a GBEvent item; for any other GBItem, or null, it stays
				// GONE.
				if (mAddButton != null && gbItem instanceof GBEvent)
				{
					mAddButton.setVisibility(VISIBLE);
				}
				break;
			// FAVORITE, UNKNOWN and unmanaged types pass through here with no change.
			default:
				break;
			}
		}
	}
}
