package com.obvizo.v2.core.common.views.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.obvizo.v2.data.SettingsConstants;

/**
 * The pull-to-refresh container of a list (its one child), with the app's callbacks.
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    public interface Callbacks {
        void onRefresh();

        void onLoadMore();
    }

    private boolean mLoadMoreEnabled;

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initUI(String sectionId, SettingsConstants.CategoryTemplate categoryTemplate, int pullToRefreshColor, int loadMoreTextColor) {
        if (pullToRefreshColor != 0) {
            setColorSchemeColors(pullToRefreshColor);
        }
    }

    public void setCallbacks(final Callbacks callbacks) {
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                callbacks.onRefresh();
            }
        });
    }

    public void setRefreshEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }
}
