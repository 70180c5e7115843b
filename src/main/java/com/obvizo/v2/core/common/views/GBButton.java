/*
 * A Button subclass that applies app-wide settings: a font, the global button style for background
 * and text color, an optional tinted left icon, and gradients for the background or the label
 * text. The background and text colors depend on the style from Settings. With a light style, the
 * text takes the background color. The label gradient is only stored by its setter and is applied
 * as a text shader in onSizeChanged, because the shader needs the view's width and height.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class GBButton extends Button
{

    public static enum IconDim
    {
        SMALL, NORMAL;
    }

    public GBButton(Context context)
    {
        super(context);
        initButton();
    }

    public GBButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initButton();
    }

    public GBButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initButton();
    }

    private void initButton()
    {
        // On API 21 and above, removes the default state list animator, so pressing the button
        // does not animate its elevation.
        if (Utils.hasLollipop_API21())
        {
            setStateListAnimator(null);
        }
    }

    /**
     * A null font leaves the button unchanged. The size is applied only when positive, and the
     * typeface only when its URL is valid; the typeface is loaded through DataManager.
     */
    public void setGBSettingsFont(GBSettingsFont mGBSettingsFont)
    {
        if (mGBSettingsFont != null)
        {
            setTextColor(mGBSettingsFont.getColor());
            if (mGBSettingsFont.getSize() > 0)
            {
                setTextSize(mGBSettingsFont.getSize());
            }
            if (Utils.isStringValid(mGBSettingsFont.getUrlFont()))
            {
                setTypeface(DataManager.instance().getTypeface(mGBSettingsFont.getUrlFont()));
            }
        }
    }

    /**
     * Styles the button background and text color according to the global button style.
     * Light styles use the background color for the text when it is set.
     */
    public void styleButton(int backgroundColor, GBSettingsGradient backgroundGradient, int textColor)
    {
        SettingsConstants.ButtonStyle buttonStyle = Settings.getGbsettingsButtonstyle();

        setBackground(UiUtils.createStyledBackground(getContext(), backgroundColor, backgroundGradient, true, buttonStyle));
        // With a light style, the text uses the background color unless that color is 0, and then
        // it falls back to textColor. With ROUNDED_LIGHT and backgroundColor B ≠ 0, the text is B;
        // with B = 0, it is textColor. All other styles use textColor.
        setTextColor(buttonStyle == SettingsConstants.ButtonStyle.SQUARE_LIGHT ||
                buttonStyle == SettingsConstants.ButtonStyle.ROUNDED_LIGHT ||
                buttonStyle == SettingsConstants.ButtonStyle.SQUARE_ROUNDED_LIGHT ? backgroundColor != 0 ? backgroundColor : textColor : textColor);
    }

    /**
     * Styles the button like styleButton and adds a colored icon on the left of the text.
     */
    public void styleButtonWithIcon(int backgroundColor, GBSettingsGradient backgroundGradient, int iconResourceId,
                                    int iconTextColor, IconDim iconDim)
    {
        SettingsConstants.ButtonStyle buttonStyle = Settings.getGbsettingsButtonstyle();

        setBackground(UiUtils.createStyledBackground(getContext(), backgroundColor, backgroundGradient, true, buttonStyle));

        // Padding is horizontal only. Together with single-line ellipsizing, long labels are cut
        // with an ellipsis next to the icon.
        int buttonPadding = getResources().getDimensionPixelOffset(R.dimen.gbbutton_padding);
        setPadding(buttonPadding, 0, buttonPadding, 0);
        setGravity(Gravity.CENTER);
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);

        // Unlike styleButton, light styles use backgroundColor here even when it is 0. The chosen
        // color is used for both the text and the icon.
        iconTextColor = buttonStyle == SettingsConstants.ButtonStyle.SQUARE_LIGHT
                || buttonStyle == SettingsConstants.ButtonStyle.ROUNDED_LIGHT
                || buttonStyle == SettingsConstants.ButtonStyle.SQUARE_ROUNDED_LIGHT ? backgroundColor : iconTextColor;
        setTextColor(iconTextColor);

        // -1 means no icon. setIcon also ignores any id that is not positive, so 0 adds no icon
        // either.
        if (iconResourceId != -1)
        {
            setIcon(iconDim, iconResourceId, iconTextColor);
        }
    }

    private void setIcon(IconDim iconDim, int iconResourceId, int iconColor)
    {
        if (iconResourceId > 0)
        {

            Resources resources = getResources();

            int margin = resources.getDimensionPixelOffset(R.dimen.gbbutton_margin);

            int iconWidth;
            int iconHeight;
            // An unexpected value falls through to NORMAL. Only SMALL also shrinks the text, to 12
            // sp.
            switch (iconDim)
            {
                case SMALL:
                    iconWidth = resources.getDimensionPixelSize(R.dimen.gbbutton_small_icon_w);
                    iconHeight = resources.getDimensionPixelSize(R.dimen.gbbutton_small_icon_h);
                    setTextSize(12);
                    break;

                default:
                case NORMAL:
                    iconWidth = resources.getDimensionPixelSize(R.dimen.gbbutton_icon_w);
                    iconHeight = resources.getDimensionPixelSize(R.dimen.gbbutton_icon_h);
                    break;

            }

            Bitmap iconBitmap = DataManager.instance().getBitmapFromResources(iconResourceId);
            // The resource bitmap is replaced by a copy recolored with iconColor, so the icon
            // matches the text color.
            iconBitmap = UiUtils.createColoredBitmap(iconBitmap, iconColor);

            Drawable iconDrawable = new BitmapDrawable(resources, iconBitmap);
            // setCompoundDrawables uses the drawable's bounds as they are, so the bounds must be
            // set to the chosen icon size first.
            iconDrawable.setBounds(0, 0, iconWidth, iconHeight);
            setCompoundDrawables(iconDrawable, null, null, null);
            setCompoundDrawablePadding(margin);
        }
    }

    /**
     * Kept so onSizeChanged can rebuild the text shader at the new size.
     */
    private GBSettingsGradient mLabelGradient;
    public void setLabelGradient(GBSettingsGradient labelGradient)
    {
        this.mLabelGradient = labelGradient;
    }

    private GBSettingsGradient mBackgroundGradient;
    public void setBackgroundGradient(GBSettingsGradient backgroundGradient)
    {
        mBackgroundGradient = backgroundGradient;
        // Set gradient as background only if enabled
        if (mBackgroundGradient != null && mBackgroundGradient.isEnabled())
        {
            setBackground(mBackgroundGradient.generateDrawable());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient is applied only here, when the view's size is first known or changes. A
        // shader sized to w by h spans the whole button.
        if (mLabelGradient != null)
            getPaint().setShader(mLabelGradient.getLinearGradient(w, h));
    }
}
