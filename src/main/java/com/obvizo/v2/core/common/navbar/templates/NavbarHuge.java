/*
 * Builds a fixed-height navbar for one section from its per-section navbar settings: a title shown
 * as text or as an image, an optional baseline under it, an optional action button that opens a
 * link, a background image and a bottom border. inflateViews looks up the child views into fields,
 * and initNavbarUI then reads the section's settings and applies them to those views, so it relies
 * on inflateViews having filled them first. The scroll, refresh, left-button and centering
 * callbacks are empty, so the bar keeps the height set in initNavbarUI.
 */
package com.obvizo.v2.core.common.navbar.templates;

import static com.obvizo.v2.core.common.navbar.NavbarSettings.*;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.GBButton;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class NavbarHuge extends CommonNavbar {

    private static final String TAG = NavbarHuge.class.getSimpleName();

    private GBTextView mBaseline;
    private GBButton mActionButton;
    private RelativeLayout container;
    /**
     * Set from the section's effect setting in initNavbarUI and compared with 2 in
     * isNavbarTranslucent; it stays 0 until initNavbarUI runs.
     */
    public int mNavbarEffect = 0;

    public NavbarHuge(Context context) {
        super(context);
    }

    public NavbarHuge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NavbarHuge(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Fills the base-class view fields plus the baseline, action button and container held here;
     * later methods dereference them without null checks, so the layout from getLayoutID must
     * contain every one of these ids.
     */
    @Override
    protected void inflateViews() {
        mBackground = (ImageView) findViewById(R.id.template_navbar_banner);
        mTitle = (GBTextView)findViewById(R.id.template_navbar_title);
        mTitleImage = (ImageView)findViewById(R.id.template_navbar_title_image);
        mButtonsLeftContainer = (LinearLayout)findViewById(R.id.template_navbar_buttons_left);
        mButtonsRightContainer = (LinearLayout)findViewById(R.id.template_navbar_buttons_right);
        container = (RelativeLayout) findViewById(R.id.containerNavBar);
        mCircleBandArrow = (ImageView) findViewById(R.id.template_navbar_arrow);
        mBaseline = (GBTextView)findViewById(R.id.template_navbar_baseline);
        mActionButton = (GBButton) findViewById(R.id.template_navbar_action_button);
    }


    @Override
    protected int getLayoutID() {
        return R.layout.navbar_huge;
    }

    @Override
    protected int getTemplate() {
        return 3;
    }

    /**
     * sectionId is kept in mSectionId because initBottomBorder and the action-button click handler
     * read it later; the handler reads it at tap time, so a later call with another section
     * changes which URL the button opens.
     */
    @Override
    protected void initNavbarUI(String sectionId, int subSectionIndex) {
        mSectionId = sectionId;
        backgroundColor = getGbsettingsSectionsNavbarBackgroundcolor(sectionId);
        gradientBackground = getGbsettingsSectionsNavbarBackgroundcolorgradient(sectionId);
        mNavbarEffect = getGbsettingsSectionsNavbarEffect(sectionId);
        mTitle.setGBSettingsFont(getGbsettingsSectionsNavbarTitlefont(sectionId));
        mTitle.setIncludeFontPadding(false);

        GBSettingsGradient titleColorGradient = getGbsettingsSectionsNavbarTitlefontColorgradient(sectionId);
        // A disabled gradient leaves the coloring the title font applied.
        if (titleColorGradient.isEnabled()) {
            mTitle.setGBSettingsGradient(titleColorGradient);
        }

        final String titleImageUrl = getGbsettingsSectionsNavbarTitleimageImageUrl(sectionId);

        // Text mode and image mode exclude each other: the hidden view is set to GONE so it takes
        // no space, and titleImageMode records which one is active.
        if (NavbarSettings.getGbsettingsSectionsNavbarShowTitle(mSectionId)) {
            titleImageMode = false;
            mTitle.setVisibility(VISIBLE);
            mTitleImage.setVisibility(GONE);

            String sectionTitle;
            SettingsConstants.CategoryTemplate templateType = Settings.getGbsettingsSectionsCategoriesTemplate(sectionId);

            // Circle-band and dropdown category templates use the section's navbar title; other
            // templates may use a subsection title instead.
            if (templateType == SettingsConstants.CategoryTemplate.CIRCLEBAND) {
                sectionTitle = getGbsettingsSectionsNavbarTitle(sectionId);
            } else if (templateType == SettingsConstants.CategoryTemplate.DROPDOWN) {
                sectionTitle = getGbsettingsSectionsNavbarTitle(sectionId);
            } else {
                // A subsection title is used only when subsections are on, there are at least two,
                // and an index was given; with count 3 and index 1 the title of subsection 1 is
                // shown, while index -1 or a count of 1 falls back to the navbar title.
                if (Settings.getGbsettingsSectionsSubsectionsEnabled(sectionId) &&
                        Settings.getGbsettingsSectionsSubsectionsCount(sectionId) > 1 &&
                        subSectionIndex != -1) {
                    sectionTitle = Settings.getGbsettingsSectionsSubsectionsTitle(sectionId,subSectionIndex);
                } else {
                    sectionTitle = getGbsettingsSectionsNavbarTitle(sectionId);
                }
            }

            // An invalid title leaves the text view's earlier content in place instead of clearing
            // it.
            if (!Utils.isStringValid(sectionTitle)) {
                // missing title on section
            } else {
                mTitle.setText(sectionTitle);
            }
        } else {
            // With the title hidden and no image URL, neither visibility nor titleImageMode is
            // changed, so the state left by the layout or an earlier call remains.
            if (titleImageUrl != null && !"".equals(titleImageUrl)) {
                titleImageMode = true;
                mTitle.setVisibility(GONE);
                mTitleImage.setVisibility(VISIBLE);
                mTitleImage.setImageDrawable(DataManager.instance().getSettingsDrawable(titleImageUrl));
            } else {
                // missing image
            }
        }

        // The baseline and the action button are each shown only when their text setting is valid,
        // otherwise set to GONE.
        String baseline = getGbsettingsSectionsNavbarBaseline(mSectionId);
        if(Utils.isStringValid(baseline)) {
            mBaseline.setGBSettingsFont(getGbsettingsSectionsNavbarBaselineFont(mSectionId));
            mBaseline.setText(baseline);
            mBaseline.setVisibility(VISIBLE);
        } else {
            mBaseline.setVisibility(GONE);
        }

        String actionButtonText = getGbsettingsSectionsNavbarActionbuttonTitle(mSectionId);
        if(Utils.isStringValid(actionButtonText)) {
            mActionButton.setGBSettingsFont(getGbsettingsSectionsNavbarActionbuttonTitlefont(mSectionId));
            mActionButton.setText(actionButtonText);
            mActionButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is read when the button is tapped, not when the listener is
                    // attached.
                    String actionButtonUrl =  getGbsettingsSectionsNavbarActionbuttonUrl(mSectionId);
                    // Internal app links are tried first; only when no internal handler takes the
                    // URL is it opened in the custom browser, whose cast of the context to
                    // Activity needs this view to be created with an Activity context.
                    boolean foundLink = GBLinksManager.instance().processInternalLink(
                            actionButtonUrl,
                            GBLinkContextBundle.createSectionContext(getContext(), actionButtonUrl, mSectionId));
                    if (!foundLink) {
                        IntentUtils.startCustomBrowser((Activity)getContext(), actionButtonUrl, mSectionId);
                    }
                }
            });
            // The button background comes from its own color setting, while the text color reuses
            // the color of the button's title font.
            mActionButton.styleButton(getGbsettingsSectionsNavbarActionbuttonBackgroundcolor(mSectionId), null, getGbsettingsSectionsNavbarActionbuttonTitlefont(mSectionId).getColor());
            mActionButton.setVisibility(VISIBLE);
        } else {
            mActionButton.setVisibility(GONE);
        }

        // Full width at navbarHeight; no other method in this class changes the height afterwards.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, navbarHeight);
        setLayoutParams(params);

        GBLog.i(TAG, "isImage");
        final String backgroundImage = getGbsettingsSectionsNavbarEffectbackgroundimageImageUrl(sectionId);
        GBLog.i(TAG, "backgroundImage " + backgroundImage);
        // The background drawable is built from the effect image URL together with the section
        // background color.
        mBackground.setImageDrawable(DataManager.getDefaultDrawableResized(backgroundImage, backgroundColor, 0, 40, 640, 88));

        // Runs after mSectionId is assigned because the border reads its height and color through
        // it.
        initBottomBorder();

        // Both title views share the logo click listener, so a tap works whichever of them is
        // visible.
        mTitle.setOnClickListener(onLogoClickListener);
        mTitleImage.setOnClickListener(onLogoClickListener);
    }

    /**
     * The cast requires the border to sit directly in a RelativeLayout; its height and color come
     * from the section settings.
     */
    private void initBottomBorder() {
        mBottomBorder = findViewById(R.id.bottom_border);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBottomBorder.getLayoutParams();
        params.height = getGbsettingsSectionsNavbarBorderheight(mSectionId);
        mBottomBorder.setLayoutParams(params);
        mBottomBorder.setBackgroundColor(getGbsettingsSectionsNavbarBorderColor(mSectionId));
    }

    /**
     * Scroll changes are ignored, so this template does not collapse.
     */
    @Override
    public void notifyScrollChanged(int currentScrollY, int difference, int threshold) {
    }

    @Override
    public void refreshNavbarState(int currentY) {
    }

    @Override
    public void notifyLeftButtonShown() {
    }

    @Override
    protected void centerTitle() {
    }

    /**
     * Colors the container, leaving the background image view untouched.
     */
    @Override
    public void setBackgroundOverlayColor(int backgroundColor) {
        container.setBackgroundColor(backgroundColor);
    }
    public View getContainer() {
        return container;
    }

    /**
     * Translucent when the base class reports it or when the section's effect setting equals 2.
     */
    @Override
    public boolean isNavbarTranslucent() {
        return super.isNavbarTranslucent() || mNavbarEffect == 2;
    }
}
