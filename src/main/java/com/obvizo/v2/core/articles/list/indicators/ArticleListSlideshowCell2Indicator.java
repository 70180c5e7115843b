/*
 * Binds one article to an ArticleListSlideshowCell2 row. initCell styles the cell once from the
 * section's UI parameters, which getUIParameters builds. refreshCell then writes the article's
 * texts and loads its thumbnail each time the row is bound.
 */
package com.obvizo.v2.core.articles.list.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.articles.list.views.ArticleListSlideshowCell2;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBArticle;

/**
 * An article of the list under the slideshow: its title and subtitle beside its thumbnail.
 */
public class ArticleListSlideshowCell2Indicator extends GBRecyclerViewIndicator<ArticleListSlideshowCell2, GBArticle, ArticleListSlideshowCell2.ArticleListClassicCellUIParams> {

    public ArticleListSlideshowCell2Indicator(GBArticle article) {
        super(article);
    }

    @Override
    public ArticleListSlideshowCell2 getViewCell(Context context, ViewGroup parent) {
        return new ArticleListSlideshowCell2(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<ArticleListSlideshowCell2> viewHolder, ArticleListSlideshowCell2.ArticleListClassicCellUIParams uiParameters) {
        viewHolder.getView().initUI(uiParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<ArticleListSlideshowCell2> viewHolder, GBBaseRecyclerAdapter adapter,
                            ArticleListSlideshowCell2.ArticleListClassicCellUIParams uiParameters, int position, int columnPosition) {
        ArticleListSlideshowCell2 cell = viewHolder.getView();
        GBArticle article = getObjectData();
        cell.getTitleView().setText(article.getTitle());
        cell.getSubtitleView().setText(article.getSubtitle());
        // The subtitle is hidden when the section turns infos off or when the article's subtitle
        // is null, so no empty line is left in the row.
        cell.getSubtitleView().setVisibility(uiParameters.mShowInfos && article.getSubtitle() != null ? View.VISIBLE : View.GONE);
        // The call-to-action view is hidden on every bind, so this row never shows it.
        cell.getCtaView().setVisibility(View.GONE);
        // The thumbnail is loaded only when the section shows thumbnails, and the section's
        // default bitmap is passed along with it; this method leaves the icon view's visibility
        // unchanged.
        if (uiParameters.mShowThumb) {
            DataManager.instance().loadItemImage(article.getThumbnail(), cell.getIconView(), uiParameters.mDefaultBitmap);
        }
    }

    @Override
    public ArticleListSlideshowCell2.ArticleListClassicCellUIParams getUIParameters(String sectionId) {
        // Each call builds a new parameter object from the section's settings.
        return new ArticleListSlideshowCell2.ArticleListClassicCellUIParams().generateParameters(sectionId);
    }
}
