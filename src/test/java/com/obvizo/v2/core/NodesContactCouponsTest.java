/*
 * Checks node, contact and coupon sections built from the app settings and, for coupons, from a
 * feed written to the local backend. Node tiles come from the list adapter as fresh views, not
 * from the laid-out list. tap sends a list row through the ListView's item click and a grid tile
 * through its own click, using the list stored in the tile's tag. Each check reads the intent the
 * activity started through its Robolectric shadow.
 */
package com.obvizo.v2.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.couponing.details.activities.CouponingDetailActivity;
import com.obvizo.v2.core.couponing.details.fragments.CouponingDetailMinimalFragment;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;
import com.obvizo.v2.testing.AppTest;
import com.obvizo.v2.testing.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NodesContactCouponsTest {

    /**
     * JUnit applies the rule around each test, giving it a backend to write feeds to and build
     * URLs on.
     */
    @Rule
    public Backend backend = new Backend();

    @Test
    public void nodeSectionsShowTheirSubsectionsAndOpenThemOrRunTheirClickToLink() {
        // Each node layout has its own expected titles: sixteen for subsections, eleven for
        // subsectionstiles and four for the grid and photo layouts. Every list starts with
        // Magazine and ends with Call us, which the taps below rely on.
        for (String sectionId : new String[]{"subsections", "subsectionsgrid", "subsectionstiles", "subsectionsphotos"}) {
            HomeRootActivity activity = AppTest.section(sectionId);
            List<View> tiles = tiles((ListView) activity.findViewById(R.id.list));
            String[] titles = sectionId.equals("subsections") ? new String[]{"Magazine", "Agenda", "Discover", "My account", "Welcome",
                    "Join us", "Members", "Messages", "Neighbours", "Contact", "Contact (buttons)", "Good deals", "Explore (grid)",
                    "Explore (tiles)", "Explore (pictures)", "Call us"} : sectionId.equals("subsectionstiles") ? new String[]{"Magazine", "Agenda",
                    "Discover", "Video headlines", "Video grid", "Video grid headlines", "Minimal videos", "Minimal colour videos",
                    "Video visuals", "Video slideshow", "Call us"} : new String[]{"Magazine", "Agenda", "Discover", "Call us"};
            // The section id is the assertion message, so a failure names the layout.
            assertEquals(sectionId, titles.length, tiles.size());
            for (int i = 0; i < titles.length; i++) {
                assertEquals(titles[i], text(tiles.get(i), R.id.node_visuels_title));
                // Its colour or its picture.
                assertNotNull(((ImageView) tiles.get(i).findViewById(R.id.node_visuels_background)).getDrawable());
            }
            if (sectionId.equals("subsectionstiles")) {
                assertEquals(0xFF1565C0, ((ColorDrawable) ((ImageView) tiles.get(0).findViewById(R.id.node_visuels_background)).getDrawable()).getColor());
            }
            // The first tile opens another home root activity for the magazine section with the
            // forward lateral animation. The last tile runs its link as a tel: view intent.
            tap(tiles.get(0));
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(HomeRootActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("magazine", opened.getStringExtra("sectionId"));
            assertEquals(R.anim.activity_forward_enter_lateral_animation, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
            tap(tiles.get(titles.length - 1));
            opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals("tel:+33100000000", opened.getDataString());
        }
    }

    /**
     * The h900dp qualifier gives a tall screen, where the few photo tiles stretch above the fixed
     * cell height.
     */
    @Test
    @Config(qualifiers = "h900dp")
    public void fewPictureTilesFillTheScreenAlsoWhenTheirViewsAreReused() {
        HomeRootActivity activity = AppTest.section("subsectionsphotos");
        ListView list = (ListView) activity.findViewById(R.id.list);
        View tile = list.getAdapter().getView(1, null, list);
        // measure(0, 0) passes unspecified specs on both axes.
        tile.measure(0, 0);
        int stretched = tile.getMeasuredHeight();
        assertTrue(stretched > activity.getResources().getDimensionPixelSize(R.dimen.node_visual_cell_height));
        // The tile is passed back as the recycled view. Reading tile afterwards checks that reuse
        // keeps the stretched height, and it relies on the adapter returning that same view.
        list.getAdapter().getView(1, tile, list).measure(0, 0);
        assertEquals(stretched, tile.getMeasuredHeight());
    }

    @Test
    public void contactSectionsShowOneEntryPerLinkAndOpenIt() {
        for (String sectionId : new String[]{"contact", "contactbuttons"}) {
            HomeRootActivity activity = AppTest.section(sectionId);
            assertEquals("Inopol", text(activity.getWindow().getDecorView(), R.id.contact_title));
            // Only the list layout shows the icon. It has four entries against two in the buttons
            // layout, so the website entry sits at index 2 or 1.
            assertEquals(sectionId.equals("contact") ? View.VISIBLE : View.GONE, activity.findViewById(R.id.contact_icon).getVisibility());
            ViewGroup entries = (ViewGroup) activity.findViewById(R.id.contact_buttons_container);
            assertEquals(sectionId.equals("contact") ? 4 : 2, entries.getChildCount());
            assertEquals("Call us", text(entries.getChildAt(0), R.id.contact_cell_title));
            entries.getChildAt(0).performClick();
            assertEquals("tel:+33100000000", shadowOf(activity).getNextStartedActivity().getDataString());
            View web = sectionId.equals("contact") ? entries.getChildAt(2) : entries.getChildAt(1);
            assertEquals("Our website", text(web, R.id.contact_cell_title));
            web.performClick();
            // The website opens in the app's own browser activity, with the URL as an extra.
            Intent browser = shadowOf(activity).getNextStartedActivity();
            assertEquals("com.obvizo.v2.core.common.activities.CustomBrowserActivity", browser.getComponent().getClassName());
            assertEquals("https://example.com/", browser.getStringExtra("url"));
        }
        // List rows: a line above each, and below the last.
        ViewGroup rows = (ViewGroup) AppTest.section("contact").findViewById(R.id.contact_buttons_container);
        // Index 3 is the last of the four rows.
        assertEquals(View.GONE, rows.getChildAt(2).findViewById(R.id.contact_cell_divider_bottom).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(3).findViewById(R.id.contact_cell_divider_bottom).getVisibility());
    }

    @Test
    public void couponsShowFromTheBackendAndOpenTheirDetail() throws Exception {
        // c1 has every field and a URL on the local backend. c2 has only a title and a promo-code
        // label.
        backend.write("feeds/coupons.json", "{\"items\": [{\"type\": \"coupon\", \"id\": \"c1\", \"title\": \"Two for one\","
                + " \"shopname\": \"Cafe Lune\", \"address\": \"3 rue Vide\", \"distance\": 1500, \"description\": \"Any drink\","
                + " \"infos\": [\"Until 31/12\", \"Once a day\"], \"redeembuttonlabel\": \"Redeem\", \"validtouse\": true,"
                + " \"validdisplayredeem\": true, \"url\": \"" + backend.url("/files/shop.html") + "\"},"
                + " {\"type\": \"coupon\", \"id\": \"c2\", \"title\": \"Spring code\", \"validationprocessmode\": \"PROMO_CODE\","
                + " \"promocodelabel\": \"Code SPRING10\", \"validtouse\": true, \"validdisplayredeem\": true}]}");
        HomeRootActivity activity = AppTest.section("coupons");
        // The feed arrives off the main thread. The loop polls up to 250 times 20 ms, about five
        // seconds, until a view with id 2 exists. Views 1 and 2 are then read as the first and
        // second coupon.
        for (int i = 0; i < 250 && activity.findViewById(2) == null; i++) {
            Thread.sleep(20);
            AppTest.idle();
        }
        View full = activity.findViewById(1), bare = activity.findViewById(2);
        assertEquals("Two for one", text(full, R.id.tvCouponingDetailMinimalTitle));
        assertEquals("Cafe Lune", text(full, R.id.tvCouponingDetailMinimalSubtitle));
        assertEquals("3 rue Vide", text(full, R.id.tvCouponingDetailMinimalAddress));
        // The expected text comes from the same helper with 1500 m, so it holds whatever unit is
        // set.
        assertEquals(Utils.getDistanceString(1500), text(full, R.id.tvCouponingDetailMinimalDistanceLabel));
        assertEquals("Any drink", text(full, R.id.tvCouponingDetailMinimalDescription));
        assertEquals("Until 31/12\nOnce a day", text(full, R.id.tvCouponingDetailMinimalInfos));
        assertEquals("Redeem", text(full, R.id.btnCouponingDetailMinimalRedeemButton));
        // In PROMO_CODE mode the button shows the promo-code label, and each field c2 lacks is
        // hidden.
        assertEquals("Code SPRING10", text(bare, R.id.btnCouponingDetailMinimalRedeemButton));
        for (int id : new int[]{R.id.tvCouponingDetailMinimalSubtitle, R.id.layoutCouponingDetailMinimalAddressContainer,
                R.id.tvCouponingDetailMinimalDistanceLabel, R.id.tvCouponingDetailMinimalDescription, R.id.tvCouponingDetailMinimalInfos}) {
            assertEquals(View.GONE, bare.findViewById(id).getVisibility());
        }

        full.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CouponingDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail activity is built from the intent the coupon view started. Its redeem button
        // opens the coupon's URL.
        Activity detailScreen = AppTest.start(CouponingDetailActivity.class, detail);
        assertEquals("Two for one", text(detailScreen.getWindow().getDecorView(), R.id.tvCouponingDetailMinimalTitle));
        detailScreen.findViewById(R.id.btnCouponingDetailMinimalRedeemButton).performClick();
        assertEquals(backend.url("/files/shop.html"), shadowOf(detailScreen).getNextStartedActivity().getStringExtra("url"));

        // The coupon is taken back from the detail intent to show that newInstance gives null for
        // an empty section id, as it does for a null coupon.
        GBCoupon coupon = (GBCoupon) detail.getSerializableExtra("coupon");
        CouponingDetailMinimalFragment.CouponingMinimalType type = CouponingDetailMinimalFragment.CouponingMinimalType.DETAIL_MINIMAL;
        assertNull(CouponingDetailMinimalFragment.newInstance(activity, type, "coupons", null));
        assertNull(CouponingDetailMinimalFragment.newInstance(activity, type, "", coupon));
    }

    /** The section's tiles: the list's rows, or the tiles of the grid's rows. */
    private static List<View> tiles(ListView list) {
        List<View> tiles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null recycled view makes the adapter build a new row each time, outside the list.
            View row = list.getAdapter().getView(i, null, list);
            // A tagged row is a tile itself and keeps the list under the R.id.list key. An
            // untagged row is a grid row whose tagged children are its tiles.
            if (row.getTag() != null) {
                tiles.add(row);
                row.setTag(R.id.list, list);
            } else {
                for (int j = 0; j < ((ViewGroup) row).getChildCount(); j++) {
                    if (((ViewGroup) row).getChildAt(j).getTag() != null) {
                        tiles.add(((ViewGroup) row).getChildAt(j));
                    }
                }
            }
        }
        return tiles;
    }

    /** A list row goes through the list, a grid tile takes the tap itself. */
    private static void tap(View tile) {
        // Only list rows stored a list, so a grid tile finds null here.
        ListView list = (ListView) tile.getTag(R.id.list);
        if (list != null) {
            // The row is passed with position and id 0.
            list.performItemClick(tile, 0, 0);
        } else {
            tile.performClick();
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
