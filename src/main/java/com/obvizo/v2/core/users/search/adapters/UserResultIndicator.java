/*
 * Binds one GBUser to a UserResultCell: the cell is built in grid or row form, styled from the
 * section's list cell parameters, then filled on each refresh with the user's title, distance and
 * thumbnail. The width share it reports is 1 from the row adapter and one over the column count
 * from the grid adapter.
 */
package com.obvizo.v2.core.users.search.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.inopol.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.users.search.views.UserResultCell;

import java.util.Locale;

/**
 * A user of a users list, as a row or as a grid tile of the given share of the row.
 */
public class UserResultIndicator extends GBRecyclerViewIndicator<UserResultCell, GBUser, CommonListCellBaseUIParameters> {

    private final boolean mIsGrid;
    /**
     * Share of the row width: 1 for a row, 1/2 or 1/3 for a grid tile.
     */
    private final float mWidth;

    public UserResultIndicator(GBUser user, boolean isGrid, float width) {
        super(user);
        mIsGrid = isGrid;
        mWidth = width;
    }

    @Override
    public UserResultCell getViewCell(Context context, ViewGroup parent) {
        return new UserResultCell(context, mIsGrid);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<UserResultCell> viewHolder, CommonListCellBaseUIParameters uiParameters) {
        viewHolder.getView().initUI(uiParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<UserResultCell> viewHolder, GBBaseRecyclerAdapter adapter,
                            CommonListCellBaseUIParameters uiParameters, int position, int columnPosition) {
        UserResultCell cell = viewHolder.getView();
        GBUser user = getObjectData();
        cell.getName().setText(user.getTitle());
        // Locale.US keeps the decimal separator a dot; a distance of 0.84 shows as "0.8 km".
        cell.getInfos().setText(String.format(Locale.US, "%.1f km", user.getDistance()));
        // A negative distance hides the line, while zero still shows as "0.0 km".
        cell.getInfos().setVisibility(user.getDistance() >= 0 ? View.VISIBLE : View.GONE);
        // The profile placeholder bitmap is passed as the fallback image.
        DataManager.instance().loadItemImage(user.getThumbnail(), cell.getPicture(),
                DataManager.instance().getBitmapFromResources(R.drawable.userprofile_placeholder));
    }

    @Override
    public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
        // New parameters are generated from the section's settings on each call.
        return new CommonListCellBaseUIParameters().generateParameters(sectionId);
    }

    @Override
    public float getViewWidth() {
        return mWidth;
    }
}
