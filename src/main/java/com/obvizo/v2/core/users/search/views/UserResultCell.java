/*
 * Builds one list cell for a user: a picture plus a name line and an info line, either side by
 * side or stacked. The constructor reads isGrid once to set orientation, gravity and picture size.
 * The picture and the two texts are created there and handed out through the getters, so a list's
 * binding code can fill them. initUI then sets the two text fonts from the list's UI parameters.
 */
package com.obvizo.v2.core.users.search.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;

/**
 * A user in a list: picture, name and distance, in a row (classic) or stacked (grid tile).
 */
public class UserResultCell extends CommonCell2 {

    private final ImageView mPicture;
    private final GBTextView mName;
    private final GBTextView mInfos;

    public UserResultCell(Context context, boolean isGrid) {
        super(context);
        addCommonPadding();
        mContent.setOrientation(isGrid ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        mContent.setGravity(isGrid ? Gravity.CENTER_HORIZONTAL : Gravity.CENTER_VERTICAL);
        // A grid tile uses its own picture size; the row layout reuses the chat cell's picture
        // dimension.
        int size = getResources().getDimensionPixelSize(isGrid ? R.dimen.user_cell_grid_picture_size : R.dimen.chat_cell_picture_size);
        mPicture = new ImageView(context);
        mPicture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mContent.addView(mPicture, new LinearLayout.LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(isGrid ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        // Only a left inset, which separates the texts from the picture in a row; the grid's
        // stacked texts get the same left inset too.
        texts.setPadding(getResources().getDimensionPixelSize(R.dimen.search_field_padding), 0, 0, 0);
        mName = new GBTextView(context);
        mInfos = new GBTextView(context);
        texts.addView(mName);
        texts.addView(mInfos);
        mContent.addView(texts);
    }

    @Override
    public void initUI(CommonListCellBaseUIParameters uiParameters) {
        // The base cell's parameters are applied first, then the title and subtitle fonts, which
        // come from the same parameters.
        super.initUI(uiParameters);
        mName.setGBSettingsFont(uiParameters.mTitleFont);
        mInfos.setGBSettingsFont(uiParameters.mSubtitleFont);
    }

    public ImageView getPicture() {
        return mPicture;
    }

    public GBTextView getName() {
        return mName;
    }

    public GBTextView getInfos() {
        return mInfos;
    }
}
