package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;

/**
 * A TextView styled from the settings: font colour, size and typeface, and a colour gradient.
 */
public class GBTextView extends TextView {

    private GBSettingsGradient mGradient;

    public GBTextView(Context context) {
        super(context);
    }

    public GBTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** As GBButton.setGBSettingsFont: a size of 0 or less keeps the current size. */
    public void setGBSettingsFont(GBSettingsFont font) {
        if (font != null) {
            setTextColor(font.getColor());
            // setTextSize takes sp.
            if (font.getSize() > 0) {
                setTextSize(font.getSize());
            }
            // The typeface changes only when the font names a url the check accepts.
            if (Utils.isStringValid(font.getUrlFont())) {
                setTypeface(DataManager.instance().getTypeface(font.getUrlFont()));
            }
        }
    }

    /** Applied in onSizeChanged, since the shader depends on the size. */
    public void setGBSettingsGradient(GBSettingsGradient gradient) {
        mGradient = gradient;
        // Before the first layout the width is 0. onSizeChanged then applies the gradient.
        if (getWidth() > 0) {
            getPaint().setShader(gradient.getLinearGradient(getWidth(), getHeight()));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mGradient != null) {
            // Rebuilt on every size change, since the gradient spans the view's size.
            getPaint().setShader(mGradient.getLinearGradient(w, h));
        }
    }
}
