/*
 * Binds one tweet to a photo row in the Twitter list under the photo cover: getViewCell creates a
 * TwitterListPhotoCell, initCell styles it with the parameters getUIParameters derives from the
 * section id, and refreshCell fills it with the tweet passed to the constructor.
 */
package com.obvizo.v2.core.twitter.list.indicators;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBTweet;
import com.obvizo.v2.core.twitter.list.views.TwitterListPhotoCell;

/**
 * A tweet's photo row: text, author, date and the author's photo.
 */
public class TwitterListPhotoIndicator extends GBRecyclerViewIndicator<TwitterListPhotoCell, GBTweet, TwitterListPhotoCell.TwitterListPhotoCellUIParams> {

    public TwitterListPhotoIndicator(GBTweet tweet) {
        super(tweet);
    }

    @Override
    public TwitterListPhotoCell getViewCell(Context context, ViewGroup parent) {
        return new TwitterListPhotoCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<TwitterListPhotoCell> viewHolder, TwitterListPhotoCell.TwitterListPhotoCellUIParams uiParameters) {
        viewHolder.getView().initUI(uiParameters);
    }

    /**
     * Unlike the classic row, the thumbnail is loaded on every refresh, with no setting to turn it
     * off; the section's default bitmap goes to the loader with the thumbnail URL.
     */
    @Override
    public void refreshCell(GBRecyclerViewHolder<TwitterListPhotoCell> viewHolder, GBBaseRecyclerAdapter adapter,
                            TwitterListPhotoCell.TwitterListPhotoCellUIParams uiParameters, int position, int columnPosition) {
        TwitterListPhotoCell cell = viewHolder.getView();
        GBTweet tweet = getObjectData();
        cell.getPostContentView().setText(tweet.getText());
        cell.getAuthorView().setText(tweet.getAuthor());
        cell.getDateView().setText(tweet.getDate());
        DataManager.instance().loadItemImage(tweet.getThumbnail(), cell.getThumbnailView(), uiParameters.mDefaultBitmap);
    }

    /**
     * A new parameter object is generated from the section id each time this is called.
     */
    @Override
    public TwitterListPhotoCell.TwitterListPhotoCellUIParams getUIParameters(String sectionId) {
        return new TwitterListPhotoCell.TwitterListPhotoCellUIParams().generateParameters(sectionId);
    }
}
