/*
 * Builds the frame of a list cell. The constructors inflate a shared layout and find the content
 * container and the divider, and initUI then draws a border as the foreground and shows or hides
 * the divider under the content. Whenever the divider is shown, the content's bottom margin is set
 * to the divider's height, and showDivider reads that margin to tell whether initUI set up a
 * divider. showBorders rewraps the current foreground, so it only has an effect after initUI has
 * set a border.
 */
package com.obvizo.v2.core.common.views.cells;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.data.SettingsConstants;

/**
 * A list cell: the subclass inflates its layout into mContent (@id/cell_content); this frame draws
 * the cell's border and the divider under it.
 */
public class CommonCell2 extends FrameLayout {

    protected LinearLayout mContent;
    private View mDivider;

    public CommonCell2(Context context) {
        super(context);
        inflateBase();
    }

    public CommonCell2(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateBase();
    }

    public CommonCell2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateBase();
    }

    private void inflateBase() {
        // Inflating into this frame makes the layout's views children of this view; subclasses
        // then add their own views into mContent.
        LayoutInflater.from(getContext()).inflate(R.layout.common_cell_2, this, true);
        mContent = (LinearLayout) findViewById(R.id.cell_content);
        mDivider = findViewById(R.id.cell_divider);
    }

    public void initUI(CommonListCellBaseUIParameters uiParameters) {
        initUI(uiParameters.mBorderColor, uiParameters.mDividerType, uiParameters.mDividerColor, uiParameters.mSectionId,
                uiParameters.mCellBackgroundColor);
    }

    /** A 1dp border in borderColor (none when 0), and the divider of the type under the content. */
    public void initUI(int borderColor, SettingsConstants.SeparatorType dividerType, int dividerColor) {
        GradientDrawable border = new GradientDrawable();
        border.setStroke(UiUtils.convertDpToPixel(1, getContext()), borderColor);
        // A border colour of 0 removes the foreground, so a later showBorders finds nothing to
        // inset.
        setForeground(borderColor != 0 ? border : null);
        // A null type counts as no divider. With a divider, the content's bottom margin becomes
        // the divider's layout height so the content does not overlap it: a 2 px divider gives a 2
        // px margin, and no divider gives 0.
        boolean divided = dividerType != null && dividerType != SettingsConstants.SeparatorType.NONE;
        mDivider.setVisibility(divided ? VISIBLE : GONE);
        if (divided) {
            mDivider.setBackground(UiUtils.getListSeparator(getContext(), dividerType, dividerColor));
        }
        ((LayoutParams) mContent.getLayoutParams()).bottomMargin = divided ? mDivider.getLayoutParams().height : 0;
    }

    public void initUI(int borderColor, SettingsConstants.SeparatorType dividerType, int dividerColor, String sectionId, int cellBackgroundColor) {
        initUI(borderColor, dividerType, dividerColor);
        // Only the content is coloured, so the border foreground and the divider keep their own
        // look.
        mContent.setBackgroundColor(cellBackgroundColor);
    }

    public void addCommonPadding() {
        int padding = getResources().getDimensionPixelSize(R.dimen.common_padding);
        mContent.setPadding(padding, padding, padding, padding);
    }

    /** The border that initUI gives, only on these sides. */
    public void showBorders(boolean left, boolean top, boolean right, boolean bottom) {
        // Unwraps an earlier inset, so repeated calls start from the plain border instead of
        // nesting insets.
        Drawable border = getForeground() instanceof InsetDrawable ? ((InsetDrawable) getForeground()).getDrawable() : getForeground();
        if (border != null) {
            int width = UiUtils.convertDpToPixel(1, getContext());
            // A negative inset pushes that side's stroke 1dp outside the bounds, where it is cut
            // off. Example: left and bottom only gives insets 0, -w, -w, 0, so the top and right
            // sides are hidden.
            setForeground(new InsetDrawable(border, left ? 0 : -width, top ? 0 : -width, right ? 0 : -width, bottom ? 0 : -width));
        }
    }

    /** The divider that initUI gives, shown or not. */
    public void showDivider(boolean show) {
        // A zero bottom margin means initUI chose no divider, so passing true cannot bring one
        // back in that case.
        mDivider.setVisibility(show && ((LayoutParams) mContent.getLayoutParams()).bottomMargin > 0 ? VISIBLE : GONE);
    }
}
