/*
 * Abstract base for navbar templates: it inflates the subclass layout, holds the shared title,
 * logo, background and button views, and sets title text, visibility, buttons and status bar
 * colour from per-section settings. Construction inflates the layout through getLayoutID and
 * inflateViews. Callers then call initUI, which fixes the height, runs the subclass initNavbarUI,
 * may replace the right buttons with a NavigationToolbar and colours the status bar.
 * refreshNavbarTitle and setTitle can be called later to change the title as the section or
 * subsection changes.
 */
package com.obvizo.v2.core.common.navbar.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.navbar.templates.NavbarCollapsed;
import com.obvizo.v2.core.common.navbar.toolbar.NavigationToolbar;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.links.GBLinkNavigationController;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.roots.activities.AbsRootBrowsingActivity;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public abstract class CommonNavbar extends RelativeLayout {

    private final static String TAG = CommonNavbar.class.getSimpleName();

    protected ImageView mBackground;
    protected View mBottomBorder;
    protected LinearLayout mButtonsLeftContainer;
    protected LinearLayout mButtonsRightContainer;
    protected ImageView mCircleBandArrow;
    protected GBTextView mTitle;
    protected ImageView mTitleImage;
    /**
     * Only stored and read back through setIsVisible and getIsVisible; nothing in this class hides
     * the view based on it.
     */
    protected boolean navBarIsVisible = true;
    protected String mSectionId;
    /**
     * When true the title area shows the logo image instead of text; refreshNavbarTitle and
     * setLogoClickListener branch on it.
     */
    protected boolean titleImageMode = false;
    protected GBSettingsGradient gradientTitle;
    protected GBSettingsGradient gradientBackground;
    protected int navbarHeight;
    /**
     * Read by isNavbarTranslucent for its alpha; it is not assigned in this class.
     */
    protected int backgroundColor;

    /**
     * Ignores clicks from any view other than the title text or the logo. The boolean tells the
     * link controller whether the navbar lives inside an AbsRootBrowsingActivity.
     */
    protected OnClickListener onLogoClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v == mTitle || v == mTitleImage) {
                Context context = CommonNavbar.this.getContext();
                GBLinkNavigationController.openLinkFirstSection(CommonNavbar.this.getContext(), context instanceof AbsRootBrowsingActivity);
            }
        }
    };

    public CommonNavbar(Context context) {
        super(context);
        init(context);
    }

    public CommonNavbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonNavbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Runs from the superclass constructor, so the subclass's getLayoutID and inflateViews execute
     * before the subclass's own field initialisers. They must not depend on subclass instance
     * fields.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(getLayoutID(), this, true);
        inflateViews();
    }

    /**
     * The height is computed first so that initNavbarUI can read navbarHeight. mSectionId is not
     * assigned in this class, yet displayNavigationToolbar and setStatusBarColor read it, so
     * initNavbarUI is expected to set it before they run.
     */
    public void initUI(String sectionId, int subsectionIndex, boolean displayNavigationToolbar) {
        navbarHeight = isCollapsed() ?
                NavbarUtils.getCollapsedNavbarHeight(getTemplate()) :
                NavbarUtils.getNavbarHeight(getTemplate());
        initNavbarUI(sectionId, subsectionIndex);
        // Removes any right buttons already added, so buttons a subclass put there during
        // initNavbarUI are replaced by the toolbar.
        if (displayNavigationToolbar)
            displayNavigationToolbar();
        setStatusBarColor();
    }

    public void setIsVisible(boolean visible) {
        navBarIsVisible = visible;
    }

    public boolean getIsVisible() {
        return navBarIsVisible;
    }

    public void addRightButton(CommonNavbarButton b, OnClickListener listener) {
        mButtonsRightContainer.addView(b);
        b.setOnClickListener(listener);
    }

    public void removeRightButtons() {
        mButtonsRightContainer.removeAllViews();
    }

    public void addLeftButton(CommonNavbarButton b, OnClickListener listener) {
        mButtonsLeftContainer.addView(b);
        b.setOnClickListener(listener);
    }

    public void addLeftView(View viewToAdd) {
        mButtonsLeftContainer.addView(viewToAdd);
    }

    public void removeLeftButtons() {
        mButtonsLeftContainer.removeAllViews();
    }

    /**
     * Appends the toolbar after existing right buttons without clearing them, unlike
     * displayNavigationToolbar.
     */
    public void addToolbar(AbstractToolbar toolbar, boolean showTitle, boolean showIcon) {
        mTitle.setVisibility(showTitle ? VISIBLE : GONE);
        mTitleImage.setVisibility(showIcon ? VISIBLE : GONE);
        mButtonsRightContainer.addView(toolbar);
    }

    public TextView getTitle() {
        return mTitle;
    }

    public ImageView getTitleImage() {
        return mTitleImage;
    }

    /**
     * Subsection titles are used only when all of these hold: the category template is not
     * CIRCLEBAND, subsections are enabled, the index is not -1 and there are at least two
     * subsections. Otherwise text mode shows the section's navbar title, and image mode is left as
     * it is.
     */
    public void refreshNavbarTitle(String sectionId, int subsectionIndex) {
        GBLog.i(TAG, "refreshNavbarTitle");
        if (!this.titleImageMode){
            SettingsConstants.CategoryTemplate type = Settings.getGbsettingsSectionsCategoriesTemplate(sectionId);
            if (type != SettingsConstants.CategoryTemplate.CIRCLEBAND && Settings.getGbsettingsSectionsSubsectionsEnabled(sectionId)
                    && subsectionIndex != -1 && Settings.getGbsettingsSectionsSubsectionsCount(sectionId)>1) {
                // With LOGO_CATEGORIES, index 0 shows the section title and index 2 shows
                // subsection 2's title. CATEGORIES_ONLY always shows the subsection title.
                switch (Settings.getGbsettingsSectionsCategoriesNavbartitle(sectionId)) {
                    case LOGO_CATEGORIES:
                        if(subsectionIndex==0) {
                            mTitle.setText(NavbarSettings.getGbsettingsSectionsNavbarTitle(sectionId));
                        }
                        else {
                            mTitle.setText(Settings.getGbsettingsSectionsSubsectionsTitle(sectionId, subsectionIndex));
                        }
                        break;

                    case CATEGORIES_ONLY:
                        mTitle.setText(Settings.getGbsettingsSectionsSubsectionsTitle(sectionId, subsectionIndex));
                        break;

                    default:
                        mTitle.setText(NavbarSettings.getGbsettingsSectionsNavbarTitle(sectionId));
                }
            }
            else {
                mTitle.setText(NavbarSettings.getGbsettingsSectionsNavbarTitle(sectionId));
            }
        }
        else {
            SettingsConstants.CategoryTemplate type = Settings.getGbsettingsSectionsCategoriesTemplate(sectionId);
            if (type != SettingsConstants.CategoryTemplate.CIRCLEBAND && Settings.getGbsettingsSectionsSubsectionsEnabled(sectionId)
                    && subsectionIndex != -1 && Settings.getGbsettingsSectionsSubsectionsCount(sectionId)>1) {
                switch (Settings.getGbsettingsSectionsCategoriesNavbartitle(sectionId)) {
                    case LOGO_CATEGORIES:
                        // The text is cleared as well as hidden, so the invisible title keeps no
                        // previous subsection name.
                        if(subsectionIndex==0) {
                            mTitleImage.setVisibility(View.VISIBLE);
                            mTitle.setVisibility(View.INVISIBLE);
                            mTitle.setText(null);
                        }
                        else {
                            mTitleImage.setVisibility(View.INVISIBLE);
                            mTitle.setVisibility(View.VISIBLE);
                            mTitle.setText(Settings.getGbsettingsSectionsSubsectionsTitle(sectionId, subsectionIndex));
                        }
                        break;

                    case CATEGORIES_ONLY:
                        mTitleImage.setVisibility(View.INVISIBLE);
                        mTitle.setVisibility(View.VISIBLE);
                        mTitle.setText(Settings.getGbsettingsSectionsSubsectionsTitle(sectionId, subsectionIndex));
                        break;

                    default:
                        break;
                }
            }
        }
    }

    // Consume all touch events so they don't reach the views underneath;
    // child views still handle their own events
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public abstract void setBackgroundOverlayColor(int color);

    public ImageView getBackgroundImage() {
        return mBackground;
    }

    public int getNavBarHeight(){
        return navbarHeight;
    }

    /**
     * Clears the title text, the logo and the background so what lies behind shows through. It
     * does not change titleImageMode or the visibility of the title views.
     */
    public void setNavbarTransparent() {
        mTitle.setText("");
        mTitleImage.setImageDrawable(null);
        mBackground.setBackgroundColor(Color.TRANSPARENT);
        mBackground.setImageDrawable(null);
        mBottomBorder.setVisibility(View.INVISIBLE);
    }

    /**
     * Any alpha below 255 counts. For example, 0x80FFFFFF has alpha 128 and returns true, while
     * 0xFFFFFFFF returns false.
     */
    public boolean isNavbarTranslucent() {
        return Color.alpha(backgroundColor) < 255;
    }

    /**
     * The listener goes to whichever view titleImageMode selects at call time; changing the mode
     * afterwards does not move it.
     */
    public void setLogoClickListener(OnClickListener onClickListener) {
        if (titleImageMode) mTitleImage.setOnClickListener(onClickListener);
        else mTitle.setOnClickListener(onClickListener);
    }

    public void showCircleBandArrow(boolean display) {
        if (display) {
            // The arrow bitmap is tinted with the global navbar title font colour, not a
            // per-section one, each time it is shown.
            mCircleBandArrow.setImageBitmap(
                    UiUtils.createColoredBitmap(DataManager.instance().getBitmapFromResources(R.drawable.circleband_arrow),
                            NavbarSettings.getGbsettingsNavbarTitlefontColor()));
            mCircleBandArrow.setVisibility(VISIBLE);
        }
        else {
            mCircleBandArrow.setVisibility(GONE);
        }
    }

    public ImageView getCircleBandArrow() {
        return mCircleBandArrow;
    }

    private void showTitleText() {
        mTitle.setVisibility(VISIBLE);
        mTitleImage.setVisibility(GONE);
    }

    /**
     * Reads mSectionId, so initNavbarUI must have run first. When centred and the section is not
     * left aligned, the title is constrained to the right of the left button container. The text
     * view is then shown and the logo hidden, and the subclass centerTitle runs last so it sees
     * the final text and layout params.
     */
    public void setTitle(String title, boolean centeredTitle) {
        mTitle.setText(title);

        if (centeredTitle  && NavbarSettings.getGbsettingsSectionsNavbarHorizontalalign(mSectionId) != SettingsConstants.HorizontalAlign.LEFT) {
            RelativeLayout.LayoutParams params = (LayoutParams) mTitle.getLayoutParams();
            params.addRule(RelativeLayout.RIGHT_OF, R.id.template_navbar_buttons_left);
            mTitle.setLayoutParams(params);
        }
        showTitleText();

        if (centeredTitle) centerTitle();
    }

    public LinearLayout getmButtonsRightContainer(){
        return this.mButtonsRightContainer;
    }

    protected abstract void centerTitle();

    protected abstract int getLayoutID();

    protected abstract void inflateViews();

    protected abstract int getTemplate();

    protected abstract void initNavbarUI(String sectionId, int subsectionIndex);

    public abstract void notifyScrollChanged(int l, int t, int oldT);

    public abstract void refreshNavbarState(int state);

    public abstract void notifyLeftButtonShown();

    private void displayNavigationToolbar() {
        mButtonsRightContainer.removeAllViews();
        NavigationToolbar navigationToolbar = new NavigationToolbar(getContext());
        navigationToolbar.initUI(mSectionId);
        mButtonsRightContainer.addView(navigationToolbar);
    }

    /**
     * Acts only on API 21 or later and when the context is an Activity. The values 0 and -1 leave
     * the status bar as it is. Any other colour loses its alpha through Color.rgb, so 0x80FF0000
     * is applied as 0xFFFF0000.
     */
    private void setStatusBarColor() {
        if (Utils.hasLollipop_API21() && getContext() instanceof Activity) {
            int statusBarColor = NavbarSettings.getGbsettingsSectionsStatusbarcolor(mSectionId);
            if (statusBarColor != 0 && statusBarColor != -1) {
                statusBarColor = Color.rgb(Color.red(statusBarColor), Color.green(statusBarColor), Color.blue(statusBarColor));
                ((Activity) getContext()).getWindow().setStatusBarColor(statusBarColor);
            }
        }
    }

    /**
     * Decided by runtime type, so initUI picks the collapsed height exactly when the instance is a
     * NavbarCollapsed.
     */
    public boolean isCollapsed() {
        return this instanceof NavbarCollapsed;
    }
}
