/*
 * An AbstractToolbar that inflates its own layout and fills its item container with the section's
 * article buttons through ArticleToolbarItems, which its other methods also call. initUI has to
 * run before the selection and comment methods have any buttons to act on.
 */
package com.obvizo.v2.core.articles.detail.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;

/**
 * The article detail toolbar that sits in the navbar: favourite, font size, share and comment
 * buttons as the section's settings enable them.
 */
public class ArticleDetailToolbarUp extends AbstractToolbar {

    public ArticleDetailToolbarUp(Context context) {
        super(context);
        // Attached to this view, so initUI can find the toolbar_items container.
        LayoutInflater.from(context).inflate(R.layout.article_detail_toolbar_up, this, true);
    }

    public void initUI(Context context, String sectionId, AbstractToolbar.CommonToolbarListener listener) {
        // Wraps its content, so the toolbar takes only the room its buttons need in the navbar.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mListener = listener;
        ArticleToolbarItems.addItems(context, sectionId, listener, (ViewGroup) findViewById(R.id.toolbar_items), itemsList);
    }

    public void setFavoriteSelected(boolean selected) {
        ArticleToolbarItems.setFavoriteSelected(itemsList, selected);
    }

    public void showCommentButton(boolean show, boolean useVisibilityGone, int nbComments) {
        ArticleToolbarItems.showCommentButton(itemsList, show, useVisibilityGone, nbComments);
    }
}
