/*
 * Wraps a horizontal RecyclerView so that a rightward drag at the list's start triggers a refresh
 * and reaching the last adapter item triggers a load-more, both reported through Callbacks.
 * onFinishInflate finds the list child and hooks a scroll listener. Touch interception measures
 * the drag from the down point. The refreshing and loading flags each block the other request and
 * are drawn as a text line at the left or right edge in dispatchDraw. Nothing here clears the
 * flags, so the caller resets them through setRefreshing and setLoadingMore once its work is done.
 */
package com.obvizo.v2.core.common.views.swiperefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Wraps a horizontal, paged list: pulling its first page to the right refreshes it, and reaching
 * its last page loads more (when enabled). A line at the side shows either state.
 */
public class HorizontalSwipeRefreshLayout extends FrameLayout {

    public interface Callbacks {
        void onRefresh();

        void onLoadMore();
    }

    private Callbacks mCallbacks;
    private RecyclerView mList;
    /**
     * Set to true here when a refresh or a load-more starts; while either is set, no new request
     * of either kind is started.
     */
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private boolean mLoadMoreEnabled;
    /**
     * X of the last ACTION_DOWN seen by interception; both touch methods measure the drag from it.
     */
    private float mDownX;
    private int mRefreshColor;
    private int mLoadMoreColor;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HorizontalSwipeRefreshLayout(Context context) {
        super(context);
    }

    public HorizontalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The refresh line is drawn in the pull-to-refresh colour, the loading line in loadMoreTextColor. */
    public void initUI(String sectionId, SettingsConstants.CategoryTemplate categoryTemplate, int pullToRefreshColor, int loadMoreTextColor) {
        mPaint.setTextSize(UiUtils.convertDpToPixel(14, getContext()));
        mRefreshColor = pullToRefreshColor;
        mLoadMoreColor = loadMoreTextColor;
        setWillNotDraw(false);
    }

    public void setCallbacks(Callbacks callbacks) {
        mCallbacks = callbacks;
    }

    /** The list is the RecyclerView child that the layout file gives. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each RecyclerView child gets a scroll listener; with more than one, the last one found
        // becomes mList.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RecyclerView) {
                listenToList((RecyclerView) getChildAt(i));
            }
        }
    }

    private void listenToList(RecyclerView child) {
        mList = child;
        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView list, int dx, int dy) {
                // Load-more fires once the last child view is at or past the final adapter
                // position: with 10 items, when the child at position 9 is attached. With no
                // adapter, count is 0, so any attached child qualifies.
                int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
                View last = list.getChildAt(list.getChildCount() - 1);
                if (mLoadMoreEnabled && !mLoadingMore && !mRefreshing && mCallbacks != null && last != null
                        && list.getChildAdapterPosition(last) >= count - 1) {
                    setLoadingMore(true);
                    mCallbacks.onLoadMore();
                }
            }
        });
    }

    /** A drag to the right on the first page is the pull. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The down X is recorded on every gesture, even one that is never intercepted, so the move
        // test has a start point.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
        }
        // Intercepts only a move more than 8dp to the right while the list cannot scroll further
        // left (it is at its start) and no refresh is running; from then on, onTouchEvent receives
        // the gesture.
        return !mRefreshing && mList != null && !mList.canScrollHorizontally(-1)
                && event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getX() - mDownX > UiUtils.convertDpToPixel(8, getContext());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Refresh needs the finger lifted more than 64dp right of the down point; a 30dp pull ends
        // with nothing. Returning true keeps the rest of the gesture here.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && event.getX() - mDownX > UiUtils.convertDpToPixel(64, getContext())
                && mCallbacks != null) {
            setRefreshing(true);
            mCallbacks.onRefresh();
        }
        return true;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        invalidate();
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    public void setLoadingMore(boolean loadingMore) {
        mLoadingMore = loadingMore;
        invalidate();
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mRefreshing || mLoadingMore) {
            // Refreshing wins when both flags are set: the text is left-aligned one text size in
            // from the left edge. Loading alone right-aligns it one text size in from the right
            // edge. In both cases the baseline sits at half the height.
            mPaint.setTextAlign(mRefreshing ? Paint.Align.LEFT : Paint.Align.RIGHT);
            mPaint.setColor(mRefreshing ? mRefreshColor : mLoadMoreColor);
            canvas.drawText(getResources().getString(R.string.load_more_text), mRefreshing ? mPaint.getTextSize() : getWidth() - mPaint.getTextSize(),
                    getHeight() / 2f, mPaint);
        }
    }
}
