package com.obvizo.v2.core.common.views.cells;

import android.content.Context;
import android.util.AttributeSet;

import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;

/**
 * A list cell with a space under it, before the next cell; the content's own padding is set apart.
 */
public class CommonSpacedCell extends CommonCell2 {

    public CommonSpacedCell(Context context) {
        super(context);
    }

    public CommonSpacedCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonSpacedCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void initUI(CommonListCellBaseUIParameters uiParameters, int space) {
        super.initUI(uiParameters);
        // The space is padding on the cell frame, below mContent and its divider. It replaces any
        // padding the frame had.
        setPadding(0, 0, 0, space);
    }

    public void setCustomPadding(int left, int top, int right, int bottom) {
        // Padding inside the content, separate from the space under the cell.
        mContent.setPadding(left, top, right, bottom);
    }
}
