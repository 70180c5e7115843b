package com.obvizo.v2.core.articles.detail.views;

import android.content.Context;
import android.view.Gravity;

import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.data.Settings;

/**
 * The article detail toolbar of the sliding side menu: the same buttons as the navbar toolbar,
 * one under the other, on the section's detail toolbar colour.
 */
public class ArticleDetailToolbarSwipe extends AbstractToolbar {

    public ArticleDetailToolbarSwipe(Context context) {
        super(context);
        // One button under the other, centred in the column.
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void initUI(Context context, String sectionId, AbstractToolbar.CommonToolbarListener listener) {
        mListener = listener;
        // The listener is stored before the items are added.
        setBackgroundColor(Settings.getGbsettingsSectionDetailToolbarPagerBackgroundcolor(sectionId));
        ArticleToolbarItems.addItems(context, sectionId, listener, this, itemsList);
    }

    public void setFavoriteSelected(boolean selected) {
        ArticleToolbarItems.setFavoriteSelected(itemsList, selected);
    }

    /**
     * Always GONE when hidden, so a hidden comment button leaves no gap in the column.
     */
    public void showCommentButtonUsingVisibilityGone(boolean show, int nbComments) {
        ArticleToolbarItems.showCommentButton(itemsList, show, true, nbComments);
    }
}
