/*
 * Drives the home section's widget list: newsletter sign-up, photo widgets, navigation widgets, an
 * ad row, and a settings edit. Each test writes feeds or ad settings through the backend rule,
 * then calls open with the row count it expects. cells then lays the whole RecyclerView out at 480
 * by 9000 px and collects cells by class, and opened taps a view and reads the section that the
 * started activity was asked for. open sets the fields home and list, which the other helpers
 * read, so it must be called first. The last test edits the shared static settings and restores
 * them in finally.
 */
package com.obvizo.v2.core.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.widgets.adapters.WidgetsRecyclerAdapter;
import com.obvizo.v2.core.widgets.common.views.WCommonAvatarHighglightGridCell;
import com.obvizo.v2.core.widgets.content.newsletter.views.WNewsletterClassicCell;
import com.obvizo.v2.core.widgets.content.photos.views.WPhotoBannerVisualCell;
import com.obvizo.v2.core.widgets.fragments.WidgetsHomeFragment;
import com.obvizo.v2.core.widgets.navigation.views.WBannerNavigationSlideshowCell;
import com.obvizo.v2.core.widgets.navigation.views.WListNavigationGridCell;
import com.obvizo.v2.core.widgets.navigation.views.WListNavigationVisualCell;
import com.obvizo.v2.core.widgets.navigation.views.WListNavigationVisualIconCell;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.testing.AppTest;
import com.obvizo.v2.testing.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class HomeWidgetsTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * Each open call sets this field; the helpers below need it to be set.
     */
    private HomeRootActivity home;
    private ViewGroup list;

    /** The home section once its list has the rows. */
    private void open(int rows) {
        home = AppTest.section("home");
        WidgetsHomeFragment screen = AppTest.screen(home);
        list = screen.getRecyclerView();
        // The row count is the only sign that the adapter has all its widgets; a count that is
        // never reached fails the test.
        assertTrue(AppTest.await(() -> screen.getRecyclerView().getAdapter().getItemCount() == rows));
    }

    /** The cells of the type, the list laid out whole. */
    private <T extends View> List<T> cells(Class<T> type) {
        // The list is 9000 px tall so the RecyclerView binds every row at once, not just those
        // that fit one screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 9000);
        List<T> found = new ArrayList<>();
        collect(list, type, found);
        return found;
    }

    /**
     * Searches depth-first in child order, but a match is not searched further, so a cell of the
     * type nested inside another is not collected.
     */
    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private String opened(View tapped) {
        tapped.performClick();
        // Reads the sectionId extra of the next started activity; if the tap starts nothing, this
        // throws on null.
        return shadowOf(home).getNextStartedActivity().getStringExtra("sectionId");
    }

    private void photos(String feed, int n) throws Exception {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < n; i++) {
            // Photo i is titled "Photo i"; all photos share one image URL, author and date.
            items.append(i == 0 ? "" : ",").append("{\"type\":\"photo\",\"id\":\"p").append(i).append("\",\"title\":\"Photo ").append(i)
                    .append("\",\"image\":{\"url\":\"").append(backend.url("/files/p.png")).append("\"},\"author\":\"Ada Lovelace\",\"date\":\"12/05/2024\"}");
        }
        // An article item leads the feed, so a widget that shows only photos must skip it: n
        // photos give n cells.
        backend.write("feeds/" + feed + ".json", "{\"items\":[{\"type\":\"article\",\"title\":\"Not a photo\"}," + items + "]}");
    }

    private void image() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 40 by 30 PNG is served at files/p.png, enough for image views to get a drawable.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        backend.write("files/p.png", png.toByteArray());
    }

    @Test
    public void newsletterSendsTheTypedEmailToTheBackendAndSaysItWorked() throws Exception {
        // Ten rows is the home's row count with the default settings.
        open(10);
        WNewsletterClassicCell newsletter = cells(WNewsletterClassicCell.class).get(0);
        assertEquals("Our newsletter", text((TextView) newsletter.getHeaderContainer().getChildAt(0)));
        assertEquals("Your e-mail", newsletter.getEmailEditText().getHint().toString());
        assertEquals("Subscribe", text(newsletter.getSubscribeButton()));
        // Opaque white, written as an ARGB int.
        assertEquals(0xFFFFFFFF, newsletter.getSubscribeButton().getCurrentTextColor());

        newsletter.getEmailEditText().setText("ada@example.com");
        newsletter.getSubscribeButton().performClick();
        // The toast comes only after the backend answers, hence the wait.
        assertTrue(AppTest.await(() -> "You are subscribed to our newsletter.".equals(ShadowToast.getTextOfLatestToast())));
        String subscribers = new String(Files.readAllBytes(backend.server().dataFile("newsletter/subscribers.json").toPath()), StandardCharsets.UTF_8);
        // The backend stores each subscriber together with the newsletter widget's id.
        assertEquals("{\"subscribers\":[{\"email\":\"ada@example.com\",\"widgetId\":\"homenewsletter\"}]}", subscribers);
        // A successful subscription clears the field.
        assertEquals("", text(newsletter.getEmailEditText()));
    }

    @Test
    public void photoWidgetsShowTheFeedsPhotosAsTheirSettingsSay() throws Exception {
        image();
        photos("homephotos", 2);
        photos("homehighlights", 3);
        photos("homefeatured", 1);
        // the navigation and newsletter rows, the banner's row, 3 highlights and the featured photo
        open(15);

        // Banner: photo, title and infos (author and date); the first card starts at the first-item margin.
        List<WPhotoBannerVisualCell> banner = cells(WPhotoBannerVisualCell.class);
        // homephotos holds 2 photos once the article is skipped, so there are 2 banner cards.
        assertEquals(2, banner.size());
        assertEquals("Photo 0", text(banner.get(0).getViewTextTitle()));
        assertEquals("Ada Lovelace - 12/05/2024", text(banner.get(1).getViewTextSubtitle()));
        assertEquals(View.VISIBLE, banner.get(1).getViewTextSubtitle().getVisibility());
        // Only the first card has the 16 px left margin; the second starts at 0.
        assertEquals(16, banner.get(0).getWidgetContent().getPaddingLeft());
        assertEquals(0, banner.get(1).getWidgetContent().getPaddingLeft());
        assertTrue(AppTest.await(() -> banner.get(0).getViewImage().getDrawable() != null));

        // Highlight grid: two columns, square thumbnails, the author's avatar beside the author's name.
        List<WCommonAvatarHighglightGridCell> highlights = cells(WCommonAvatarHighglightGridCell.class);
        // The 3 homehighlights photos plus the 1 homefeatured photo share this cell class.
        assertEquals(4, highlights.size());
        WCommonAvatarHighglightGridCell first = highlights.get(0);
        // Half of the 480 px list, giving two columns.
        assertEquals(240, first.getWidth());
        assertEquals("Ada Lovelace", text(first.getInfosTextView()));
        assertEquals(View.VISIBLE, first.getViewImageAvatar().getVisibility());
        assertEquals(View.GONE, first.getViewImageAvatarAbove().getVisibility());
        // The avatar shows the author's initials as text.
        assertEquals("AL", text(first.getViewImageAvatar()));
        // A square thumbnail: its height equals its width.
        assertEquals(first.getViewImageBackground().getWidth(), first.getViewImageBackground().getHeight());
        // Featured (single column): full width, a fixed-height picture, centred with the avatar above, the date.
        WCommonAvatarHighglightGridCell featured = highlights.get(3);
        // The whole 480 px list width, since the featured widget has a single column.
        assertEquals(480, featured.getWidth());
        assertEquals(200, featured.getViewImageBackground().getHeight());
        assertEquals(View.VISIBLE, featured.getViewImageAvatarAbove().getVisibility());
        assertEquals(View.GONE, featured.getViewImageAvatar().getVisibility());
        assertEquals("12/05/2024", text(featured.getInfosTextView()));
    }

    @Test
    public void navigationWidgetsShowTheirLinksAndATapOpensTheLink() throws Exception {
        open(10);
        // Carousel: slides 80 % of the screen wide, a button only where the link has one.
        List<WBannerNavigationSlideshowCell> slides = cells(WBannerNavigationSlideshowCell.class);
        assertEquals("Magazine", text(slides.get(0).getViewTextTitle()));
        // Screen width times 0.8, truncated to int; for example, a 320 px screen gives 256.
        assertEquals((int) (UiUtils.getScreenWidth(home) * 0.8f), slides.get(0).getViewContent().getLayoutParams().width);
        assertEquals("Read", text(slides.get(0).getViewButton()));
        // Tapping slide 0's button, not the slide itself, opens its link.
        assertEquals("magazine", opened(slides.get(0).getViewButton()));
        // Slide 1 is tapped as a whole.
        assertEquals("agenda", opened(slides.get(1)));

        // Grid: two square tiles a row, texts only where there are some.
        List<WListNavigationGridCell> tiles = cells(WListNavigationGridCell.class);
        assertEquals(4, tiles.size());
        // The third tile is half of the 480 px list.
        assertEquals(240, tiles.get(2).getWidth());
        assertEquals("Our hotline", text(tiles.get(2).getViewTextDescription()));
        // Tile 0 has no description, so its text view is hidden, while its background image is
        // still set.
        assertEquals(View.GONE, tiles.get(0).getViewTextDescription().getVisibility());
        assertNotNull(tiles.get(0).getViewImageBackground().getDrawable());
        assertEquals("callus", opened(tiles.get(2)));

        // Visual list: full-width rows of fixed height; the button opens the link.
        List<WListNavigationVisualCell> rows = cells(WListNavigationVisualCell.class);
        // Visual rows keep a fixed 160 px picture height whatever the list width.
        assertEquals(160, rows.get(0).getViewImageBackground().getHeight());
        assertEquals("Go", text(rows.get(0).getViewButton()));
        assertEquals("subsections", opened(rows.get(0).getViewButton()));
        // Row 1's link has no button, so the button is hidden.
        assertEquals(View.GONE, rows.get(1).getViewButton().getVisibility());

        // Visual-icon list: icon, title and subtitle; a web link opens in the in-app browser.
        List<WListNavigationVisualIconCell> icons = cells(WListNavigationVisualIconCell.class);
        assertEquals("Write to us", text(icons.get(0).getViewTextSubtitle()));
        assertNotNull(icons.get(0).getViewImageIcon().getDrawable());
        assertEquals("contact", opened(icons.get(0)));
        // Icon row 1 holds a web link, so the started activity gets the address in a url extra
        // rather than a sectionId.
        icons.get(1).performClick();
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals("https://www.example.com/", browser.getStringExtra("url"));
    }

    @Test
    public void refusedEmailsHomeAdAndARecycledGridTile() throws Exception {
        // The campaign's home rectangle is a row of the home; a refused e-mail says so and is not recorded, nor twice one.
        backend.write("ads.json", "{\"campains\":{\"inopol\":{\"homerectangle\":[{\"imageurl\":\"" + backend.url("/files/p.png")
                + "\",\"linkurl\":\"\",\"internalurl\":\"inopol://section/agenda\"}]}}}");
        image();
        // Eleven rows: the ten default rows plus the ad.
        open(11);
        // View.class matches the list itself, so collect stops there; the call is made only to lay
        // out every row before findViewByPosition.
        cells(View.class);
        // Position 10 is the last row, the ad; its first child takes the tap.
        assertEquals("agenda", opened(((ViewGroup) ((RecyclerView) list).getLayoutManager().findViewByPosition(10)).getChildAt(0)));
        WNewsletterClassicCell newsletter = cells(WNewsletterClassicCell.class).get(0);
        // The first address lacks .com and is refused. The same valid address sent twice is
        // reported as subscribed both times but stored only once.
        for (String email : new String[]{"ada@example", "bob@example.com", "bob@example.com"}) {
            // The toast is cleared before each try so the wait sees this try's toast, not the
            // previous one.
            ShadowToast.reset();
            newsletter.getEmailEditText().setText(email);
            newsletter.getSubscribeButton().performClick();
            assertTrue(AppTest.await(() -> ShadowToast.getTextOfLatestToast() != null));
            assertEquals(email.endsWith(".com") ? "You are subscribed to our newsletter." : "This e-mail could not be subscribed.", ShadowToast.getTextOfLatestToast());
        }
        assertEquals("{\"subscribers\":[{\"email\":\"bob@example.com\",\"widgetId\":\"homenewsletter\"}]}",
                new String(Files.readAllBytes(backend.server().dataFile("newsletter/subscribers.json").toPath()), StandardCharsets.UTF_8));

        // A grid's lone tile is a half-screen square; its cell, reused for a tile of another grid, takes the column again.
        JsonNode homeWidgets = Settings.at("sections/home/widgets");
        ((ObjectNode) Settings.at("widgets")).set("one", new ObjectMapper().readTree("{\"type\":\"NAVIGATION_GRID\",\"links\":[{\"title\":\"Solo\"}]}"));
        ((ObjectNode) Settings.at("sections/home")).set("widgets", new ObjectMapper().readTree("[\"one\",\"homegrid\"]"));
        try {
            // With this widget list the home has five rows.
            open(5);
            WidgetsRecyclerAdapter adapter = (WidgetsRecyclerAdapter) ((RecyclerView) list).getAdapter();
            // The holder is made and bound by hand so that one cell is bound twice, as recycling
            // would do.
            GBRecyclerViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
            adapter.onBindViewHolder(holder, 0);
            ViewGroup.LayoutParams content = ((WListNavigationGridCell) holder.itemView).getContent().getLayoutParams();
            // A lone tile is a square whose side is half the screen width.
            assertEquals(UiUtils.getScreenWidth(home) / 2, content.height);
            // Row 1 is homegrid; rebinding must reset the params object read above so it fills the
            // column again.
            adapter.onBindViewHolder(holder, 1);
            assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, content.width);
            assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, content.height);
        } finally {
            ((ObjectNode) Settings.at("sections/home")).set("widgets", homeWidgets);
            ((ObjectNode) Settings.at("widgets")).remove("one");
        }
    }
}
