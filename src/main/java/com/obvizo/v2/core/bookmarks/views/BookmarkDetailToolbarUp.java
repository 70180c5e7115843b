/*
 * Builds the top toolbar of a bookmark's detail screen from section settings. After inflation,
 * initUI reads the section's enabled button indexes, keeps at most the first five, and adds
 * buttons to both itemsList and the layout's item container. FAVORITE, SHARE and COMMENT entries
 * add one button each, and a FONTSIZE entry adds a minus and a plus button. Each button gets its
 * icon bitmap from the settings and the shared listener. refreshButtonsState then disables the
 * share, comment and font buttons and re-enables those the section still lists, with font buttons
 * only when font size is authorized. refreshButtonsState never changes the favorite button.
 */
package com.obvizo.v2.core.bookmarks.views;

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
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.List;

/**
 * {@link AbstractToolbar} used for the detailview of the bookmarks.
 * 
 */
public class BookmarkDetailToolbarUp extends AbstractToolbar {

	private static final String TAG = BookmarkDetailToolbarUp.class.getSimpleName();

	/**
	 * Each button field stays null unless initUI met that type, which is why refreshButtonsState
	 * checks for null before every use.
	 */
	private UpToolbarItem mFavButton;

	private UpToolbarItem mFontMinusButton;

	private UpToolbarItem mFontPlusButton;

	private UpToolbarItem mCommentButton;

	private UpToolbarItem mShareButton;

	private ViewGroup itemsContainer;

	public BookmarkDetailToolbarUp(Context context) {
		super(context);
		// All three constructors inflate the same layout into this view. The findViewById call in
		// initUI relies on it already being there.
		LayoutInflater.from(context).inflate(R.layout.article_detail_toolbar_up, this, true);
	}

	public BookmarkDetailToolbarUp(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.article_detail_toolbar_up, this, true);
	}

	public BookmarkDetailToolbarUp(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.article_detail_toolbar_up, this, true);
	}

	public void initUI(Context context, String sectionIndex, AbstractToolbar.CommonToolbarListener listener) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// This replaces any layout params with wrap-content in both directions.
		setLayoutParams(params);

		mListener = listener;

		itemsContainer = (ViewGroup) findViewById(R.id.toolbar_items);

		List<Integer> listIndex = Settings.getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(sectionIndex);
		// The loop reads at most five entries. With seven enabled indexes, only the first five are
		// read. A FONTSIZE entry adds two buttons, so up to ten buttons can appear.
		for (int j = 0; j < listIndex.size() && j < 5; j++) {
			int index = listIndex.get(j);
			SettingsConstants.ToolbarButtonType current = Settings.getGbsettingsSectionDetailToolbarButtonType(sectionIndex, index);
			String url = null;

			Bitmap icon = null;
			switch (current) {
			case FAVORITE:
				mFavButton = new UpToolbarItem(context);
				// Favorite, share and comment read the same icon setting for their index, while
				// font size reads separate minus and plus icon settings.
				url = Settings.getGbsettingsSectionDetailToolbarButtonIconImageImageurl(sectionIndex, index);
				icon = DataManager.instance().getSettingsBitmap(url);
				mFavButton.initUI(sectionIndex, icon, listener, CommonToolbarItem.ItemType.FAVORITE);
				itemsList.add(mFavButton);
				itemsContainer.addView(mFavButton);
				break;
			case FONTSIZE:
				mFontMinusButton = new UpToolbarItem(context);
				url = Settings.getGbsettingsSectionDetailToolbarButtonIconminusImageImageurl(sectionIndex, index);
				icon = DataManager.instance().getSettingsBitmap(url);
				mFontMinusButton.initUI(sectionIndex, icon, listener, CommonToolbarItem.ItemType.FONT_MINUS);
				itemsList.add(mFontMinusButton);
				itemsContainer.addView(mFontMinusButton);
				mFontPlusButton = new UpToolbarItem(context);
				url = Settings.getGbsettingsSectionDetailToolbarButtonIconplusImageImageurl(sectionIndex, index);
				icon = DataManager.instance().getSettingsBitmap(url);
				mFontPlusButton.initUI(sectionIndex, icon, listener, CommonToolbarItem.ItemType.FONT_PLUS);
				itemsList.add(mFontPlusButton);
				itemsContainer.addView(mFontPlusButton);
				break;
			case SHARE:
				mShareButton = new UpToolbarItem(context);
				url = Settings.getGbsettingsSectionDetailToolbarButtonIconImageImageurl(sectionIndex, index);
				icon = DataManager.instance().getSettingsBitmap(url);
				mShareButton.initUI(sectionIndex, icon, listener, CommonToolbarItem.ItemType.SHARE);
				itemsList.add(mShareButton);
				itemsContainer.addView(mShareButton);
				break;
			case COMMENT:
				mCommentButton = new UpToolbarItem(context);
				url = Settings.getGbsettingsSectionDetailToolbarButtonIconImageImageurl(sectionIndex, index);
				icon = DataManager.instance().getSettingsBitmap(url);
				mCommentButton.initUI(sectionIndex, icon, listener, CommonToolbarItem.ItemType.COMMENT);
				itemsList.add(mCommentButton);
				itemsContainer.addView(mCommentButton);
				break;

			// UNKNOWN and unmanaged types only log a warning and add no button.
			case UNKNOWN:
				GBLog.w(TAG, "Toolbar button type unknown");
				break;

			default:
				GBLog.w(TAG, "Toolbar button type not managed");
				break;
			}
		}
	}

	public void refreshButtonsState(String sectionId, boolean fontSizeIsAuthorized) {
		if (mShareButton != null) {
			// Every button except favorite starts disabled, so after the loop only the types still
			// listed for this section end up enabled.
			mShareButton.mImageButton.setEnabled(false);
		}
		if (mCommentButton != null) {
			mCommentButton.mImageButton.setEnabled(false);
		}
		if (mFontMinusButton != null) {
			mFontMinusButton.mImageButton.setEnabled(false);
		}
		if (mFontPlusButton != null) {
			mFontPlusButton.mImageButton.setEnabled(false);
		}

		List<Integer> listIndex = Settings.getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(sectionId);
		// The same five-entry cap as initUI applies here, so for the same section this loop walks
		// the same entries the buttons were built from.
		for (int j = 0; j < listIndex.size() && j < 5; j++) {
			int index = listIndex.get(j);
			SettingsConstants.ToolbarButtonType current = Settings.getGbsettingsSectionDetailToolbarButtonType(sectionId, index);

			switch (current) {
			case FONTSIZE:
				// Both font buttons must exist and font size must be authorized. Otherwise both
				// stay disabled.
				if (fontSizeIsAuthorized) {
					if (mFontMinusButton != null && mFontPlusButton != null) {
						mFontMinusButton.mImageButton.setEnabled(true);
						mFontPlusButton.mImageButton.setEnabled(true);
					}
				}
				break;
			case SHARE:
				if (mShareButton != null) {
					mShareButton.mImageButton.setEnabled(true);
				}
				break;
			case COMMENT:
				if (mCommentButton != null) {
					mCommentButton.mImageButton.setEnabled(true);
				}
				break;
			// FAVORITE falls into the default case and keeps whatever enabled state it already
			// has.
			case UNKNOWN:
				break;
			default:
				break;
			}
		}
	}
}
