/*
 * Shows one article as a slideshow page inflated from a layout. initCell sets the title's font
 * from the section parameters once per view, and refreshCell writes the title and loads the
 * thumbnail into the page image on each bind.
 */
package com.obvizo.v2.core.articles.list.indicators;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.inopol.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBArticle;

/**
 * A page of the article slideshow: the article's picture with its title over it.
 */
public class ArticleListSlideshowPageIndicator extends GBRecyclerViewIndicator<View, GBArticle, CommonListCellBaseUIParameters> {

    public ArticleListSlideshowPageIndicator(GBArticle article) {
        super(article);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        // The parent is passed only for layout parameters; with false the view is not attached,
        // and the slideshow cell adds it itself.
        return LayoutInflater.from(context).inflate(R.layout.article_list_slideshow_page, parent, false);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<View> viewHolder, CommonListCellBaseUIParameters uiParameters) {
        ((GBTextView) viewHolder.getView().findViewById(R.id.cell_title)).setGBSettingsFont(uiParameters.mTitleFont);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<View> viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters,
                            int position, int columnPosition) {
        ((GBTextView) viewHolder.getView().findViewById(R.id.cell_title)).setText(getObjectData().getTitle());
        // Unlike the list rows, the page always loads its picture, whatever the section's
        // thumbnail setting, with the default bitmap passed as well.
        DataManager.instance().loadItemImage(getObjectData().getThumbnail(), (ImageView) viewHolder.getView().findViewById(R.id.slideshow_image),
                uiParameters.mDefaultBitmap);
    }

    @Override
    public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
        // Uses the common base cell parameters, which supply the title font and the default bitmap
        // used above.
        return new CommonListCellBaseUIParameters().generateParameters(sectionId);
    }
}
