/*
 * A LinearLayout built in code to act as a button: a centered row with an icon ImageView followed
 * by a GBTextView label. Its styling follows the same global button style rules as GBButton. The
 * label color comes from the style and the font settings, while the icon is tinted with a color
 * filter instead of a recolored bitmap. getTextView and getIconView expose the two children for
 * direct changes.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class GBButtonIcon extends LinearLayout
{

    public static enum IconDim
    {
        SMALL, NORMAL;
    }

    private GBTextView mTextView;
    private ImageView mIconView;

    public GBButtonIcon(Context context)
    {
        super(context);
        initButton(context);
    }

    public GBButtonIcon(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initButton(context);
    }

    public GBButtonIcon(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initButton(context);
    }

    private void initButton(Context context)
    {
        // A plain LinearLayout is not clickable by default. Without this, click listeners and
        // pressed-state backgrounds on the row would not respond.
        setClickable(true);
        setOrientation(HORIZONTAL);
        // One dimension is used both as the inner padding on every side and as the gap between the
        // icon and the label.
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.gbbuttonicon_padding);
        setPadding(padding,padding,padding,padding);
        setGravity(Gravity.CENTER);
        mIconView = new ImageView(context);
        mIconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The icon keeps its own size, scaled down inside its bounds with its aspect ratio kept.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.rightMargin = padding;
        mIconView.setAdjustViewBounds(true);
        addView(mIconView, params);
        mTextView = new GBTextView(context);
        // The label spans the row's height and centers its text, so the text lines up vertically
        // with the icon.
        params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        mTextView.setGravity(Gravity.CENTER);
        addView(mTextView, params);
    }

    public GBTextView getTextView()
    {
        return mTextView;
    }

    public ImageView getIconView()
    {
        return mIconView;
    }

    public void setText(String text)
    {
        mTextView.setText(text);
    }

    /**
     * A null font changes nothing. A positive size and a valid font URL are each applied only when
     * present, and only to the label.
     */
    public void setGBSettingsFont(GBSettingsFont mGBSettingsFont)
    {
        if (mGBSettingsFont != null)
        {
            mTextView.setTextColor(mGBSettingsFont.getColor());
            if (mGBSettingsFont.getSize() > 0)
            {
                mTextView.setTextSize(mGBSettingsFont.getSize());
            }
            if (Utils.isStringValid(mGBSettingsFont.getUrlFont()))
            {
                mTextView.setTypeface(DataManager.instance().getTypeface(mGBSettingsFont.getUrlFont()));
            }
        }
    }


    public void styleButtonWithIcon(int backgroundColor, GBSettingsGradient backgroundGradient, int iconResourceId,
                                    int iconTextColor, GBButton.IconDim iconDim)
    {
        SettingsConstants.ButtonStyle buttonStyle = Settings.getGbsettingsButtonstyle();

        setBackground(UiUtils.createStyledBackground(getContext(), backgroundColor, backgroundGradient, true, buttonStyle));

        Resources resources = getResources();
        mTextView.setMaxLines(1);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);

        // With a light style, the label and the icon both take the background color; otherwise
        // they take iconTextColor. Unlike GBButton.styleButton, a 0 background is not replaced
        // here.
        iconTextColor = buttonStyle == SettingsConstants.ButtonStyle.SQUARE_LIGHT
                || buttonStyle == SettingsConstants.ButtonStyle.ROUNDED_LIGHT
                || buttonStyle == SettingsConstants.ButtonStyle.SQUARE_ROUNDED_LIGHT ? backgroundColor : iconTextColor;

        mTextView.setTextColor(iconTextColor);

        // -1 keeps whatever image the icon view already has.
        if (iconResourceId != -1)
        {
            mIconView.setImageResource(iconResourceId);
        }

        // The tint is applied even when no new image was set. SRC_IN keeps the image's shape and
        // alpha but fills it with the one color.
        mIconView.setColorFilter(iconTextColor, PorterDuff.Mode.SRC_IN);
    }

    public void setBackgroundGradient(GBSettingsGradient mBackgroundGradient)
    {
        // Set gradient as background only if enabled
        if (mBackgroundGradient != null && mBackgroundGradient.isEnabled())
        {
            setBackground(mBackgroundGradient.generateDrawable());
        }
    }

    /**
     * Applied to the label only, since the layout itself has no text.
     */
    public void setAllCaps(boolean allCaps)
    {
        mTextView.setAllCaps(allCaps);
    }

}
