/*
 * Robolectric tests that drive the article list and the two article detail screens against feeds
 * that each test writes through the Backend rule. open writes a feed, opens the section, waits for
 * its first page and lays the list out. It also stores home and list, which tap and the later
 * checks read, so open must run first in every test. tap clicks a row and takes the intent the
 * home activity started for a result. Some tests then start that detail activity with it and check
 * what the toolbar, stats, app indexing and the returned result code do.
 */
package com.obvizo.v2.core.articles.detail.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.articles.detail.views.ArticleDetailToolbarSwipe;
import com.obvizo.v2.core.articles.list.fragments.ArticleListFragment;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.views.PagerBaseIndicatorDots;
import com.obvizo.v2.core.common.views.slidesmenumanager.SlidingMenu;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.testing.AppTest;
import com.obvizo.v2.testing.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {

    /**
     * Each test gets its own instance of this rule; feeds written through it are what the app
     * loads, and its server's request log is checked in order.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Set by open; tap reads the intents it started, and receiveResult hands results back to it.
     */
    private HomeRootActivity home;
    /**
     * Set by open. The checks read it after each layout, because view holders only exist for rows
     * that were laid out.
     */
    private RecyclerView list;

    /** The section on a feed of n articles a0..a(n-1), titled with the prefix, once its first page shows. */
    private ArticleListFragment open(String sectionId, int n, final int rows) throws Exception {
        // Feeds use the "Story " prefix, so the first page can be checked by title before a
        // refresh writes the feed again.
        feed(sectionId, n, "Story ");
        home = AppTest.section(sectionId);
        ArticleListFragment screen = AppTest.screen(home);
        list = screen.getRecyclerView();
        // Waits for rows, not n, because the first page can hold fewer rows than the feed. In the
        // first test, 15 articles give 10 rows; in headlines, 5 articles give 3 rows, since a
        // slideshow takes three.
        until(() -> list.getAdapter().getItemCount() == rows);
        // Without a layout pass, findViewHolderForAdapterPosition finds no holder for the first
        // rows.
        layout(list);
        return screen;
    }

    private void feed(String sectionId, int n, String titlePrefix) throws Exception {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < n; i++) {
            // Puts a comma before every item but the first, so the array stays valid JSON; n=0
            // gives an empty items array.
            items.append(i == 0 ? "" : ",").append("{\"type\":\"article\",\"id\":\"a").append(i).append("\",\"title\":\"").append(titlePrefix)
                    .append(i).append("\",\"subtitle\":\"By desk\",\"url\":\"http://news.test/a").append(i).append("\",\"content\":\"<p>Body</p>\"}");
        }
        backend.write("feeds/" + sectionId + ".json", "{\"items\":[" + items + "]}");
    }

    /**
     * Polls for up to 5 seconds, sleeping 20 ms and then calling AppTest.idle between checks.
     */
    private static void until(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 5000; !done.call() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            AppTest.idle();
        }
        // Checks one last time after the loop, so a condition that turns true just at the deadline
        // passes and a timeout fails here.
        assertTrue(done.call());
    }

    /**
     * Exact 480x800 specs give every test the same viewport, so which positions have holders
     * depends only on scrolling.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /**
     * The view with the id must be a TextView, or the cast throws.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the row and returns the detail intent it started. */
    private Intent tap(View row) {
        // Only works for rows whose click starts an activity for a result.
        // getNextStartedActivityForResult returns null otherwise, and .intent then throws.
        row.performClick();
        return shadowOf(home).getNextStartedActivityForResult().intent;
    }

    /**
     * Depth-first: the view itself is checked before its children, and the first match in child
     * order is returned; null when nothing in the tree matches.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A finger drags the list down from its top; the spinner's animation to its place, which only
     * drawn frames would run here, ends by telling the layout's refresh listener.
     */
    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        // A drag that starts the refresh must leave the layout refreshing; the next assertion
        // fails otherwise.
        AppTest.drag(swipe, 200, 150, 700);
        assertTrue(swipe.isRefreshing());
        // Reads the support library's private listener field; if that field were renamed,
        // getDeclaredField would throw NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void articleListRefreshesLoadsMoreAndOpensTheTappedArticle() throws Exception {
        // 15 articles but a first page of 10 rows, so the remaining 5 must come from the next-page
        // load below.
        final ArticleListFragment screen = open("magazine", 15, 10);
        assertEquals("Story 1", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.article_title));

        // Pull to refresh: the list is replaced by the feed as it is now.
        feed("magazine", 15, "New ");
        pull((SwipeRefreshLayout) home.findViewById(R.id.swipe_layout));
        // Waiting on the count alone would pass at once on the old list of 10, so the first title
        // must also show the rewritten feed.
        until(() -> list.getAdapter().getItemCount() == 10 && "New 0".equals(((GBArticle) screen.getmItemsList().get(0)).getTitle()));

        // The end of the list loads the next page through the feed's next-page URL, appended.
        list.scrollToPosition(9);
        layout(list);
        // 10 rows from the refreshed first page plus the remaining 5 give 15.
        until(() -> list.getAdapter().getItemCount() == 15);
        // Index 2 is the third request, after the first load and the refresh.
        assertTrue(backend.server().getRequestLog().get(2).endsWith("&page=1"));

        // A tap opens the section's detail (toolbar up) at that article, asking for the last page back.
        list.scrollToPosition(2);
        layout(list);
        Intent detail = tap(list.findViewHolderForAdapterPosition(2).itemView);
        assertEquals(ArticleDetailToolbarUpActivity.class.getName(), detail.getComponent().getClassName());
        // The position extra is the adapter position of the tapped row.
        assertEquals(2, detail.getIntExtra("position", -1));
        assertTrue(detail.getBooleanExtra("pageNumberReturn", false));
    }

    @Test
    public void slideshowShowsAPagePerFirstArticleWithDotsThatFollow() throws Exception {
        // Three pages for a0..a2 (slideshow/count), then a row per other article.
        open("headlines", 5, 3);
        // Row 1 holds a3, because row 0 is the slideshow of a0..a2.
        assertEquals("Story 3", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.article_title));
        View slideshow = list.findViewHolderForAdapterPosition(0).itemView;
        RecyclerView pages = (RecyclerView) slideshow.findViewById(R.id.cell_recyclerview);
        PagerBaseIndicatorDots dots = (PagerBaseIndicatorDots) slideshow.findViewById(R.id.cell_pager_indicator);
        assertEquals(3, dots.getDotsCount());
        assertEquals(0, dots.getSelectedDot());

        // Only the inner pager scrolls; the outer list's layout pass brings its page into place
        // and moves the dots with it.
        pages.scrollToPosition(2);
        layout(list);
        assertEquals(2, dots.getSelectedDot());
        View page = pages.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Story 2", text(page, R.id.cell_title));
        Intent detail = tap(page);
        // A slideshow page opens the swipe detail, while a plain row of the magazine section
        // opened the toolbar-up detail.
        assertEquals(ArticleDetailToolbarSwipeActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("position", -1));
    }

    @Test
    public void detailWithToolbarUpActsOnTheArticleShownAndReturnsItsPage() throws Exception {
        // Hits from earlier tests would otherwise show up in the toString compared below.
        StatsManager.getInstance().getHits().clear();
        open("magazine", 8, 8);
        Intent intent = tap(list.findViewHolderForAdapterPosition(2).itemView);
        ArticleDetailToolbarUpActivity detail = AppTest.start(ArticleDetailToolbarUpActivity.class, intent);
        // The pager opens at the position extra of the tapped row.
        assertEquals(2, detail.mPager.getCurrentItem());
        // The page view, stats and app-indexing view are for the tapped article only.
        assertEquals("[ArticleDetail, item:magazine:a2]", StatsManager.getInstance().getHits().toString());
        assertEquals(1, detail.mClient.startedViews.size());
        assertTrue(detail.mClient.startedViews.get(0).toString().endsWith("/inopol/section/magazine/item/a2"));

        // The navbar's toolbar acts on the article shown: the favourite button.
        CommonToolbarItem favorite = (CommonToolbarItem) ((ViewGroup) detail.mTb.findViewById(R.id.toolbar_items)).getChildAt(0);
        favorite.mImageButton.performClick();
        assertTrue(DataManager.instance().isFavorite(detail.mArticles.get(2)));
        assertTrue(favorite.mImageButton.isSelected());

        // The next page: the toolbar and the indexing follow it, and back returns its index.
        detail.mPager.setCurrentItem(5);
        // a5 is not a favourite, so moving the pager must clear the star's selected state.
        assertFalse(favorite.mImageButton.isSelected());
        assertTrue(detail.mClient.endedViews.get(0).toString().endsWith("/item/a2"));
        assertTrue(detail.mClient.startedViews.get(1).toString().endsWith("/item/a5"));
        detail.finish();
        // The result code carries the page index shown when the detail finished: here 5.
        assertEquals(5, shadowOf(detail).getResultCode());

        // The list shows the article returned.
        shadowOf(home).receiveResult(intent, 5, null);
        layout(list);
        assertNotNull(list.findViewHolderForAdapterPosition(5));
        assertNull(list.findViewHolderForAdapterPosition(0));
    }

    @Test
    public void detailWithToolbarSwipeShowsItsToolbarInTheSideMenuAndReturnsTheFirstPage() throws Exception {
        open("headlines", 5, 3);
        ArticleDetailToolbarSwipeActivity detail = AppTest.start(ArticleDetailToolbarSwipeActivity.class,
                tap(list.findViewHolderForAdapterPosition(1).itemView));
        // Row 1 of headlines is a3, so the pager opens on index 3.
        assertEquals(3, detail.mPager.getCurrentItem());
        PagerBaseIndicatorDots dots = (PagerBaseIndicatorDots) detail.findViewById(R.id.viewpager_indicator_dots);
        assertEquals(3, dots.getSelectedDot());

        // The navbar's overflow button slides the toolbar in; its share button shares the article shown.
        ArticleDetailToolbarSwipe toolbar = find(detail.getWindow().getDecorView(), ArticleDetailToolbarSwipe.class);
        // The swipe toolbar is held by a SlidingMenu, which starts closed.
        assertFalse(((SlidingMenu) toolbar.getParent()).isMenuShowing());
        detail.mNavbar.getmButtonsRightContainer().getChildAt(0).performClick();
        assertTrue(((SlidingMenu) toolbar.getParent()).isMenuShowing());
        ((CommonToolbarItem) toolbar.getChildAt(3)).mImageButton.performClick();
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://news.test/a3", share.getStringExtra(Intent.EXTRA_TEXT));

        // Back on the first page: -555 stands for page 0 (0 would read as cancelled).
        detail.mPager.setCurrentItem(0);
        assertEquals(0, dots.getSelectedDot());
        detail.finish();
        assertEquals(-555, shadowOf(detail).getResultCode());
    }
}
