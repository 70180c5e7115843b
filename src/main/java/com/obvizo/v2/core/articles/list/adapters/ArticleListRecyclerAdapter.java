/*
 * Turns a page of feed objects into rows for a single-column linear list, choosing the row type
 * from the section's template, which the constructor reads once. In the slideshow template, a
 * fresh load (cleanListBefore true) puts the first articles into one slideshow row and gives each
 * later article its own row, while appended pages only add ordinary rows. getAdapterPosition maps
 * a feed index back to a row using the slideshow size kept from the last fresh load, so its answer
 * holds only after addListData has run.
 */
package com.obvizo.v2.core.articles.list.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.articles.list.indicators.ArticleListSlideshowCell2Indicator;
import com.obvizo.v2.core.articles.list.indicators.ArticleListSlideshowIndicator;
import com.obvizo.v2.core.articles.list.indicators.ArticleListVisuelsIndicator;
import com.obvizo.v2.core.common.views.CommonListSlideshowCell;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of an article list in the section's template: ARTICLE_LIST_VISUELS gives a visuels cell
 * per article; ARTICLE_LIST_SLIDESHOW a slideshow of the first articles (Slideshow/count) over a
 * row per other article.
 */
public class ArticleListRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {

    private final boolean mSlideshow;
    private final int mSlideshowCount;
    private final CommonListSlideshowCell.OnSlideshowClickListener mSlideshowListener;
    /**
     * Number of articles in the slideshow row from the last fresh load; it stays 0 for other
     * templates, before any load and after an empty one.
     */
    private int mSlideshowSize;

    public ArticleListRecyclerAdapter(Context context, String sectionId, CommonListSlideshowCell.OnSlideshowClickListener slideshowListener) {
        super(context, sectionId);
        mSlideshow = Settings.getGbsettingsSectionsTemplate(sectionId) == SettingsConstants.TemplateType.ARTICLE_LIST_SLIDESHOW;
        mSlideshowCount = Settings.getGbsettingsSectionsSlideshowCount(sectionId);
        mSlideshowListener = slideshowListener;
    }

    @Override
    public int getGBColumnsCount() {
        return 1;
    }

    @Override
    public GBRecyclerLayoutManagerType getLayoutManagerType() {
        return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
    }

    @Override
    public void addListData(List<Object> listData, boolean cleanListBefore) {
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
        int first = 0;
        // Only a fresh load builds the slideshow; an appended page leaves first at 0, so all its
        // articles become ordinary rows and mSlideshowSize keeps its value.
        if (mSlideshow && cleanListBefore) {
            // Example: a count of 5 over 3 articles gives first = 3, so all three go into the
            // slideshow and none below; an empty page gives 0 and no slideshow row.
            mSlideshowSize = first = Math.min(mSlideshowCount, listData.size());
            List<GBArticle> pages = new ArrayList<>();
            for (Object article : listData.subList(0, first)) {
                pages.add((GBArticle) article);
            }
            if (!pages.isEmpty()) {
                indicators.add(new ArticleListSlideshowIndicator(pages, mSlideshowListener));
            }
        }
        // Each object is cast to GBArticle, so the list must hold only articles or the cast
        // throws.
        for (Object article : listData.subList(first, listData.size())) {
            indicators.add(mSlideshow ? new ArticleListSlideshowCell2Indicator((GBArticle) article) : new ArticleListVisuelsIndicator((GBArticle) article));
        }
        addGBListIndicators(indicators, cleanListBefore);
    }

    /** The row that shows the article at this index of the feed (the slideshow's for its articles). */
    public int getAdapterPosition(int articleIndex) {
        // Without a slideshow row, rows and feed indices match one to one.
        if (mSlideshowSize == 0) {
            return articleIndex;
        }
        // Example with mSlideshowSize 3: indices 0 to 2 all map to row 0, index 3 to row 1 and
        // index 7 to row 5.
        return articleIndex < mSlideshowSize ? 0 : articleIndex - mSlideshowSize + 1;
    }
}
