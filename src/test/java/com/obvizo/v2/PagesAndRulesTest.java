/*
 * Checks the not-found page, the button styles and the formatting, distance and colour helpers
 * against fixed values. The pages and buttons are built in Robolectric activities. The helpers are
 * called directly. A settings value is changed in place only inside a try block, and the finally
 * block sets it back even when an assertion fails.
 */
package com.obvizo.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBButton;
import com.obvizo.v2.core.common.views.GBButtonIcon;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PagesAndRulesTest {

    @Test
    public void notFoundPageShowsTitlesOrTheImageAndTheBodyText() {
        // With the default settings the page shows its subtitle and body text and hides the image.
        Activity page = AppTest.section("discover");
        assertEquals("This part of the app is on its way", text(page, R.id.not_found_text_subtitle));
        assertEquals("Come back soon to discover it.", text(page, R.id.not_found_text));
        assertEquals(View.GONE, page.findViewById(R.id.not_found_image).getVisibility());

        // The settings node is changed in place, so the value stays until the finally block
        // restores it.
        ObjectNode notFound = (ObjectNode) Settings.at("notfound");
        notFound.put("showimage404", true);
        try {
            // The section is built again so that it reads the changed setting.
            page = AppTest.section("discover");
            assertEquals(View.GONE, page.findViewById(R.id.not_found_text_title).getVisibility());
            assertTrue(((ImageView) page.findViewById(R.id.not_found_image)).getDrawable() != null);
            assertEquals("Come back soon to discover it.", text(page, R.id.not_found_text));
        } finally {
            notFound.put("showimage404", false);
        }
    }

    @Test
    public void buttonsTakeTheSettingsStyle() throws Exception {
        Activity activity = AppTest.section("home");
        // A discover navbar is generated only to get its action button, styled by the current
        // button style.
        GBButton start = (GBButton) NavbarUtils.generateNavbar(activity, "discover", -1, false, false, new FrameLayout(activity))
                .findViewById(R.id.template_navbar_action_button);
        // Normal style: filled with the colour, darker when pressed; text in the font colour.
        StateListDrawable background = (StateListDrawable) start.getBackground();
        // An empty state array selects the normal item of the state list, and state_pressed
        // selects the pressed one.
        assertEquals(Color.WHITE, fill(background, new int[0]));
        assertEquals(UiUtils.getDarkenColor(Color.WHITE), fill(background, new int[]{android.R.attr.state_pressed}));
        assertEquals(0xFF2E7D32, start.getCurrentTextColor());

        // Light style: outlined, the text (and icon) in the background colour.
        java.lang.reflect.Field settings = Settings.class.getDeclaredField("sRoot");
        settings.setAccessible(true);
        ObjectNode root = (ObjectNode) settings.get(null);
        root.put("buttonstyle", "ROUNDED_LIGHT");
        try {
            GBButtonIcon social = new GBButtonIcon(activity);
            social.styleButtonWithIcon(0xFF3B5998, null, R.drawable.cross, Color.WHITE, GBButton.IconDim.NORMAL);
            StateListDrawable outline = (StateListDrawable) social.getBackground();
            assertEquals(Color.TRANSPARENT, fill(outline, new int[0]));
            assertEquals(UiUtils.addOpacity(0xFF3B5998, 0.2f), fill(outline, new int[]{android.R.attr.state_pressed}));
        } finally {
            root.put("buttonstyle", "ROUNDED_NORMAL");
        }
    }

    /**
     * Sets the state and returns the solid colour of the GradientDrawable that is then current.
     * The drawable is left in the last state asked for.
     */
    private static int fill(StateListDrawable drawable, int[] state) {
        drawable.setState(state);
        return ((GradientDrawable) drawable.getCurrent()).getColor().getDefaultColor();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void formattingRules() {
        // 3725000 ms is 3725 s, which is 1 h, 2 min and 5 s.
        assertEquals("01:02:05", Utils.milliSecondsToTimer(3725000));
        assertEquals("nd", Utils.getSuffixDateStringForUs(22));
        // 11 takes th, not st, though it ends in 1.
        assertEquals("th", Utils.getSuffixDateStringForUs(11));
        assertEquals("12", Utils.findParamInUrl("a?id=12", "id=(\\d+)", ""));
        assertTrue(Utils.isDocEmbedded("https://docs.google.com/viewer?url=x"));
        assertNull(Utils.parseDate("not a date", CommonConstants.FORMATERS));
        assertFalse(Utils.isStringValid(""));
        assertFalse(Utils.isStringNonNull("null"));
        // Seven items in rows of three need three rows (3 + 3 + 1). Zero-based item 6 starts the
        // third row, which is row index 2.
        assertEquals(3, Utils.calculateTotalNumberRows(7, 3));
        assertEquals(2, Utils.calculateRowPositionOfItem(6, 3));
    }

    @Test
    public void distanceRules() {
        // The preferences file name carries the sandbox directory prefix. Writing the unit flag
        // into it switches the later assertions to metric.
        android.content.SharedPreferences preferences = GBApplication.getAppContext().getSharedPreferences(
                GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES, android.content.Context.MODE_PRIVATE);
        // The default US locale counts in miles.
        assertEquals("0.5 miles", Utils.getDistanceString(850));
        assertEquals("7.8 miles", Utils.getDistanceString(12500));
        assertEquals("124 miles", Utils.getDistanceString(200000));
        assertEquals("", Utils.getDistanceString(0));
        preferences.edit().putBoolean("favorite_distance_unit_is_miles", false).commit();
        assertEquals("850m", Utils.getDistanceString(850));
        assertEquals("1.5km", Utils.getDistanceString(1500));
        // 150500 m shows as a whole 150km, while 1500 keeps one decimal.
        assertEquals("150km", Utils.getDistanceString(150500));
        assertEquals("", Utils.getDistanceString(0));
    }

    @Test
    public void colourRules() {
        // Half opacity takes alpha from 255 to 127 (0x7F) and keeps the other channels. A zero
        // colour stays zero under both opacity and darkening.
        assertEquals(0x7F112233, UiUtils.addOpacity(0xFF112233, 0.5f));
        assertEquals(0, UiUtils.addOpacity(0, 0.5f));
        assertEquals(0, UiUtils.getDarkenColor(0));
        // Darkening takes each channel of white from 255 to 179 (0xB3). This darkened colour is
        // the pressed colour of generateColorStateList.
        assertEquals(0xFFB3B3B3, UiUtils.getDarkenColor(Color.WHITE));
        assertEquals("rgba(255,0,0,1.0)", UiUtils.colorForCss(Color.RED));
        // A three-digit colour is expanded by doubling each digit.
        assertEquals("#ff0000", Utils.getFinalColorString("#f00"));
        assertEquals(UiUtils.getDarkenColor(Color.BLUE), UiUtils.generateColorStateList(Color.BLUE)
                .getColorForState(new int[]{android.R.attr.state_pressed}, 0));
    }
}
