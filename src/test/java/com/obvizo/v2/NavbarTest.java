/*
 * Builds navbars under Robolectric from the app's test settings and checks what users see and what
 * taps do. It covers which template each section gets and its height, how navbar buttons are
 * drawn, and where logo and element taps lead. It also covers how the toolbar splits its elements
 * between inline buttons and a bottom sheet, how the profile element follows login and logout, and
 * a full path from the launcher to a video list. Several tests edit the shared settings tree
 * ("sectiondefaults/navbar") and put the original nodes back in finally blocks, because later
 * tests read the same tree. The Backend rule serves the files that the profile test loads by URL.
 */
package com.obvizo.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.activities.SplashscreenActivity;
import com.obvizo.v2.core.common.navbar.templates.NavbarBig;
import com.obvizo.v2.core.common.navbar.templates.NavbarClassic;
import com.obvizo.v2.core.common.navbar.templates.NavbarCollapsed;
import com.obvizo.v2.core.common.navbar.templates.NavbarHuge;
import com.obvizo.v2.core.common.navbar.templates.NavbarMedium;
import com.obvizo.v2.core.common.navbar.toolbar.GBBottomSheetProfileCell;
import com.obvizo.v2.core.common.navbar.toolbar.GBToolbarProfileActionView;
import com.obvizo.v2.core.common.navbar.toolbar.NavigationToolbar;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.videos.list.fragments.VideoListPagerFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.testing.AppTest;
import com.obvizo.v2.testing.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Native graphics mode makes drawing into a Bitmap produce real pixels, which the colour checks in
 * centre and the avatar test read back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NavbarTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * Builds the navbar for a section with -1 and a detached FrameLayout parent, so the bar is
     * never put on the activity's screen.
     */
    private static CommonNavbar navbar(Activity activity, String sectionId, boolean collapsed, boolean toolbar) {
        return NavbarUtils.generateNavbar(activity, sectionId, -1, collapsed, toolbar, new FrameLayout(activity));
    }

    @Test
    public void eachTemplateIsBuiltFromTheSectionSettings() {
        Activity activity = AppTest.section("home");
        int small = activity.getResources().getDimensionPixelSize(R.dimen.navbar_template_small_height);
        CommonNavbar classic = navbar(activity, "home", false, false);
        CommonNavbar medium = navbar(activity, "magazine", false, false);
        CommonNavbar big = navbar(activity, "agenda", false, false);
        CommonNavbar huge = navbar(activity, "discover", false, false);
        CommonNavbar collapsed = navbar(activity, "discover", true, false);

        assertTrue(classic instanceof NavbarClassic && medium instanceof NavbarMedium && big instanceof NavbarBig
                && huge.getClass() == NavbarHuge.class && collapsed instanceof NavbarCollapsed);
        assertEquals(small, classic.getNavBarHeight());
        assertEquals(2 * small, medium.getNavBarHeight());
        // Big and huge heights are fractions of the screen height, truncated to int. For a screen
        // 800 pixels high, big is (int) 304.0 = 304 and huge is (int) 616.0 = 616. Medium is twice
        // the small dimension.
        assertEquals((int) (UiUtils.getScreenHeight(activity) * 0.38f), big.getNavBarHeight());
        assertEquals((int) (UiUtils.getScreenHeight(activity) * 0.77f), huge.getNavBarHeight());
        assertEquals(small, collapsed.getNavBarHeight());

        assertEquals("Magazine", medium.getTitle().getText().toString());
        assertEquals(View.VISIBLE, classic.getTitleImage().getVisibility());
        TextView baseline = (TextView) huge.findViewById(R.id.template_navbar_baseline);
        TextView action = (TextView) huge.findViewById(R.id.template_navbar_action_button);
        assertEquals("The best places around", baseline.getText().toString());
        assertEquals("Start", action.getText().toString());
        assertEquals(View.GONE, classic.findViewById(R.id.template_navbar_action_button).getVisibility());

        // The huge bar's action button opens its link: here another section of the app.
        action.performClick();
        // The tap starts another activity whose "sectionId" extra names the linked section.
        assertEquals("magazine", shadowOf(activity).getNextStartedActivity().getStringExtra("sectionId"));
    }

    @Test
    public void navbarButtonsShowTheirIconWithoutTitleAndDarkenWhenPressed() {
        Activity activity = AppTest.section("home");
        CommonNavbarButton next = CommonNavbarButton.createNextButton(activity, "home");
        ImageView icon = (ImageView) next.findViewById(R.id.navbar_button_icon);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(View.GONE, next.findViewById(R.id.navbar_button_title).getVisibility());

        Drawable drawable = icon.getDrawable();
        int idle = centre(drawable);
        drawable.setState(new int[]{android.R.attr.state_pressed});
        // jumpToCurrentState skips any state-change animation, so the pressed colour is drawn at
        // once.
        drawable.jumpToCurrentState();
        assertEquals(UiUtils.getDarkenColor(idle), centre(drawable));
        // This guards against an idle colour that darkening leaves unchanged, which would let the
        // equality above pass without any darkening.
        assertNotEquals(idle, centre(drawable));

        CommonNavbarButton ok = CommonNavbarButton.createOkButton(activity, "home");
        assertEquals("OK", ((TextView) ok.findViewById(R.id.navbar_button_title)).getText().toString());
        assertEquals(View.GONE, ok.findViewById(R.id.navbar_button_icon).getVisibility());
    }

    /**
     * Draws the drawable into a fresh 48 by 48 bitmap and returns the pixel at (24, 24), so only
     * the middle of the icon is compared.
     */
    private static int centre(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 48, 48);
        drawable.draw(new android.graphics.Canvas(bitmap));
        return bitmap.getPixel(24, 24);
    }

    @Test
    public void logoTapOpensTheFirstSection() {
        Activity activity = AppTest.section("magazine");
        CommonNavbar bar = AppTest.screen((android.support.v4.app.FragmentActivity) activity).mNavbar;
        // From the magazine section, a tap on the navbar title opens "home".
        bar.getTitle().performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("home", opened.getStringExtra("sectionId"));
    }

    @Test
    public void toolbarKeepsTwoElementsInlineAndTheRestInItsSheet() {
        Activity activity = AppTest.section("home");
        // The toolbar belongs to the magazine section, whose settings list more than three
        // elements.
        NavigationToolbar toolbar = toolbar(navbar(activity, "magazine", false, true));
        // More than three elements: home and magazine inline, then the overflow button.
        assertEquals(3, toolbar.getChildCount());
        View magazine = toolbar.getChildAt(1);
        // The current section's own element is dimmed to half alpha and gets no click listener.
        assertEquals(0.5f, magazine.getAlpha(), 0f);
        assertFalse(magazine.hasOnClickListeners());

        toolbar.getChildAt(0).performClick();
        assertEquals("home", shadowOf(activity).getNextStartedActivity().getStringExtra("sectionId"));

        toolbar.getChildAt(2).performClick();
        ViewGroup rows = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_buttons_container);
        int elements = Settings.at("sectiondefaults/navbar/elementsorder").size();
        // The sheet holds every element not shown inline plus one Cancel row. With six elements
        // that is 6 - 2 + 1 = 5 rows, with Cancel at index 4.
        assertEquals(elements - 2 + 1, rows.getChildCount());
        assertEquals("Agenda", title(rows.getChildAt(0)));
        assertEquals("Cancel", title(rows.getChildAt(elements - 2)));
        rows.getChildAt(0).performClick();
        assertEquals("agenda", shadowOf(activity).getNextStartedActivity().getStringExtra("sectionId"));
        // Tapping a sheet row both opens its section and closes the sheet.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void toolbarShowsUpToThreeElementsInline() {
        Activity activity = AppTest.section("home");
        ObjectNode navbar = (ObjectNode) Settings.at("sectiondefaults/navbar");
        JsonNode order = navbar.get("elementsorder");
        try {
            // Needs at least five entries in the original order, since it copies the first count
            // of them. Up to three elements all show inline. From four on, the toolbar keeps three
            // children (two elements and the overflow button), and the sheet lists the rest plus
            // Cancel: four elements give 4 - 2 + 1 = 3 rows.
            for (int count = 1; count <= 5; count++) {
                ArrayNode elements = navbar.putArray("elementsorder");
                for (int i = 0; i < count; i++) {
                    elements.add(order.get(i));
                }
                NavigationToolbar toolbar = toolbar(navbar(activity, "home", false, true));
                assertEquals(Math.min(count, 3), toolbar.getChildCount());
                if (count > 3) {
                    toolbar.getChildAt(2).performClick();
                    ViewGroup rows = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_buttons_container);
                    assertEquals(count - 2 + 1, rows.getChildCount());
                }
            }
        } finally {
            // putArray swapped in new arrays, so the original node, still held in order, goes back
            // into the settings.
            navbar.set("elementsorder", order);
        }
    }

    @Test
    public void anElementWithoutALinkKeepsTheScreenWhenTapped() {
        Activity activity = AppTest.section("home");
        ObjectNode navbar = (ObjectNode) Settings.at("sectiondefaults/navbar");
        ObjectNode elements = (ObjectNode) navbar.get("elements");
        JsonNode order = navbar.get("elementsorder");
        try {
            // A copy of the home element without its "link" key, so only the missing link differs
            // from an element that works.
            elements.set("nolink", ((ObjectNode) elements.get("home").deepCopy()).without("link"));
            navbar.putArray("elementsorder").add("nolink");
            View element = toolbar(navbar(activity, "home", false, true)).getChildAt(0);
            element.performClick();
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            navbar.set("elementsorder", order);
            elements.remove("nolink");
        }
    }

    @Test
    public void profileElementFollowsLoginAndLogout() throws Exception {
        // The avatar file is published on the test backend first, so the login below can point at
        // its URL.
        backend.write("files/avatar.png", java.nio.file.Files.readAllBytes(new java.io.File("stubs/sample-data/files/avatar.png").toPath()));
        Activity activity = AppTest.section("home");
        ObjectNode navbar = (ObjectNode) Settings.at("sectiondefaults/navbar");
        JsonNode order = navbar.get("elementsorder");
        try {
            // Exactly three elements keep the profile element inline, as the third toolbar child.
            navbar.putArray("elementsorder").add("home").add("magazine").add("profile");
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            // This navbar goes into the activity's content view, unlike the helper's detached
            // parent; the last check below depends on taking it off again.
            CommonNavbar bar = NavbarUtils.generateNavbar(activity, "home", -1, false, true, content);
            GBToolbarProfileActionView profile = (GBToolbarProfileActionView) toolbar(bar).getChildAt(2);
            RoundedImageView icon = (RoundedImageView) profile.findViewById(R.id.icon);
            Drawable elementIcon = icon.getDrawable();

            GBApiUserManager.instance().onLoggedIn(new com.fasterxml.jackson.databind.ObjectMapper().createObjectNode()
                    .put("displayname", "Ada").put("picture", backend.url("/files/avatar.png")));
            // The avatar loads asynchronously. The loop polls up to 50 times, 50 ms apart (about
            // 2.5 s at most), and idles the main looper each time until a 64-pixel-wide bitmap is
            // shown.
            for (int i = 0; i < 50 && !(icon.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 64); i++) {
                Thread.sleep(50);
                AppTest.idle();
            }
            Bitmap avatar = ((BitmapDrawable) icon.getDrawable()).getBitmap();
            assertEquals(64, avatar.getWidth());
            // The expected colour at the centre of the loaded avatar proves the real picture was
            // drawn, not a placeholder.
            assertEquals(0xFF43A047, avatar.getPixel(32, 32));

            // With the full order back, the profile element moves into the sheet, where its row is
            // a profile cell titled with the display name.
            navbar.set("elementsorder", order);
            toolbar(navbar(activity, "home", false, true)).getChildAt(2).performClick();
            ViewGroup rows = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_buttons_container);
            assertTrue(rows.getChildAt(2) instanceof GBBottomSheetProfileCell);
            assertEquals("Ada", title(rows.getChildAt(2)));

            GBApiUserManager.instance().doLogout();
            // After logout the element shows a drawable of its original class again, not a bitmap.
            assertEquals(elementIcon.getClass(), icon.getDrawable().getClass());
            assertNotEquals(BitmapDrawable.class, icon.getDrawable().getClass());
            // The icon is shown as before the login: not tinted white, not rounded.
            assertNull(icon.getColorFilter());
            assertEquals(0f, icon.getImageRadius(), 0f);

            // Once off the screen, the element no longer follows the login.
            content.removeView(bar);
            GBApiUserManager.instance().onLoggedIn(new com.fasterxml.jackson.databind.ObjectMapper().createObjectNode().put("displayname", "Ada"));
            // The element no longer follows logins once its bar is removed from the screen: a
            // second login leaves the radius at 0.
            assertEquals(0f, icon.getImageRadius(), 0f);
        } finally {
            navbar.set("elementsorder", order);
            // The login on the removed bar leaves the user logged in, so this logout keeps later
            // tests from starting logged in.
            if (GBApiUserManager.instance().isLoggedIn()) {
                GBApiUserManager.instance().doLogout();
            }
        }
    }

    @Test
    public void fromTheLauncherTheSheetAndTheExploreListsLeadToAVideoTemplate() {
        SplashscreenActivity splash = AppTest.launch();
        // The home screen is started from the intent the splash screen fired, as on a real launch.
        HomeRootActivity home = AppTest.start(HomeRootActivity.class, shadowOf(splash).getNextStartedActivity());
        NavigationToolbar bar = toolbar(AppTest.screen(home).mNavbar);
        // The overflow button is the toolbar's last child.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ViewGroup rows = (ViewGroup) sheet.findViewById(R.id.bottom_sheet_buttons_container);
        // Its rows are taller than the window: a finger's swipe up brings Cancel inside it, and a tap there closes it.
        AppTest.idle();
        View window = sheet.getWindow().getDecorView();
        View cancel = rows.getChildAt(rows.getChildCount() - 1);
        // Drags from 10 pixels above the window's bottom edge up to y = 10, scrolling the sheet's
        // rows.
        AppTest.drag(window, window.getWidth() / 2, window.getHeight() - 10, 10);
        AppTest.idle();
        int[] at = new int[2];
        cancel.getLocationInWindow(at);
        assertTrue(at[1] >= 0 && at[1] + cancel.getHeight() <= window.getHeight());
        // A drag whose start and end are both Cancel's centre acts as a tap on it.
        AppTest.drag(window, window.getWidth() / 2, at[1] + cancel.getHeight() / 2, at[1] + cancel.getHeight() / 2);
        AppTest.idle();
        assertFalse(sheet.isShowing());
        View explore = null;
        // If several rows were titled "Explore", the loop would keep the last one.
        for (int i = 0; i < rows.getChildCount(); i++) {
            explore = "Explore".equals(title(rows.getChildAt(i))) ? rows.getChildAt(i) : explore;
        }
        // Its icon shows on its row.
        explore.getBackground().setState(new int[0]);
        assertNotEquals(((GradientDrawable) explore.getBackground().getCurrent()).getColor().getDefaultColor(),
                ((PorterDuffColorFilter) ((ImageView) explore.findViewById(R.id.icon)).getColorFilter()).getColor());
        explore.performClick();
        HomeRootActivity list = AppTest.start(HomeRootActivity.class, shadowOf(home).getNextStartedActivity());
        // Each title is tapped on the list currently shown, and the activity that tap starts
        // becomes the next list: Explore, then its tiles, then its video headlines.
        for (String title : new String[]{"Explore (tiles)", "Video headlines"}) {
            ListView tiles = (ListView) list.findViewById(R.id.list);
            for (int i = 0; i < tiles.getAdapter().getCount(); i++) {
                // getView builds a fresh tile for each position only to read its title, and that
                // tile is then passed to the item click.
                View tile = tiles.getAdapter().getView(i, null, tiles);
                if (title.equals(((TextView) tile.findViewById(R.id.node_visuels_title)).getText().toString())) {
                    tiles.performItemClick(tile, i, i);
                }
            }
            list = AppTest.start(HomeRootActivity.class, shadowOf(list).getNextStartedActivity());
        }
        // The path ends on the "videosune" section, whose screen is the video pager fragment.
        assertEquals("videosune", list.getIntent().getStringExtra("sectionId"));
        assertTrue(AppTest.screen(list) instanceof VideoListPagerFragment);
    }

    /**
     * The navigation toolbar is the first child of the navbar's right-hand buttons container.
     */
    private static NavigationToolbar toolbar(CommonNavbar navbar) {
        return (NavigationToolbar) navbar.getmButtonsRightContainer().getChildAt(0);
    }

    /**
     * Both toolbar sheet rows and the profile cell keep their label in an R.id.title TextView.
     */
    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.title)).getText().toString();
    }
}
