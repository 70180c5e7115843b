package com.obvizo.v2.core.common.views.swiperefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Wraps a vertical list: pulling it down refreshes it, and showing its last item loads more
 * (when enabled) with a "loading" line at the bottom. Both go to the Callbacks.
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    public interface Callbacks {
        void onRefresh();

        void onLoadMore();
    }

    private Callbacks mCallbacks;
    private boolean mLoadMoreEnabled;
    private boolean mLoadingMore;
    private final Paint mLoadMorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The spinner comes down under the section's navbar in the pull-to-refresh colour (0 keeps the
     * default); the loading line is drawn in loadMoreTextColor.
     */
    public void initUI(String sectionId, SettingsConstants.CategoryTemplate categoryTemplate, int pullToRefreshColor, int loadMoreTextColor) {
        // The spinner starts with its bottom at the navbar's lower edge and rests 32dp below it.
        // For example, a 56dp navbar and a 40dp circle give 16dp then 88dp (in px).
        int navbarHeight = NavbarUtils.getNavbarHeight(sectionId);
        setProgressViewOffset(false, navbarHeight - getProgressCircleDiameter(), navbarHeight + UiUtils.convertDpToPixel(32, getContext()));
        if (pullToRefreshColor != 0) {
            setColorSchemeColors(pullToRefreshColor);
        }
        // The paint is set here; drawing starts only once a load-more is flagged.
        mLoadMorePaint.setColor(loadMoreTextColor);
        mLoadMorePaint.setTextAlign(Paint.Align.CENTER);
        mLoadMorePaint.setTextSize(UiUtils.convertDpToPixel(14, getContext()));
    }

    public void setCallbacks(final Callbacks callbacks) {
        mCallbacks = callbacks;
        // callbacks must not be null: the refresh listener calls it directly.
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                callbacks.onRefresh();
            }
        });
    }

    /** The list is the RecyclerView child that the layout file gives. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RecyclerView) {
                listenToList((RecyclerView) getChildAt(i));
            }
        }
    }

    private void listenToList(RecyclerView child) {
        child.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView list, int dx, int dy) {
                int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
                View last = list.getChildAt(list.getChildCount() - 1);
                // Same rule as the horizontal layout: one load until the caller clears it, and
                // none while the spinner shows.
                if (mLoadMoreEnabled && !mLoadingMore && !isRefreshing() && mCallbacks != null && last != null
                        && list.getChildAdapterPosition(last) >= count - 1) {
                    // Set before the callback, so a callback that finishes at once can clear it.
                    setLoadingMore(true);
                    mCallbacks.onLoadMore();
                }
            }
        });
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    public void setLoadingMore(boolean loadingMore) {
        mLoadingMore = loadingMore;
        setWillNotDraw(false);
        invalidate();
    }

    public void setRefreshEnabled(boolean enabled) {
        // A disabled support SwipeRefreshLayout ignores the pull gesture; load-more is unaffected.
        setEnabled(enabled);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mLoadingMore) {
            // The text is centred horizontally, its baseline one text size (14dp) above the
            // bottom.
            canvas.drawText(getResources().getString(R.string.load_more_text), getWidth() / 2f,
                    getHeight() - mLoadMorePaint.getTextSize(), mLoadMorePaint);
        }
    }

    /** A list screen with a header over its list tells whether the header shows. */
    public interface HeaderListener {
        boolean isHeaderVisible();
    }
}
