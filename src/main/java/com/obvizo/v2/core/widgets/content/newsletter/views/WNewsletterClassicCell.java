/*
 * Builds a newsletter sign-up cell. Each constructor inflates the classic newsletter layout into
 * the inherited mContent container. findViews binds the email field, the subscribe button and the
 * header container, and initUI styles them from a WNewsletterCellUIparams. The nested parameter
 * class reads the action button colours, gradient, label and placeholder for one widget UID from
 * WidgetsSettings, so parameters are generated first and then passed to initUI. setHeader can swap
 * in a header cell, and the getters hand the views to outside code.
 */
package com.obvizo.v2.core.widgets.content.newsletter.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.header.views.WHeaderCell;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WNewsletterClassicCell extends WidgetCommonCell
{
    private EditText mEmailEditText;
    private GBButton mSubscribeButton;
    private FrameLayout mHeaderContainer;
    private WHeaderCell mWHeaderCell;

    public WNewsletterClassicCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_newsletter_classic, mContent, true);
    }

    public WNewsletterClassicCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.widget_newsletter_classic, mContent, true);
    }

    public WNewsletterClassicCell (Context context)
    {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_newsletter_classic, mContent, true);
    }

    /**
     * Relies on findViews having already assigned mSubscribeButton and mEmailEditText; if those
     * fields are still null, the styling calls throw.
     */
    public void initUI(WNewsletterCellUIparams wNewsletterCellUIparams)
    {
        super.initUI(wNewsletterCellUIparams);

        mSubscribeButton.styleButton(wNewsletterCellUIparams.mActionButtonBackgroundcolor, wNewsletterCellUIparams.mActionButtonBackgroundGradient, wNewsletterCellUIparams.mActionButtonTextColor);
        mSubscribeButton.setText(wNewsletterCellUIparams.mActionButtonText);

        // The email field gets the same rounded border, grey hint and black text whatever the
        // widget settings are; only the hint wording comes from the parameters.
        mEmailEditText.setBackgroundResource(R.drawable.edit_text_rounded_border);
        mEmailEditText.setHintTextColor(Color.parseColor("#a2a2a2"));
        mEmailEditText.setHint(wNewsletterCellUIparams.mPlaceholder);
        mEmailEditText.setTextColor(Color.BLACK);
        // Drops any current focus so the field does not start out active.
        // setFocusableInTouchMode(true) afterwards makes the view focusable again, so it gains
        // focus only when touched.
        mEmailEditText.clearFocus();
        mEmailEditText.setFocusable(false);
        mEmailEditText.setFocusableInTouchMode(true);
    }


    @Override
    protected void findViews()
    {
        mEmailEditText = (EditText) findViewById(R.id.email_edit);
        mSubscribeButton = (GBButton) findViewById(R.id.btn_newsletter_subscribe);
        mHeaderContainer = (FrameLayout) findViewById(R.id.widget_header_container);
    }

    public FrameLayout getHeaderContainer()
    {
        return mHeaderContainer;
    }

    /**
     * This method permits to add a header on the top of the cell.
     * The container is cleaned before adding the header on it.
     * @param headerView the WHeaderCell to add on the top of the cell.
     */
    public void setHeader(final WHeaderCell headerView)
    {
        mWHeaderCell = headerView;
        // Removing every child first keeps at most one header in the container, so repeated calls
        // replace the header instead of stacking them.
        mHeaderContainer.removeAllViews();
        mHeaderContainer.addView(headerView);
    }

    public WHeaderCell getWHeaderCell() {
        return mWHeaderCell;
    }

    public EditText getEmailEditText() {
        return mEmailEditText;
    }

    public GBButton getSubscribeButton() {
        return mSubscribeButton;
    }

    /**
     * Holds the action button and placeholder settings for one newsletter widget, on top of the
     * common widget parameters.
     */
    public static class WNewsletterCellUIparams extends WidgetCommonBaseUIParameters
    {
        //Action Button
        public int mActionButtonTextColor;
        public GBSettingsGradient mActionButtonBackgroundGradient;
        public int mActionButtonBorder;
        public int mActionButtonBackgroundcolor;
        public String mActionButtonText;
        public String mPlaceholder;


        /**
         * Fills the common fields through the superclass, then the action button fields for
         * widgetUID, and returns this so the call can follow construction directly.
         */
        @Override
        public WNewsletterCellUIparams generateWidgetParameters(String sectionUID, String widgetUID)
        {
            super.generateWidgetParameters(sectionUID, widgetUID);

            mActionButtonBackgroundcolor = WidgetsSettings.getGbsettingsWidgetsActionButtonBackgroundColor(widgetUID);
            // The stored background colour is the configured colour with the separately configured
            // opacity applied through UiUtils.addOpacity.
            mActionButtonBackgroundcolor = UiUtils.addOpacity(mActionButtonBackgroundcolor , WidgetsSettings.getGbsettingsWidgetsActionButtonBackgroundOpacity(widgetUID));
            mActionButtonTextColor = WidgetsSettings.getGbsettingsWidgetsActionButtonColor(widgetUID);
            mActionButtonBackgroundGradient = WidgetsSettings.getGbsettingsWidgetsActionbuttonbackgroundcolorgradient(widgetUID);
            // The border colour is not read from settings; it copies the button text colour.
            mActionButtonBorder = mActionButtonTextColor;
            mActionButtonText = WidgetsSettings.getGbsettingsWidgetsActionButtonText(widgetUID);
            mPlaceholder = WidgetsSettings.getGbsettingsWidgetsPlaceholder(widgetUID);
            return this;
        }

    }
}
