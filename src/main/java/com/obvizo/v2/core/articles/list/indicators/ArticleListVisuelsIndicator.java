/*
 * Binds one article to an ArticleListVisuelsCell row. initCell styles the cell once from the
 * section's parameters. Each refreshCell sets every text, then shows or hides each part only when
 * both the section's switch for it is on and the article has that field.
 */
package com.obvizo.v2.core.articles.list.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.articles.list.views.ArticleListVisuelsCell;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBArticle;

/**
 * An article of the "visuels" list: its picture over its title, subtitle, summary and author.
 */
public class ArticleListVisuelsIndicator extends GBRecyclerViewIndicator<ArticleListVisuelsCell, GBArticle, ArticleListVisuelsCell.ArticleListVisuelsCellUIParams> {

    public ArticleListVisuelsIndicator(GBArticle article) {
        super(article);
    }

    @Override
    public ArticleListVisuelsCell getViewCell(Context context, ViewGroup parent) {
        return new ArticleListVisuelsCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<ArticleListVisuelsCell> viewHolder, ArticleListVisuelsCell.ArticleListVisuelsCellUIParams uiParameters) {
        viewHolder.getView().initUI(uiParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<ArticleListVisuelsCell> viewHolder, GBBaseRecyclerAdapter adapter,
                            ArticleListVisuelsCell.ArticleListVisuelsCellUIParams uiParameters, int position, int columnPosition) {
        ArticleListVisuelsCell cell = viewHolder.getView();
        GBArticle article = getObjectData();
        cell.getTitleView().setText(article.getTitle());
        cell.getSubtitleView().setText(article.getSubtitle());
        // Hidden when infos are off or the subtitle is null; the text is set before the visibility
        // either way.
        cell.getSubtitleView().setVisibility(uiParameters.mShowInfos && article.getSubtitle() != null ? View.VISIBLE : View.GONE);
        cell.getSummaryView().setText(article.getSummary());
        // The summary follows the same rule: shown only with mShowSummary on and a non-null
        // summary.
        cell.getSummaryView().setVisibility(uiParameters.mShowSummary && article.getSummary() != null ? View.VISIBLE : View.GONE);
        // The author row shows only when the section enables authors and the article has one; the
        // text and the avatar below are still given the author, even when it is null.
        cell.getAuthorContainer().setVisibility(uiParameters.mShowAuthor && article.getAuthor() != null ? View.VISIBLE : View.GONE);
        cell.getAuthorText().setText(article.getAuthor());
        cell.getAuthorAvatar().setAuthor(article.getAuthor());
        // The call-to-action view is hidden on every bind, as in the slideshow-list row.
        cell.getCtaView().setVisibility(View.GONE);
        // Unlike the slideshow-list row, this row hides the icon view itself when thumbnails are
        // off, so no space is kept for the picture.
        cell.getIconView().setVisibility(uiParameters.mShowThumb ? View.VISIBLE : View.GONE);
        if (uiParameters.mShowThumb) {
            DataManager.instance().loadItemImage(article.getThumbnail(), cell.getIconView(), uiParameters.mDefaultBitmap);
        }
    }

    @Override
    public ArticleListVisuelsCell.ArticleListVisuelsCellUIParams getUIParameters(String sectionId) {
        // Each call builds a new parameter object from the section's settings.
        return new ArticleListVisuelsCell.ArticleListVisuelsCellUIParams().generateParameters(sectionId);
    }
}
