/*
 * Binds one tweet to a classic Twitter list row: getViewCell builds the cell, initCell applies the
 * UI parameters that getUIParameters derives from the section id, and refreshCell writes the
 * tweet's text, author and date and, if the section shows photos, loads its thumbnail. The
 * thumbnail load is the only step that depends on a UI setting.
 */
package com.obvizo.v2.core.twitter.list.indicators;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBTweet;
import com.obvizo.v2.core.twitter.list.views.TwitterListClassicCell;

/**
 * A tweet's classic row: text, author, date and the author's photo (the bird icon the cell shows
 * when profile pictures are off).
 */
public class TwitterListClassicIndicator extends GBRecyclerViewIndicator<TwitterListClassicCell, GBTweet, TwitterListClassicCell.TwitterListClassicCellUIParams> {

    public TwitterListClassicIndicator(GBTweet tweet) {
        super(tweet);
    }

    @Override
    public TwitterListClassicCell getViewCell(Context context, ViewGroup parent) {
        return new TwitterListClassicCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<TwitterListClassicCell> viewHolder, TwitterListClassicCell.TwitterListClassicCellUIParams uiParameters) {
        viewHolder.getView().initUI(uiParameters);
    }

    /**
     * Reads the tweet given to the constructor through getObjectData, and sets each text field
     * from it on every refresh.
     */
    @Override
    public void refreshCell(GBRecyclerViewHolder<TwitterListClassicCell> viewHolder, GBBaseRecyclerAdapter adapter,
                            TwitterListClassicCell.TwitterListClassicCellUIParams uiParameters, int position, int columnPosition) {
        TwitterListClassicCell cell = viewHolder.getView();
        GBTweet tweet = getObjectData();
        cell.getPostContentView().setText(tweet.getText());
        cell.getAuthorView().setText(tweet.getAuthor());
        cell.getDateView().setText(tweet.getDate());
        // With mShowPhoto false no image is requested and the thumbnail view is left untouched
        // here; with it true, the section's default bitmap is passed to the loader along with the
        // thumbnail URL.
        if (uiParameters.mShowPhoto) {
            DataManager.instance().loadItemImage(tweet.getThumbnail(), cell.getThumbnailView(), uiParameters.mDefaultBitmap);
        }
    }

    /**
     * Builds a fresh parameter object from the section id on each call; nothing is cached here.
     */
    @Override
    public TwitterListClassicCell.TwitterListClassicCellUIParams getUIParameters(String sectionId) {
        return new TwitterListClassicCell.TwitterListClassicCellUIParams().generateParameters(sectionId);
    }
}
