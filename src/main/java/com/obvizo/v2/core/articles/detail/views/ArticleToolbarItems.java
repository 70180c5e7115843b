/*
 * Builds article toolbar buttons from the section's detail toolbar settings and finds them again
 * by type. addItems makes each button through add, which puts it both in the caller's item list
 * and in the container. setFavoriteSelected and showCommentButton look a button up in that list
 * with find and do nothing when the section has no such button.
 */
package com.obvizo.v2.core.articles.detail.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.common.views.toolbars.UpToolbarItem;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.List;

/**
 * The buttons of an article toolbar, from the section's detail toolbar settings: the first five
 * enabled, in settings order (FONTSIZE gives a minus and a plus button).
 */
class ArticleToolbarItems {

    static void addItems(Context context, String sectionId, AbstractToolbar.CommonToolbarListener listener, ViewGroup container,
                         List<CommonToolbarItem> items) {
        List<Integer> indexes = Settings.getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(sectionId);
        // The cap counts settings entries, not buttons, so five enabled entries that include
        // FONTSIZE give six buttons.
        for (int j = 0; j < indexes.size() && j < 5; j++) {
            int index = indexes.get(j);
            switch (Settings.getGbsettingsSectionDetailToolbarButtonType(sectionId, index)) {
                case FAVORITE:
                    add(context, sectionId, listener, container, items, CommonToolbarItem.ItemType.FAVORITE,
                            Settings.getGbsettingsSectionDetailToolbarButtonIconImageImageurl(sectionId, index));
                    break;
                case FONTSIZE:
                    // Minus goes in before plus, each with its own icon from the same settings
                    // entry.
                    add(context, sectionId, listener, container, items, CommonToolbarItem.ItemType.FONT_MINUS,
                            Settings.getGbsettingsSectionDetailToolbarButtonIconminusImageImageurl(sectionId, index));
                    add(context, sectionId, listener, container, items, CommonToolbarItem.ItemType.FONT_PLUS,
                            Settings.getGbsettingsSectionDetailToolbarButtonIconplusImageImageurl(sectionId, index));
                    break;
                case SHARE:
                    add(context, sectionId, listener, container, items, CommonToolbarItem.ItemType.SHARE,
                            Settings.getGbsettingsSectionDetailToolbarButtonIconImageImageurl(sectionId, index));
                    break;
                case COMMENT:
                    add(context, sectionId, listener, container, items, CommonToolbarItem.ItemType.COMMENT,
                            Settings.getGbsettingsSectionDetailToolbarButtonIconImageImageurl(sectionId, index));
                    break;
                default:
                    // UNKNOWN, and ADD which articles have no use for.
                    break;
            }
        }
    }

    private static void add(Context context, String sectionId, AbstractToolbar.CommonToolbarListener listener, ViewGroup container,
                            List<CommonToolbarItem> items, CommonToolbarItem.ItemType type, String iconUrl) {
        UpToolbarItem item = new UpToolbarItem(context);
        // The icon is fetched by its settings URL through DataManager.
        item.initUI(sectionId, DataManager.instance().getSettingsBitmap(iconUrl), listener, type);
        // Every button except favourite starts selected; favourite starts unselected until a
        // caller passes the article's state to setFavoriteSelected.
        item.mImageButton.setSelected(type != CommonToolbarItem.ItemType.FAVORITE);
        // Added to the list and to the container together, so the list order matches the order on
        // screen.
        items.add(item);
        container.addView(item);
    }

    /**
     * Returns the first button of the type, or null when there is none.
     */
    static CommonToolbarItem find(List<CommonToolbarItem> items, CommonToolbarItem.ItemType type) {
        for (CommonToolbarItem item : items) {
            if (item.getType() == type) {
                return item;
            }
        }
        return null;
    }

    static void setFavoriteSelected(List<CommonToolbarItem> items, boolean selected) {
        CommonToolbarItem favorite = find(items, CommonToolbarItem.ItemType.FAVORITE);
        if (favorite != null) {
            favorite.mImageButton.setSelected(selected);
        }
    }

    /** The comment button with its count, or hidden (GONE, else INVISIBLE to keep its place). */
    static void showCommentButton(List<CommonToolbarItem> items, boolean show, boolean useVisibilityGone, int nbComments) {
        CommonToolbarItem comment = find(items, CommonToolbarItem.ItemType.COMMENT);
        if (comment != null) {
            // The count is set even when the button is hidden, so it is already current when the
            // button shows again.
            comment.setVisibility(show ? View.VISIBLE : useVisibilityGone ? View.GONE : View.INVISIBLE);
            comment.setNumber(nbComments);
        }
    }
}
