package com.obvizo.v2.core.common.utils.ui;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Shares a number of lines between text views of a cell: in the order of their rules, each shown view
 * gets the lines its text needs, up to its own maximum and to what the views before it left. Applied
 * on each layout of the observed view and on notifyDataHasChanged.
 */
public class TextLinesLimiterHandler implements View.OnLayoutChangeListener {

    private final int mMaxLines;
    private final List<Rule> mRules;

    /**
     * With no observed view, the lines are shared only on build and on notifyDataHasChanged.
     */
    private TextLinesLimiterHandler(View observedView, int maxLines, List<Rule> rules) {
        mMaxLines = maxLines;
        mRules = rules;
        if (observedView != null) {
            observedView.addOnLayoutChangeListener(this);
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Widths are only known after layout, so each layout shares the lines again.
        notifyDataHasChanged();
    }

    /** Shares the lines again, for the texts as they are now. */
    public void notifyDataHasChanged() {
        // mMaxLines defaults to Integer.MAX_VALUE, which sets no shared limit.
        int left = mMaxLines;
        for (Rule rule : mRules) {
            TextView view = rule.mView;
            // Gone views take no lines. Invisible ones still count.
            if (view.getVisibility() == View.GONE) {
                continue;
            }
            // Every shown view gets at least one line, so the total can pass mMaxLines. With 3
            // lines and a first view using 3, the next still gets 1.
            int lines = Math.max(1, Math.min(rule.mMaxLines, left));
            // Set only on change, so a pass does not request a new layout each time.
            if (view.getMaxLines() != lines) {
                view.setMaxLines(lines);
                view.setEllipsize(TextUtils.TruncateAt.END);
            }
            int width = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
            // Before layout (width 0) a view is counted as using all its allowed lines. Otherwise
            // its text is measured at its content width.
            int needed = width <= 0 || view.getText() == null ? lines : new StaticLayout(view.getText(), view.getPaint(), width,
                    Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false).getLineCount();
            // Only the lines shown are charged. With 4 in all and a view allowed 3 that needs 2, 2
            // are left.
            left -= Math.min(needed, lines);
        }
    }

    private static class Rule {
        final TextView mView;
        final int mOrder;
        final int mMaxLines;

        Rule(TextView view, int order, int maxLines) {
            mView = view;
            mOrder = order;
            mMaxLines = maxLines;
        }
    }

    public static class TextLinesLimiterBuilder {
        private View mObservedView;
        private int mMaxLines = Integer.MAX_VALUE;
        private final List<Rule> mRules = new ArrayList<>();

        public TextLinesLimiterBuilder setObservedView(View view) {
            mObservedView = view;
            return this;
        }

        public TextLinesLimiterBuilder setMaxLines(int maxLines) {
            mMaxLines = maxLines;
            return this;
        }

        /** The view gets at most maxLines lines, after the views of a lower order. */
        public TextLinesLimiterBuilder addRule(TextView view, int order, int maxLines) {
            mRules.add(new Rule(view, order, maxLines));
            return this;
        }

        public TextLinesLimiterHandler build() {
            Collections.sort(mRules, new Comparator<Rule>() {
                @Override
                public int compare(Rule a, Rule b) {
                    // Views of equal order keep the order they were added, since the sort is
                    // stable.
                    return a.mOrder - b.mOrder;
                }
            });
            TextLinesLimiterHandler handler = new TextLinesLimiterHandler(mObservedView, mMaxLines, mRules);
            // Applied once at build, before any layout.
            handler.notifyDataHasChanged();
            return handler;
        }
    }
}
