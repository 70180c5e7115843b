/*
 * Builds a collapsing navbar for one section: it starts at navbarHeight and, as content scrolls,
 * shrinks to a fixed collapsed height while moving the title down and scaling its text between two
 * font sizes. initNavbarUI applies the section settings to the views found by inflateViews and
 * records both font sizes; notifyScrollChanged then combines those sizes with navbarHeight and
 * COLLAPSED_HEIGHT on each scroll to compute the current height, title offset and text size.
 * refreshNavbarState reuses that computation for a given position, and the layout helpers adjust
 * title placement for left alignment, centering and a shown left button.
 */
package com.obvizo.v2.core.common.navbar.templates;

import static com.obvizo.v2.core.common.navbar.NavbarSettings.*;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.inopol.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class NavbarMedium extends CommonNavbar {

    private static final String TAG = NavbarMedium.class.getSimpleName();

    /**
     * Collapsed height in pixels, read once from resources when the class loads and shared by all
     * instances; it is the lower clamp for the height and the zero point for the title margin.
     */
    private static final int COLLAPSED_HEIGHT = GBApplication.getAppResources().getDimensionPixelSize(R.dimen.navbar_template_small_height);

    /**
     * Title text size at full collapse, taken from the regular title font in initNavbarUI.
     */
    private int collapsedTitlefontSize;
    /**
     * Title text size at full expansion, taken from the medium title font; notifyScrollChanged
     * interpolates between this and the collapsed size.
     */
    private int mediumTitleFontSize;
    private RelativeLayout container;
    public int mNavbarEffect = 0;

    public NavbarMedium(Context context) {
        super(context);
    }

    public NavbarMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NavbarMedium(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.navbar_medium;
    }

    @Override
    protected void inflateViews() {
        mBackground = (ImageView) findViewById(R.id.template_navbar_banner);
        mTitle = (GBTextView)findViewById(R.id.template_navbar_title);
        mTitleImage = (ImageView)findViewById(R.id.template_navbar_title_image);
        mButtonsLeftContainer = (LinearLayout)findViewById(R.id.template_navbar_buttons_left);
        mButtonsRightContainer = (LinearLayout)findViewById(R.id.template_navbar_buttons_right);
        container = (RelativeLayout) findViewById(R.id.containerNavBar);
        mCircleBandArrow = (ImageView) findViewById(R.id.template_navbar_arrow);
    }

    @Override
    protected int getTemplate() {
        return 1;
    }

    @Override
    protected void initNavbarUI(String sectionId, int subSectionIndex) {
        mSectionId = sectionId;
        backgroundColor = getGbsettingsSectionsNavbarBackgroundcolor(sectionId);
        gradientBackground = getGbsettingsSectionsNavbarBackgroundcolorgradient(sectionId);
        mNavbarEffect = getGbsettingsSectionsNavbarEffect(sectionId);
        mTitle.setGBSettingsFont(getGbsettingsSectionsNavbarTitlefont(sectionId));
        mTitle.setIncludeFontPadding(false);

        GBSettingsGradient titleColorGradient = getGbsettingsSectionsNavbarTitlefontColorgradient(sectionId);
        if (titleColorGradient.isEnabled()) {
            mTitle.setGBSettingsGradient(titleColorGradient);
        }

        final String titleImageUrl = getGbsettingsSectionsNavbarTitleimageImageUrl(sectionId);

        // The hidden title view is set to INVISIBLE, so it still occupies its space in the layout.
        if (NavbarSettings.getGbsettingsSectionsNavbarShowTitle(mSectionId)) {
            titleImageMode = false;
            mTitle.setVisibility(VISIBLE);
            mTitleImage.setVisibility(INVISIBLE);

            String sectionTitle;
            SettingsConstants.CategoryTemplate templateType = Settings.getGbsettingsSectionsCategoriesTemplate(sectionId);

            // Circle-band and dropdown category templates use the section's navbar title; other
            // templates may use a subsection title.
            if (templateType == SettingsConstants.CategoryTemplate.CIRCLEBAND) {
                sectionTitle = getGbsettingsSectionsNavbarTitle(sectionId);
            } else if (templateType == SettingsConstants.CategoryTemplate.DROPDOWN) {
                sectionTitle = getGbsettingsSectionsNavbarTitle(sectionId);
            } else {
                // Needs subsections on, at least two of them and a real index: count 3 with index
                // 2 shows subsection 2's title, while index -1 falls back to the navbar title.
                if (Settings.getGbsettingsSectionsSubsectionsEnabled(sectionId) &&
                        Settings.getGbsettingsSectionsSubsectionsCount(sectionId) > 1 &&
                        subSectionIndex != -1) {
                    sectionTitle = Settings.getGbsettingsSectionsSubsectionsTitle(sectionId,subSectionIndex);
                } else {
                    sectionTitle = getGbsettingsSectionsNavbarTitle(sectionId);
                }
            }

            if (!Utils.isStringValid(sectionTitle)) {
                // missing title on section
            } else {
                mTitle.setText(sectionTitle);
            }
        } else {
            // With the title hidden and no image URL, visibilities and titleImageMode keep their
            // earlier values.
            if (titleImageUrl != null && !"".equals(titleImageUrl)) {
                titleImageMode = true;
                mTitle.setVisibility(INVISIBLE);
                mTitleImage.setVisibility(VISIBLE);
                mTitleImage.setImageDrawable(DataManager.instance().getSettingsDrawable(titleImageUrl));
            } else {
                // missing image
            }
        }

        // Only the sizes of the two fonts are kept; they are the end points of the text-size
        // interpolation.
        collapsedTitlefontSize = getGbsettingsSectionsNavbarTitlefont(sectionId).getSize();
        mediumTitleFontSize = getGbsettingsSectionsNavbarMediumtitlefont(sectionId).getSize();

        // Only LEFT alignment changes the layout rules; any other value keeps the placement from
        // the layout file.
        if (getGbsettingsSectionsNavbarHorizontalalign(sectionId) == SettingsConstants.HorizontalAlign.LEFT) {
            alignLogoAndTitleToLeft();
        }

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, navbarHeight);
        setLayoutParams(params);

        GBLog.i(TAG, "isImage");
        final String backgroundImage = getGbsettingsSectionsNavbarEffectbackgroundimageImageUrl(sectionId);
        GBLog.i(TAG, "backgroundImage " + backgroundImage);
        mBackground.setImageDrawable(DataManager.getDefaultDrawableResized(backgroundImage, backgroundColor, 0, 40, 640, 88));
        // The initial title offset is COLLAPSED_HEIGHT; notifyScrollChanged replaces it with the
        // current height minus COLLAPSED_HEIGHT once the height next changes.
        setTitleMargin(COLLAPSED_HEIGHT);

        initBottomBorder();

        mTitle.setOnClickListener(onLogoClickListener);
        mTitleImage.setOnClickListener(onLogoClickListener);
    }

    private void initBottomBorder() {
        mBottomBorder = findViewById(R.id.bottom_border);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBottomBorder.getLayoutParams();
        params.height = getGbsettingsSectionsNavbarBorderheight(mSectionId);
        mBottomBorder.setLayoutParams(params);
        mBottomBorder.setBackgroundColor(getGbsettingsSectionsNavbarBorderColor(mSectionId));
    }

    /**
     * A rule value of 0 removes that rule and a non-zero value turns a parent-alignment rule on,
     * so the logo drops horizontal centering, sits at the bottom just right of the left buttons,
     * and is drawn from its left edge.
     */
    private void alignLogoToLeft() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitleImage.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
        params.addRule(RelativeLayout.RIGHT_OF, mButtonsLeftContainer.getId());
        mTitleImage.setLayoutParams(params);
        mTitleImage.setScaleType(ImageView.ScaleType.FIT_START);
    }

    private void alignLogoAndTitleToLeft() {
        alignLogoToLeft();
        alignTitleToLeft();
    }

    /**
     * The title is placed right of the left buttons and its text is left-aligned and vertically
     * centered within the view.
     */
    private void alignTitleToLeft() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
        params.addRule(RelativeLayout.RIGHT_OF, mButtonsLeftContainer.getId());
        mTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mTitle.setLayoutParams(params);
    }

    @Override
    protected void centerTitle() {
        // Posted so it runs after layout, when getLeft returns the title's real position; copying
        // that offset into rightMargin while filling the width gives equal space on both sides, so
        // centered text lines up with the middle of the bar. Clearing LEFT_OF lets the view reach
        // past the right-hand buttons.
        mTitle.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
                params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                params.rightMargin = mTitle.getLeft();
                params.addRule(RelativeLayout.LEFT_OF, 0);
                mTitle.setGravity(Gravity.CENTER);
                mTitle.setLayoutParams(params);
            }
        });
    }

    @Override
    public void notifyLeftButtonShown() {
        // Only a VISIBLE view is moved; the INVISIBLE one from the title-mode switch is skipped,
        // and if neither is visible no margin changes.
        View navbarTitle = null;

        if (mTitle.getVisibility() == VISIBLE) {
            navbarTitle = mTitle;
        } else if (mTitleImage.getVisibility() == VISIBLE) {
            navbarTitle = mTitleImage;
        }

        if (navbarTitle != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) navbarTitle.getLayoutParams();
            lp.leftMargin = getResources().getDimensionPixelOffset(R.dimen.navbar_titleimage_leftmargin);
            navbarTitle.setLayoutParams(lp);
        }
    }

    @Override
    public void notifyScrollChanged(int currentScrollY, int difference, int threshold) {
        // The height shrinks one pixel per pixel scrolled past threshold and is then clamped. With
        // navbarHeight 200, COLLAPSED_HEIGHT 100 and threshold 0: scroll 50 gives 150, scroll 150
        // gives 50 and clamps to 100, scroll -20 gives 220 and clamps to 200.
        int currentNavbarHeight = navbarHeight - currentScrollY + threshold;

        currentNavbarHeight = Math.min(currentNavbarHeight, navbarHeight);
        currentNavbarHeight = Math.max(currentNavbarHeight, COLLAPSED_HEIGHT);

        // Layout work happens only when the height really changes, so further scrolling inside a
        // clamped range does nothing.
        if (currentNavbarHeight != getCurrentNavbarHeight()) {
            setNavbarHeight(currentNavbarHeight);
            setTitleMargin(currentNavbarHeight - COLLAPSED_HEIGHT);
            // Linear interpolation: at full height the size equals mediumTitleFontSize, at
            // collapsed height collapsedTitlefontSize. With sizes 30 and 20 and the heights above
            // at 150: 10 / 100 * 50 + 20 = 25. The float cast keeps the division from truncating.
            float newTitleTextSize =  ((float)(mediumTitleFontSize - collapsedTitlefontSize)) / (navbarHeight - COLLAPSED_HEIGHT) * (currentNavbarHeight - COLLAPSED_HEIGHT) + collapsedTitlefontSize;
            mTitle.setTextSize(newTitleTextSize);
        }
    }


    @Override
    public void refreshNavbarState(int currentY) {
        // A zero threshold makes the height navbarHeight minus currentY, clamped, so a restored
        // scroll position gets the matching height, margin and text size.
        notifyScrollChanged(currentY, 0, 0);
    }

    /**
     * Assumes the parent supplies FrameLayout params; reassigning them after changing height makes
     * the view lay out again.
     */
    private void setNavbarHeight(int height) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.height = height;
        setLayoutParams(params);
    }

    /**
     * Returns the height from the layout params, not the measured height, so it matches the last
     * value given to setNavbarHeight or setLayoutParams.
     */
    private int getCurrentNavbarHeight() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        return params.height;
    }

    /**
     * The margin goes to whichever title view titleImageMode marks as active; the logo adds it to
     * its base top margin from resources, while the text title gets the margin alone.
     */
    private void setTitleMargin(int margin) {
        if (titleImageMode) {
            RelativeLayout.LayoutParams logoParams = (RelativeLayout.LayoutParams) mTitleImage.getLayoutParams();
            logoParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.navbar_titleimage_topmargin) + margin;
            mTitleImage.setLayoutParams(logoParams);
        } else {
            RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
            titleParams.topMargin = margin;
            mTitle.setLayoutParams(titleParams);
        }
    }

    /**
     * Colors the container, leaving the background image view untouched.
     */
    @Override
    public void setBackgroundOverlayColor(int backgroundColor) {
        container.setBackgroundColor(backgroundColor);
    }
}
