/*
 * Wraps each GBUser as a grid-form UserResultIndicator whose width share is one over the column
 * count, and lays them out in a grid of that many columns.
 */
package com.obvizo.v2.core.users.search.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.data.models.content.GBUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Users as grid tiles: three a row on a wide screen (high density), two otherwise.
 */
public class UsersListGridResultRecyclerAdapter extends GBBaseRecyclerAdapter<GBUser> {

    private final int mColumns;

    public UsersListGridResultRecyclerAdapter(Context context, String sectionId, boolean isHighDensity) {
        super(context, sectionId);
        // High density gives 3 columns, each tile reporting a width of 1/3, about 0.333; otherwise
        // 2 columns of 0.5.
        mColumns = isHighDensity ? 3 : 2;
    }

    @Override
    public int getGBColumnsCount() {
        return mColumns;
    }

    @Override
    public GBRecyclerLayoutManagerType getLayoutManagerType() {
        return GBRecyclerLayoutManagerType.GRID_LAYOUT;
    }

    @Override
    public void addListData(List<GBUser> listData, boolean cleanListBefore) {
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
        for (GBUser user : listData) {
            // 1f keeps the division in floating point; 1 / mColumns in int arithmetic would give
            // 0.
            indicators.add(new UserResultIndicator(user, true, 1f / mColumns));
        }
        addGBListIndicators(indicators, cleanListBefore);
    }
}
