/*
 * Checks, for each video template, which cell class draws the first video, which draws the rows,
 * and what those cells show. The parameter table gives one run per feed. Each run writes a
 * three-video feed, opens the section of the same name, and lays the lists out until the last
 * title shows. The static helpers feed, open, show, cell and all are also called by
 * VideoSectionTest, so both files depend on how they behave.
 */
package com.obvizo.v2.core.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.videos.list.views.VideoListClassicCell;
import com.obvizo.v2.core.videos.list.views.VideoListClassicUneCell;
import com.obvizo.v2.core.videos.list.views.VideoListGridCell;
import com.obvizo.v2.core.videos.list.views.VideoListGridUneCell1;
import com.obvizo.v2.core.videos.list.views.VideoListGridUneCell2;
import com.obvizo.v2.core.videos.list.views.VideoListMinimalCell;
import com.obvizo.v2.core.videos.list.views.VideoListSlideshowCell1Page;
import com.obvizo.v2.core.videos.list.views.VideoListSlideshowCell2;
import com.obvizo.v2.core.videos.list.views.VideoListVisuelsCell;
import com.obvizo.v2.testing.AppTest;
import com.obvizo.v2.testing.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/** Each video template, on a section of it: the first video in the template's first cell, the others in its rows. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class VideoTemplatesTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * Each row holds a feed name, the first cell's class, the row cell's class, and whether the
     * first cell shows its thumbnail; {0} names each run after its feed.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> templates() {
        return Arrays.asList(new Object[][]{
                {"videos-0", VideoListClassicCell.class, VideoListClassicCell.class, true},
                {"videosune", VideoListClassicUneCell.class, VideoListClassicCell.class, true},
                {"videosgrid", VideoListGridCell.class, VideoListGridCell.class, true},
                {"videosgridune", VideoListGridUneCell1.class, VideoListGridUneCell2.class, true},
                {"videosminimal", VideoListMinimalCell.class, VideoListMinimalCell.class, true},
                {"videosminimalcolor", VideoListMinimalCell.class, VideoListMinimalCell.class, false},
                {"videosvisuels", VideoListVisuelsCell.class, VideoListVisuelsCell.class, true},
                {"videosslideshow", VideoListSlideshowCell1Page.class, VideoListSlideshowCell2.class, true}});
    }

    private final String mFeed;
    private final Class<?> mFirstCell;
    private final Class<?> mRowCell;
    private final boolean mThumbnails;

    /**
     * The runner calls this once per table row, with the arguments in the table's column order.
     */
    public VideoTemplatesTest(String feed, Class<?> firstCell, Class<?> rowCell, boolean thumbnails) {
        mFeed = feed;
        mFirstCell = firstCell;
        mRowCell = rowCell;
        mThumbnails = thumbnails;
    }

    /** Writes the feed (feeds/{name}.json) of videos titled so, their lengths 95 s, 3700 s, then 0 s. */
    static void feed(Backend backend, String name, String... titles) throws Exception {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < titles.length; i++) {
            // Item i gets id vi, subtitle "Desk i", thumbnail /files/ti.png and URL vi.mp4; with
            // three titles the lengths are 95, 3700 and 0. Titles go into the JSON as they are, so
            // they must hold no quote or backslash.
            items.append(i == 0 ? "" : ",").append("{\"type\":\"video\",\"id\":\"v").append(i).append("\",\"title\":\"").append(titles[i])
                    .append("\",\"subtitle\":\"Desk ").append(i).append("\",\"author\":\"Ada Lovelace\",\"length\":").append(i == 0 ? 95 : i == 1 ? 3700 : 0)
                    .append(",\"thumbnail\":\"").append(backend.url("/files/t" + i + ".png")).append("\",\"url\":\"https://cdn.test/v").append(i).append(".mp4\"}");
        }
        // With no titles, the file holds an empty items array.
        backend.write("feeds/" + name + ".json", "{\"items\":[" + items + "]}");
    }

    /** The video section once the cell of the title shows. */
    static HomeRootActivity open(String sectionId, String title) {
        HomeRootActivity home = AppTest.section(sectionId);
        show(home, title);
        return home;
    }

    /** Lays the lists out until the cell of the title shows. */
    static void show(final HomeRootActivity home, final String title) {
        // Lists may bind their cells only once measured, so each pass lays out every view with id
        // list at 480 by 2400 px before looking for the title; AppTest.await must report that the
        // lookup succeeded.
        assertTrue(AppTest.await(() -> {
            for (View list : all(home.getWindow().getDecorView())) {
                if (list.getId() == R.id.list) {
                    list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
                    list.layout(0, 0, 480, 2400);
                }
            }
            // While the title is not yet shown, cell returns null and this pass counts as false.
            return cell(home.getWindow().getDecorView(), title) != null;
        }));
    }

    /** The cell that shows the title. */
    static CommonCell2 cell(View root, String title) {
        for (View view : all(root)) {
            // Only shown text views count, so a title on a hidden view is skipped; the first match
            // in tree order wins.
            if (view instanceof TextView && view.isShown() && title.equals(((TextView) view).getText().toString())) {
                // Climbs from the text to its enclosing CommonCell2; the text must sit inside one,
                // because the parent above the root view is not a View.
                while (!(view instanceof CommonCell2)) {
                    view = (View) view.getParent();
                }
                return (CommonCell2) view;
            }
        }
        return null;
    }

    static List<View> all(View view) {
        List<View> views = new ArrayList<>();
        views.add(view);
        // The walk is pre-order: the view first, then each child's subtree. For a view that is not
        // a group the loop ends at once, and only the view itself is returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            views.addAll(all(((ViewGroup) view).getChildAt(i)));
        }
        return views;
    }

    /** The texts that the cell shows, and the thumbnail URL it loads. */
    private static List<String> shown(View cell) {
        List<String> shown = new ArrayList<>();
        for (View view : all(cell)) {
            if (view instanceof TextView && view.isShown()) {
                shown.add(((TextView) view).getText().toString());
            } else if (view instanceof ImageView && view.isShown() && view.getTag() != null) {
                shown.add(view.getTag().toString());
            }
        }
        return shown;
    }

    @Test
    public void eachVideoShowsItsTitleThumbnailDurationAndInfosInTheTemplatesCell() throws Exception {
        feed(backend, mFeed, "Launch", "Orbit", "Trailer");
        // The section id is the feed name without "-0", so videos-0 opens section videos and every
        // other feed opens the section of its own name. Waiting for Trailer, the third item, means
        // all three cells are laid out.
        HomeRootActivity home = open(mFeed.replace("-0", ""), "Trailer");

        CommonCell2 first = cell(home.getWindow().getDecorView(), "Launch");
        assertEquals(mFirstCell, first.getClass());
        List<String> texts = shown(first);
        // Item 0 lasts 95 s, shown as 1:35 (one minute and 35 seconds); its subtitle is Desk 0.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Launch", "1:35", "Desk 0")));
        // Only the videosminimalcolor row expects the first cell to show no thumbnail URL.
        assertEquals(mThumbnails, texts.contains(backend.url("/files/t0.png")));
        if (first instanceof VideoListGridUneCell1) {
            // The headline's thumbnail keeps within the screen less the cell's padding.
            assertTrue(((VideoListGridUneCell1) first).getRlIcon().getLayoutParams().width
                    <= first.getResources().getDisplayMetrics().widthPixels - first.getPaddingLeft() - first.getPaddingRight());
        }

        // A length of 0 hides the duration.
        CommonCell2 row = cell(home.getWindow().getDecorView(), "Trailer");
        // Trailer is item 2, so it is drawn by the template's row cell class.
        assertEquals(mRowCell, row.getClass());
        assertTrue(shown(row).contains("Desk 2"));
        assertFalse(shown(row).contains("0:00"));
    }
}
