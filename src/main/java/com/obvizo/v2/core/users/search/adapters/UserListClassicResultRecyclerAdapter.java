/*
 * Wraps each GBUser as a row-form UserResultIndicator taking the whole row width, and lays them
 * out as a single-column linear list through GBBaseRecyclerAdapter.
 */
package com.obvizo.v2.core.users.search.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.data.models.content.GBUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Users in rows, one a user.
 */
public class UserListClassicResultRecyclerAdapter extends GBBaseRecyclerAdapter<GBUser> {

    public UserListClassicResultRecyclerAdapter(Context context, String sectionId) {
        super(context, sectionId);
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
    public void addListData(List<GBUser> listData, boolean cleanListBefore) {
        // A new indicator list is built on each call; cleanListBefore is passed unchanged to
        // addGBListIndicators.
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
        for (GBUser user : listData) {
            indicators.add(new UserResultIndicator(user, false, 1f));
        }
        addGBListIndicators(indicators, cleanListBefore);
    }
}
