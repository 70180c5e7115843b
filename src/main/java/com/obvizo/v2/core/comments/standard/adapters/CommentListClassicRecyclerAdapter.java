/*
 * Adapts comments to the GBBaseRecyclerAdapter library as a single-column linear list. addListData
 * wraps each comment in a CommentIndicator and passes them to addGBListIndicators together with
 * the clean flag. Each indicator inflates the cell layout and applies fonts from CommentUIParams
 * in initCell. It sets the author, date and text from its own comment in refreshCell.
 * getUIParameters reads the section's two comment fonts into a new CommentUIParams.
 */
package com.obvizo.v2.core.comments.standard.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvizo.inopol.R;
import com.obvizo.recyclerindicator.BaseUIParameters;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.content.GBComment;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a comment list: each comment's author, date and text in the section's comment fonts.
 */
public class CommentListClassicRecyclerAdapter extends GBBaseRecyclerAdapter<GBComment> {

    public CommentListClassicRecyclerAdapter(Activity activity, String sectionId) {
        super(activity, sectionId);
    }

    @Override
    public int getGBColumnsCount() {
        // One column, matching the linear layout manager below.
        return 1;
    }

    @Override
    public GBRecyclerLayoutManagerType getLayoutManagerType() {
        return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
    }

    @Override
    public void addListData(List<GBComment> listData, boolean cleanListBefore) {
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
        for (GBComment comment : listData) {
            indicators.add(new CommentIndicator(comment));
        }
        // An empty listData still makes this call with an empty list, so the clean flag takes
        // effect either way.
        addGBListIndicators(indicators, cleanListBefore);
    }

    static class CommentIndicator extends GBRecyclerViewIndicator<View, GBComment, CommentUIParams> {

        CommentIndicator(GBComment comment) {
            super(comment);
        }

        @Override
        public View getViewCell(Context context, ViewGroup parent) {
            // Inflated against the parent for its layout params but not attached; attaching is
            // left to the recycler view.
            return LayoutInflater.from(context).inflate(R.layout.comment_list_classic_cell, parent, false);
        }

        @Override
        public void initCell(GBRecyclerViewHolder<View> holder, CommentUIParams uiParameters) {
            ((GBTextView) holder.getView().findViewById(R.id.comment_author)).setGBSettingsFont(uiParameters.mAuthorFont);
            ((GBTextView) holder.getView().findViewById(R.id.comment_date)).setGBSettingsFont(uiParameters.mTextFont);
            ((GBTextView) holder.getView().findViewById(R.id.comment_text)).setGBSettingsFont(uiParameters.mTextFont);
        }

        @Override
        public void refreshCell(GBRecyclerViewHolder<View> holder, GBBaseRecyclerAdapter adapter, CommentUIParams uiParameters, int position, int columnPosition) {
            // The comment comes from this indicator, not from the position arguments.
            GBComment comment = getObjectData();
            ((TextView) holder.getView().findViewById(R.id.comment_author)).setText(comment.getAuthor());
            ((TextView) holder.getView().findViewById(R.id.comment_date)).setText(comment.getPostedOnString());
            ((TextView) holder.getView().findViewById(R.id.comment_text)).setText(comment.getText());
        }

        @Override
        public CommentUIParams getUIParameters(String sectionId) {
            CommentUIParams params = new CommentUIParams();
            params.mAuthorFont = Settings.getGbsettingsSectionCommentsAuthorfont(sectionId);
            params.mTextFont = Settings.getGbsettingsSectionCommentsTextfont(sectionId);
            return params;
        }
    }

    /**
     * The fonts are package-private fields that initCell reads directly.
     */
    static class CommentUIParams extends BaseUIParameters {
        GBSettingsFont mAuthorFont;
        GBSettingsFont mTextFont;
    }
}
