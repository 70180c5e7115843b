package com.obvizo.v2.core.widgets;

/**
 * One item (a photo, a link...) of a home widget, and its place in the widget: item index of count,
 * laid out in rows of columnsCount (a horizontal widget is one item a row, first to last).
 */
public class GBWidgetItem {

    private final String mWidgetId;
    private final int mIndex;
    private final int mCount;
    private final int mColumnsCount;
    private boolean mUnderNavbar;

    public GBWidgetItem(String widgetId, int index, int count, int columnsCount) {
        mWidgetId = widgetId;
        mIndex = index;
        mCount = count;
        mColumnsCount = columnsCount;
    }

    public String getWidgetId() {
        return mWidgetId;
    }

    public int getColumnsCount() {
        return mColumnsCount;
    }

    /** In the widget's first row. */
    public boolean showBorderTop() {
        // For example, with 3 columns, items 0, 1 and 2 are in the first row. With 1 column, only
        // item 0 is.
        return mIndex < mColumnsCount;
    }

    /** In the widget's last row. */
    public boolean showBorderBottom() {
        // This is the start index of the last row. With 7 items in 3 columns, (6 / 3) * 3 = 6, so
        // only item 6 is in the last row. With 6 items, it is 3, so items 3, 4 and 5 are.
        // columnsCount must be at least 1, or this divides by zero.
        return mIndex >= (mCount - 1) / mColumnsCount * mColumnsCount;
    }

    public boolean isFirstItem() {
        return mIndex == 0;
    }

    public boolean isLastItem() {
        return mIndex == mCount - 1;
    }

    public boolean isUnique() {
        return mCount == 1;
    }

    /** The item sits under the section's navbar (its widget is the first and asks for it). */
    public boolean isUnderNavbar() {
        // False until setUnderNavbar is called.
        return mUnderNavbar;
    }

    public void setUnderNavbar(boolean underNavbar) {
        mUnderNavbar = underNavbar;
    }
}
