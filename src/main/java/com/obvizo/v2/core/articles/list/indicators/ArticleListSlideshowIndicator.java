/*
 * Shows a list of slideshow articles as a single row. initCell hands the cell the click listener
 * and the section's styling. Each refreshCell turns the articles, in list order, into page
 * indicators and gives them to the cell. Because the adapter builds this list from the start of
 * the feed, a page's position equals that article's index in the feed, and the listener receives
 * that index.
 */
package com.obvizo.v2.core.articles.list.indicators;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.views.CommonListSlideshowCell;
import com.obvizo.v2.core.data.models.content.GBArticle;

import java.util.ArrayList;
import java.util.List;

/**
 * The slideshow at the top of the slideshow list: one page per article, a tap on a page tells the
 * listener its index.
 */
public class ArticleListSlideshowIndicator extends GBRecyclerViewIndicator<CommonListSlideshowCell, List<GBArticle>, CommonListSlideshowCell.CommonSlideshowCellUIParameters> {

    /**
     * Receives the index of the tapped page; it reaches the cell only through initCell.
     */
    private final CommonListSlideshowCell.OnSlideshowClickListener mListener;

    public ArticleListSlideshowIndicator(List<GBArticle> articles, CommonListSlideshowCell.OnSlideshowClickListener listener) {
        super(articles);
        mListener = listener;
    }

    @Override
    public CommonListSlideshowCell getViewCell(Context context, ViewGroup parent) {
        return new CommonListSlideshowCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<CommonListSlideshowCell> viewHolder, CommonListSlideshowCell.CommonSlideshowCellUIParameters uiParameters) {
        viewHolder.getView().initUI(mListener, uiParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<CommonListSlideshowCell> viewHolder, GBBaseRecyclerAdapter adapter,
                            CommonListSlideshowCell.CommonSlideshowCellUIParameters uiParameters, int position, int columnPosition) {
        // The page indicators are built again from the article list on every bind; none are kept
        // between binds.
        List<GBRecyclerViewIndicator> pages = new ArrayList<>();
        for (GBArticle article : getObjectData()) {
            pages.add(new ArticleListSlideshowPageIndicator(article));
        }
        viewHolder.getView().addIndicators(pages);
    }

    @Override
    public CommonListSlideshowCell.CommonSlideshowCellUIParameters getUIParameters(String sectionId) {
        // A new parameter object comes from the section's settings on each call.
        return new CommonListSlideshowCell.CommonSlideshowCellUIParameters().generateParameters(sectionId);
    }
}
