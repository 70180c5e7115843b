package com.obvizo.v2.core.common.utils.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares a number of lines among the texts of a view: in rule order, each text gets at most its
 * own maximum and at most the lines the texts before it left (ellipsized), once the view is laid out.
 */
public class TextLinesLimiterHandler {

    private final View mObservedView;
    private final int mMaxLines;
    private final List<Rule> mRules;

    private TextLinesLimiterHandler(TextLinesLimiterBuilder builder) {
        mObservedView = builder.mObservedView;
        mMaxLines = builder.mMaxLines;
        mRules = builder.mRules;
        notifyDataHasChanged();
    }

    /** Shares the lines again, for the texts as they are now. */
    public void notifyDataHasChanged() {
        limit(false);
        if (mObservedView != null) {
            mObservedView.post(new Runnable() {
                @Override
                public void run() {
                    limit(true);
                }
            });
        }
    }

    private void limit(boolean laidOut) {
        int left = mMaxLines;
        for (Rule rule : mRules) {
            int lines = Math.max(1, Math.min(rule.mMaxLines, left));
            rule.mText.setEllipsize(TextUtils.TruncateAt.END);
            rule.mText.setMaxLines(lines);
            left -= laidOut && rule.mText.getLineCount() > 0 ? Math.min(lines, rule.mText.getLineCount()) : lines;
        }
    }

    private static class Rule {
        final TextView mText;
        final int mOrder;
        final int mMaxLines;

        Rule(TextView text, int order, int maxLines) {
            mText = text;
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

        /** The text's share: after the texts of a lower order, at most maxLines. */
        public TextLinesLimiterBuilder addRule(TextView text, int order, int maxLines) {
            int i = 0;
            while (i < mRules.size() && mRules.get(i).mOrder <= order) {
                i++;
            }
            mRules.add(i, new Rule(text, order, maxLines));
            return this;
        }

        public TextLinesLimiterHandler build() {
            return new TextLinesLimiterHandler(this);
        }
    }
}
