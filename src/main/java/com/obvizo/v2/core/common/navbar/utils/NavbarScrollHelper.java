/*
 * Turns the scroll events of a RecyclerView or an AbsListView into an absolute scroll offset and
 * the change since the previous event, and passes both, with a fixed threshold, to the navbar. The
 * Builder collects the navbar, the view and the threshold. build() attaches the listener at once,
 * and a view of any other kind gets no listener.
 */
package com.obvizo.v2.core.common.navbar.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;

import com.obvizo.v2.core.common.navbar.views.CommonNavbar;

/**
 * Tells a navbar how far a list has scrolled, so that a shrinking template follows it:
 * notifyScrollChanged(scrollY, delta, threshold).
 */
public class NavbarScrollHelper {

    private final CommonNavbar mNavbar;
    private final int mAnimThreshold;
    private int mScrollY;

    private NavbarScrollHelper(Builder builder) {
        mNavbar = builder.mNavbar;
        mAnimThreshold = builder.mAnimThreshold;
        if (builder.mScrollView instanceof RecyclerView) {
            ((RecyclerView) builder.mScrollView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // A RecyclerView reports only the step dy, so the offset is summed here: from
                    // 0, steps of 30 and 20 give 50.
                    scrolledTo(mScrollY + dy);
                }
            });
        } else if (builder.mScrollView instanceof AbsListView) {
            ((AbsListView) builder.mScrollView).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    View first = view.getChildAt(0);
                    if (first != null) {
                        // A list view gives no pixel offset, so it is estimated from its first
                        // child, as if every row had that child's height: item 3 first, rows 100
                        // high and a top of -40 give 3*100+40 = 340.
                        scrolledTo(firstVisibleItem * first.getHeight() - first.getTop());
                    }
                }
            });
        }
    }

    private void scrolledTo(int scrollY) {
        // The delta is taken before mScrollY is replaced; mScrollY starts at 0, so the first
        // event's delta equals its offset.
        int delta = scrollY - mScrollY;
        mScrollY = scrollY;
        mNavbar.notifyScrollChanged(scrollY, delta, mAnimThreshold);
    }

    public static class Builder {

        private final CommonNavbar mNavbar;
        private View mScrollView;
        private int mAnimThreshold;

        public Builder(CommonNavbar navbar) {
            mNavbar = navbar;
        }

        /** A RecyclerView or a list view. */
        public Builder setRecycler(View scrollView) {
            mScrollView = scrollView;
            return this;
        }

        public Builder setAnimThreshold(int animThreshold) {
            mAnimThreshold = animThreshold;
            return this;
        }

        public NavbarScrollHelper build() {
            return new NavbarScrollHelper(this);
        }
    }
}
