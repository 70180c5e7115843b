/*
 * Robolectric tests of the bookmark list, bookmark detail, comment list and comment posting
 * screens, and of the download progress shown on bookmark rows, against files served by the
 * Backend rule. Favourites are kept in the DataManager singleton, which @Before empties. Download
 * references are stored in the "downloads" shared preferences under each item id, and the bookmark
 * rows read their progress from there. magazine writes the feed, a0's comments and a thumbnail.
 * The tests then reach the screens the way a user would: a row tap, a toolbar button, or the
 * navbar's sheet.
 */
package com.obvizo.v2.core.bookmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.inopol.R;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailToolbarUpActivity;
import com.obvizo.v2.core.bookmarks.activities.BookmarkDetailActivity;
import com.obvizo.v2.core.bookmarks.fragments.BookmarkListClassicFragment;
import com.obvizo.v2.core.comments.standard.activities.CommentListActivity;
import com.obvizo.v2.core.comments.standard.activities.CommentPostActivity;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.navbar.toolbar.NavigationToolbar;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.testing.AppTest;
import com.obvizo.v2.testing.Backend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class BookmarksCommentsTest {

    /**
     * backend.url gives absolute URLs to paths the rule serves, and its server's request log shows
     * which calls the screens made.
     */
    @Rule
    public Backend backend = new Backend();

    /** No bookmark left by an earlier test. */
    @Before
    public void noBookmarks() {
        // The DataManager singleton keeps favourites from one test to the next, so each test
        // starts by unstarring all of them.
        for (GBItem item : DataManager.instance().getFavorites()) {
            DataManager.instance().setFavorite(item, false);
        }
    }

    /** The magazine feed: a0 with n comments (posting allowed), a1 with comments but no posting, a2 without. */
    private void magazine(int comments) throws Exception {
        String items = "";
        for (int i = 0; i < 3; i++) {
            items += (i == 0 ? "" : ",") + "{\"type\":\"article\",\"id\":\"a" + i + "\",\"title\":\"Story " + i + "\",\"date\":\"2024-05-0" + (i + 1)
                    + "\",\"thumbnail\":\"" + backend.url("/files/t.png") + "\",\"url\":\"http://news.test/a" + i + "\",\"content\":\"<p>Body</p>\""
                    + (i == 2 ? "" : ",\"commentsenabled\":true,\"nbcomments\":" + comments + ",\"commentsurl\":\"" + backend.url("/apiv3/comments?itemId=a" + i) + "\"")
                    + (i == 0 ? ",\"postcommentsurl\":\"" + backend.url("/apiv3/comments?itemId=a0") + "\"" : "") + "}";
        }
        backend.write("feeds/magazine.json", "{\"items\":[" + items + "]}");
        String list = "";
        // Written from the highest number down, with a comma after each entry but the last (i >
        // 1): comments=3 gives c3, c2, c1, and comments=0 gives an empty array.
        for (int i = comments; i > 0; i--) {
            list += "{\"id\":\"c" + i + "\",\"author\":\"Reader " + i + "\",\"text\":\"Comment " + i + "\",\"date\":\"2024-05-10\"}" + (i > 1 ? "," : "");
        }
        backend.write("comments/a0.json", "{\"comments\":[" + list + "]}");
        // A 30x20 PNG; the bookmark test waits for a thumbnail bitmap 30 wide to know this file
        // was loaded.
        BufferedImage image = new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        backend.write("files/t.png", png.toByteArray());
    }

    /** The magazine section, and the article detail of the tapped row. */
    private ArticleDetailToolbarUpActivity article(int row) throws Exception {
        // Each call opens a new section screen, so a test can open a second article after
        // finishing the first detail.
        HomeRootActivity home = AppTest.section("magazine");
        RecyclerView list = AppTest.screen(home).getView().findViewById(R.id.list);
        // Three rows, one per article of the magazine feed.
        assertTrue(AppTest.await(() -> list.getAdapter().getItemCount() == 3));
        layout(list);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // The row starts its detail for a result; the intent is taken from the home activity and
        // the detail is started with it.
        return AppTest.start(ArticleDetailToolbarUpActivity.class, shadowOf(home).getNextStartedActivityForResult().intent);
    }

    /**
     * Buttons are read by their index in toolbar_items. In both details, index 0 is the favourite
     * star and index 4 the comment button, whose child 1 is its count.
     */
    private static CommonToolbarItem button(Activity activity, int index) {
        return (CommonToolbarItem) ((ViewGroup) activity.findViewById(R.id.toolbar_items)).getChildAt(index);
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Lays the list out again on each call, so a holder exists after a scroll, a swipe or a
     * reload.
     */
    private static View row(RecyclerView list, int position) {
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The bookmarks section as the navbar's sheet opens it, on a controller to pause and resume it. */
    private ActivityController<HomeRootActivity> bookmarksFromNavbar(HomeRootActivity from) {
        // Child 0 of the navbar's right container is the navigation toolbar; its last child opens
        // a bottom sheet dialog.
        NavigationToolbar toolbar = (NavigationToolbar) AppTest.screen(from).mNavbar.getmButtonsRightContainer().getChildAt(0);
        toolbar.getChildAt(toolbar.getChildCount() - 1).performClick();
        ViewGroup rows = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_buttons_container);
        View bookmarks = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Picks the sheet row titled "Bookmarks"; if none matches, the click below throws a
            // NullPointerException.
            if ("Bookmarks".equals(text(rows.getChildAt(i), R.id.title))) {
                bookmarks = rows.getChildAt(i);
            }
        }
        bookmarks.performClick();
        // The bookmark section is built from the intent the sheet row started. setup runs it
        // through create, start and resume, and the returned controller lets a test pause and
        // resume it.
        ActivityController<HomeRootActivity> controller = Robolectric.buildActivity(HomeRootActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        AppTest.idle();
        return controller;
    }

    private static RecyclerView bookmarkList(Activity activity) {
        // The bookmarks section must show a BookmarkListClassicFragment, or the cast throws.
        RecyclerView list = ((BookmarkListClassicFragment) AppTest.screen((HomeRootActivity) activity)).getRecyclerView();
        layout(list);
        return list;
    }

    @Test
    public void bookmarkListShowsTheBookmarksWithThumbnailBadgeAndDownloadAndOpensTheTappedOne() throws Exception {
        // Zero comments, so only the bookmarks and the thumbnail matter here.
        magazine(0);
        ArticleDetailToolbarUpActivity detail = article(2);
        // Stars a2, the tapped article; the pager then moves to page 0 and the same button stars
        // a0.
        button(detail, 0).mImageButton.performClick();
        ((ViewPager) detail.findViewById(R.id.viewpager)).setCurrentItem(0);
        button(detail, 0).mImageButton.performClick();
        // A video that another section bookmarked, downloading: 40 of 100 bytes.
        DataManager.instance().setFavorite(GBItem.fromJson(new ObjectMapper().readTree("{\"type\":\"video\",\"id\":\"v1\",\"title\":\"Clip\"}")), true);
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(backend.url("/files/v1.mp4")));
        // enqueue returns the reference that is stored below under the item id "v1", which ties
        // the download to the bookmark row.
        long reference = downloads.enqueue(request);
        // Shadow.extract gives Robolectric's shadow of the request, whose status and sizes the
        // test sets by hand.
        ShadowDownloadManager.ShadowRequest download = Shadow.extract(request);
        download.setStatus(DownloadManager.STATUS_RUNNING);
        download.setTotalSize(100);
        download.setBytesSoFar(40);
        RuntimeEnvironment.getApplication().getSharedPreferences("downloads", Context.MODE_PRIVATE).edit().putLong("v1", reference).commit();

        Activity bookmarks = bookmarksFromNavbar(AppTest.section("magazine")).get();
        RecyclerView list = bookmarkList(bookmarks);
        // a0, a2 and v1 give three rows.
        assertEquals(3, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("Story 0", text(first, R.id.bookmark_title));
        assertEquals("2024-05-01", text(first, R.id.bookmark_infos));
        ImageView thumbnail = (ImageView) first.findViewById(R.id.bookmark_icon_left_image);
        // The thumbnail loads asynchronously, so the test polls until a bitmap 30 wide (the PNG's
        // width) is shown.
        assertTrue(AppTest.await(() -> thumbnail.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth() == 30));
        assertEquals("Story 2", text(row(list, 1), R.id.bookmark_title));
        View video = row(list, 2);
        assertTrue(((ImageView) video.findViewById(R.id.bookmark_icon_left_logo)).getDrawable() != null);
        // 40 of 100 bytes shows as "40%".
        assertTrue(AppTest.await(() -> "40%".equals(text(video, R.id.download_progress_percent))));
        assertEquals(View.VISIBLE, video.findViewById(R.id.download_progress_container).getVisibility());
        assertEquals("Downloading", text(video, R.id.download_progress_text));
        // A finished download hides the progress and shows the downloaded logo in its place.
        download.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        assertTrue(AppTest.await(() -> video.findViewById(R.id.download_progress_container).getVisibility() == View.INVISIBLE));
        assertEquals(View.VISIBLE, video.findViewById(R.id.bookmark_icon_left_logo_download).getVisibility());

        // A tap opens the bookmark's detail on the ids of the list.
        row(list, 1).performClick();
        Intent opened = shadowOf(bookmarks).getNextStartedActivity();
        assertEquals(BookmarkDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The detail gets the ids in list order and the tapped row's index, so it can page through
        // every bookmark.
        assertEquals("[a0, a2, v1]", opened.getStringArrayListExtra("items_ids").toString());
        assertEquals(1, opened.getIntExtra("selectedItem", -1));
        assertEquals("bookmarks", opened.getStringExtra("sectionIndex"));
    }

    @Test
    public void bookmarkDetailToolbarActsOnTheBookmarkShown() throws Exception {
        magazine(4);
        for (String id : new String[]{"a0", "a1", "a2"}) {
            // Reads the served feed back and picks the item whose index is the id's digit: "a2"
            // gives '2' - '0' = 2, which only works for ids a0..a9.
            GBItem item = GBItem.fromJson(new ObjectMapper().readTree(new ObjectMapper().readTree(new java.io.File(backend.server().getDataDir(), "feeds/magazine.json")).path("items").get(id.charAt(1) - '0').toString()));
            DataManager.instance().setFavorite(item, true);
        }
        Activity bookmarks = bookmarksFromNavbar(AppTest.section("magazine")).get();
        row(bookmarkList(bookmarks), 0).performClick();
        BookmarkDetailActivity detail = AppTest.start(BookmarkDetailActivity.class, shadowOf(bookmarks).getNextStartedActivity());
        ViewGroup buttons = (ViewGroup) detail.findViewById(R.id.toolbar_items);
        // Bookmark detail has five buttons, in the order of types below.
        assertEquals(5, buttons.getChildCount());
        CommonToolbarItem.ItemType[] types = {CommonToolbarItem.ItemType.FAVORITE, CommonToolbarItem.ItemType.FONT_MINUS,
                CommonToolbarItem.ItemType.FONT_PLUS, CommonToolbarItem.ItemType.SHARE, CommonToolbarItem.ItemType.COMMENT};
        for (int i = 0; i < 5; i++) {
            assertEquals(types[i], button(detail, i).getType());
        }
        assertTrue(button(detail, 0).mImageButton.isSelected());
        assertTrue(button(detail, 4).mImageButton.isEnabled());
        // The count comes from nbcomments, 4 here.
        assertEquals("4", ((TextView) button(detail, 4).getChildAt(1)).getText().toString());

        // Font size, share and comments act on the bookmark shown.
        button(detail, 2).mImageButton.performClick();
        ViewPager pager = (ViewPager) detail.findViewById(R.id.viewpager);
        // Font plus raises the text zoom to 110. This check reads pager child 0, which is a0's
        // page while page 0 is shown.
        assertEquals(110, ((WebView) pager.getChildAt(0)).getSettings().getTextZoom());
        button(detail, 3).mImageButton.performClick();
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://news.test/a0", share.getStringExtra(Intent.EXTRA_TEXT));
        button(detail, 4).mImageButton.performClick();
        Intent comments = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), comments.getComponent().getClassName());
        // The comment list is opened with a0's commentsurl and id.
        assertEquals(backend.url("/apiv3/comments?itemId=a0"), comments.getStringExtra("commentsUrl"));
        assertEquals("a0", comments.getStringExtra("itemId"));

        // The bookmark without comments: the comment button is off, without a count.
        pager.setCurrentItem(2);
        assertFalse(button(detail, 4).mImageButton.isEnabled());
        assertEquals(View.GONE, button(detail, 4).getChildAt(1).getVisibility());
        // Unstarring a2 removes only it: a0 and a1 stay.
        button(detail, 0).mImageButton.performClick();
        assertEquals("[a0, a1]", ids());
        assertFalse(button(detail, 0).mImageButton.isSelected());
    }

    @Test
    public void commentListPagesRefreshesAndHidesTheWriteButtonWithoutAPostUrl() throws Exception {
        // 12 comments, of which the first page shows 10.
        magazine(12);
        ArticleDetailToolbarUpActivity detail = article(0);
        assertEquals("12", ((TextView) button(detail, 4).getChildAt(1)).getText().toString());
        button(detail, 4).mImageButton.performClick();
        CommentListActivity screen = AppTest.start(CommentListActivity.class, shadowOf(detail).getNextStartedActivity());
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.list);
        assertTrue(AppTest.await(() -> list.getAdapter().getItemCount() == 10));
        // The comments file lists c12 first, so row 0 shows reader 12.
        assertEquals("Reader 12", text(row(list, 0), R.id.comment_author));
        assertEquals("Comment 12", text(row(list, 0), R.id.comment_text));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.new_comment_button).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.comments_empty).getVisibility());

        // The end of the list loads the next page, appended; then there is none.
        list.scrollToPosition(9);
        layout(list);
        // 10 plus the remaining 2 give 12, and there is no page after that.
        assertTrue(AppTest.await(() -> list.getAdapter().getItemCount() == 12));
        list.scrollToPosition(11);
        assertEquals("Comment 1", text(row(list, 11), R.id.comment_text));

        // A pull replaces the list by the comments as they are now.
        backend.write("comments/a0.json", "{\"comments\":[{\"id\":\"c9\",\"author\":\"Ed\",\"text\":\"Only one\"}]}");
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) screen.findViewById(R.id.swipe_layout);
        // Sets the spinner by hand and calls onRefresh directly. The await then needs both the new
        // single comment and the spinner turned off.
        swipe.setRefreshing(true);
        screen.onRefresh();
        assertTrue(AppTest.await(() -> list.getAdapter().getItemCount() == 1 && !swipe.isRefreshing()));

        // The other article's comments: none yet, and no post URL.
        detail.finish();
        ArticleDetailToolbarUpActivity other = article(1);
        button(other, 4).mImageButton.performClick();
        CommentListActivity empty = AppTest.start(CommentListActivity.class, shadowOf(other).getNextStartedActivity());
        // No comments file was written for a1. Waiting for its request before idling makes sure
        // the empty panel is checked after the load has answered.
        assertTrue(AppTest.await(() -> backend.server().getRequestLog().contains("GET /apiv3/comments?itemId=a1")));
        AppTest.idle();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.comments_empty).getVisibility());
        assertEquals("No comments yet", text(empty.findViewById(R.id.comments_empty), R.id.comment_nocontent_title));
        // a1 has no postcommentsurl, so the write button is gone.
        assertEquals(View.GONE, empty.findViewById(R.id.new_comment_button).getVisibility());
    }

    @Test
    public void postedCommentShowsInTheListWhenThePostScreenReturns() throws Exception {
        magazine(2);
        ArticleDetailToolbarUpActivity detail = article(0);
        button(detail, 4).mImageButton.performClick();
        CommentListActivity screen = AppTest.start(CommentListActivity.class, shadowOf(detail).getNextStartedActivity());
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.list);
        assertTrue(AppTest.await(() -> list.getAdapter().getItemCount() == 2));

        screen.findViewById(R.id.new_comment_button).performClick();
        // The comment screen starts the post screen for a result; receiveResult below hands that
        // result back.
        Intent write = shadowOf(screen).getNextStartedActivityForResult().intent;
        CommentPostActivity post = AppTest.start(CommentPostActivity.class, write);
        ((EditText) post.findViewById(R.id.comment_post_text)).setText("  Nice story ");
        post.findViewById(R.id.comment_post_send).performClick();
        assertTrue(AppTest.await(post::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
        // The trailing space in the match requires the logged path to end exactly at itemId=a0.
        assertTrue(backend.server().getRequestLog().toString().contains("POST /apiv3/comments?itemId=a0 "));

        // A RESULT_OK return makes the list load again: the 2 comments plus the new one, which
        // shows on top.
        shadowOf(screen).receiveResult(write, Activity.RESULT_OK, null);
        assertTrue(AppTest.await(() -> list.getAdapter().getItemCount() == 3));
        assertEquals("Nice story", text(row(list, 0), R.id.comment_text));
    }

    /** The list's one swipe handler. */
    private static ItemTouchHelper.Callback swipe(RecyclerView list) throws Exception {
        // ItemTouchHelper is an ItemDecoration that adds itself to the list, so the helpers
        // attached to a list can be found among its private decorations.
        Field decorations = RecyclerView.class.getDeclaredField("mItemDecorations");
        decorations.setAccessible(true);
        ItemTouchHelper.Callback found = null;
        for (Object decoration : (List<?>) decorations.get(list)) {
            if (decoration instanceof ItemTouchHelper) {
                // The callback is private to ItemTouchHelper and is read the same way.
                Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
                callback.setAccessible(true);
                // A second helper fails "one swipe". That is what happens if every new view of the
                // list attaches its own helper again.
                assertTrue("one swipe", found == null);
                found = (ItemTouchHelper.Callback) callback.get(decoration);
            }
        }
        assertTrue("no swipe", found != null);
        return found;
    }

    @Test
    public void swipesDeleteBookmarksOneAfterTheOtherAndFavouritesToggleFromEachDetail() throws Exception {
        magazine(0);
        // The article detail's star toggles the favourite.
        ArticleDetailToolbarUpActivity detail = article(1);
        CommonToolbarItem star = button(detail, 0);
        star.mImageButton.performClick();
        // Two taps toggle back to no favourite at all.
        star.mImageButton.performClick();
        assertFalse(star.mImageButton.isSelected());
        assertTrue(DataManager.instance().getFavorites().isEmpty());
        // The same star button follows the pager, so starring pages 0, 1 and 2 in turn stars a0,
        // a1 and a2.
        for (int i = 0; i < 3; i++) {
            ((ViewPager) detail.findViewById(R.id.viewpager)).setCurrentItem(i);
            star.mImageButton.performClick();
        }

        ActivityController<HomeRootActivity> controller = bookmarksFromNavbar(AppTest.section("magazine"));
        HomeRootActivity bookmarks = controller.get();
        RecyclerView list = bookmarkList(bookmarks);
        assertEquals(3, list.getAdapter().getItemCount());
        // The list's view made again, as on a return from the back stack, keeps one swipe handler.
        BookmarkListClassicFragment screen = AppTest.screen(bookmarks);
        // Detaching and attaching with commitNow destroys the fragment's view and makes it again
        // at once, as a return from the back stack does.
        bookmarks.getSupportFragmentManager().beginTransaction().detach(screen).commitNow();
        bookmarks.getSupportFragmentManager().beginTransaction().attach(screen).commitNow();

        // Swiping left draws the red strip with the bin, and deletes; the next swipe deletes too.
        ItemTouchHelper.Callback callback = swipe(list);
        View swiped = row(list, 1);
        Bitmap drawn = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // Draws a 200-pixel left swipe of row 1 into an off-screen bitmap; no pixel is checked, so
        // the call only has to run without throwing.
        callback.onChildDraw(new Canvas(drawn), list, list.getChildViewHolder(swiped), -200, 0, ItemTouchHelper.ACTION_STATE_SWIPE, true);
        // Deleting row 1 (a1) moves a2 into row 1.
        callback.onSwiped(list.getChildViewHolder(swiped), ItemTouchHelper.LEFT);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Story 2", text(row(list, 1), R.id.bookmark_title));
        // Then deleting row 0 (a0) leaves only a2.
        callback.onSwiped(list.getChildViewHolder(row(list, 0)), ItemTouchHelper.LEFT);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("[a2]", ids());

        // Un-starred in the bookmark's detail, it leaves the list on return: the empty panel shows.
        row(list, 0).performClick();
        BookmarkDetailActivity bookmarkDetail = AppTest.start(BookmarkDetailActivity.class, shadowOf(bookmarks).getNextStartedActivity());
        button(bookmarkDetail, 0).mImageButton.performClick();
        // Pause and resume make the list reload from the favourites, which the detail changed.
        controller.pause().resume();
        AppTest.idle();
        assertEquals(0, list.getAdapter().getItemCount());
        // An empty list is hidden and the empty panel is shown in its place.
        assertEquals(View.INVISIBLE, list.getVisibility());
        assertEquals(View.VISIBLE, bookmarks.findViewById(R.id.bookmarks_empty).getVisibility());
        assertEquals("No bookmarks yet: the star of an article keeps it here.", text(bookmarks.findViewById(R.id.bookmarks_empty), R.id.bookmark_nocontent_text));

        // Starred again, it is back.
        button(bookmarkDetail, 0).mImageButton.performClick();
        assertTrue(button(bookmarkDetail, 0).mImageButton.isSelected());
        controller.pause().resume();
        AppTest.idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    /** A download of the item's video, running: bytes of 100 so far. */
    private ShadowDownloadManager.ShadowRequest download(String id, int bytes) throws Exception {
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(backend.url("/files/" + id + ".mp4")));
        RuntimeEnvironment.getApplication().getSharedPreferences("downloads", Context.MODE_PRIVATE).edit().putLong(id, downloads.enqueue(request)).commit();
        ShadowDownloadManager.ShadowRequest download = Shadow.extract(request);
        download.setStatus(DownloadManager.STATUS_RUNNING);
        download.setTotalSize(100);
        download.setBytesSoFar(bytes);
        return download;
    }

    private static long progressThreads() {
        // Counts live threads named "progress", so a resume that starts another timer changes the
        // count.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> "progress".equals(t.getName())).count();
    }

    @Test
    public void downloadProgressStaysWithTheBookmarkItsRowShows() throws Exception {
        magazine(0);
        for (String id : new String[]{"v1", "v2"}) {
            DataManager.instance().setFavorite(GBItem.fromJson(new ObjectMapper().readTree("{\"type\":\"video\",\"id\":\"" + id + "\",\"title\":\"Clip " + id + "\"}")), true);
        }
        ShadowDownloadManager.ShadowRequest first = download("v1", 40);
        ShadowDownloadManager.ShadowRequest second = download("v2", 70);
        ActivityController<HomeRootActivity> controller = bookmarksFromNavbar(AppTest.section("magazine"));
        RecyclerView list = bookmarkList(controller.get());
        // Rows follow the order of starring: v1 in row 0 and v2 in row 1, at 70 of 100 bytes.
        assertTrue(AppTest.await(() -> "70%".equals(text(row(list, 1), R.id.download_progress_percent))));
        // A return to the list starts no timer thread.
        long threads = progressThreads();
        controller.pause().resume();
        assertEquals(threads, progressThreads());

        // v1 swiped away, v2 takes its row: v1's download, failing, leaves v2's progress shown.
        swipe(list).onSwiped(list.getChildViewHolder(row(list, 0)), ItemTouchHelper.LEFT);
        View row = row(list, 0);
        assertEquals("Clip v2", text(row, R.id.bookmark_title));
        // v1's download fails after its row went to v2; the row must keep showing v2's progress,
        // 80% and then 90%.
        first.setStatus(DownloadManager.STATUS_FAILED);
        second.setBytesSoFar(80);
        assertTrue(AppTest.await(() -> "80%".equals(text(row, R.id.download_progress_percent))));
        second.setBytesSoFar(90);
        assertTrue(AppTest.await(() -> "90%".equals(text(row, R.id.download_progress_percent))));
        assertEquals(View.VISIBLE, row.findViewById(R.id.download_progress_container).getVisibility());
    }

    /**
     * Formats like List.toString, "[a0, a1]"; no favourites give "[]".
     */
    private static String ids() {
        StringBuilder ids = new StringBuilder();
        for (GBItem item : DataManager.instance().getFavorites()) {
            ids.append(ids.length() == 0 ? "" : ", ").append(item.getId());
        }
        return "[" + ids + "]";
    }
}
