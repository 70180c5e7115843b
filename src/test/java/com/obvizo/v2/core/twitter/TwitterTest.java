/*
 * Robolectric tests of the Twitter section, run with native graphics so that bitmaps hold real
 * pixels and colour checks on images can be made. feed() writes a sub-section's feed file, named
 * "<section>-<index>", with numbered tweets and optionally the account's infos. open() writes the
 * avatar and banner images and a three-tweet second sub-section, then opens the section and waits
 * until the first page shows ten rows. The tests cover the pager, the banner and photo cover
 * headers over the list, the tweet rows, the follow button, and opening a tapped tweet.
 */
package com.obvizo.v2.core.twitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.activities.CustomBrowserActivity;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.twitter.list.fragments.TwitterListBannerFragment;
import com.obvizo.v2.core.twitter.list.fragments.TwitterListPagerFragment;
import com.obvizo.v2.core.twitter.list.fragments.TwitterListPhotoFragment;
import com.obvizo.v2.testing.AppTest;
import com.obvizo.v2.testing.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TwitterTest {

    @Rule
    public Backend backend = new Backend();

    private HomeRootActivity home;
    private ViewPager pager;

    /**
     * A format string appended after the items array. %1$s is the backend's base url, used for
     * both the avatar and the banner image.
     */
    private static final String INFOS = ",\"infos\":{\"userid\":\"11\",\"screenname\":\"nasa\",\"fullname\":\"NASA\",\"nbtweets\":\"70K\","
            + "\"nbfollowers\":\"80M\",\"nbfollowing\":\"200\",\"bio\":\"Exploring space\",\"largethumbnail\":\"%1$s/files/avatar.png\","
            + "\"bannerimage\":\"%1$s/files/banner.png\"}";

    /** A sub-section's feed of n tweets t0..t(n-1), with the account's infos or without. */
    private void feed(String name, int n, boolean infos) throws Exception {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < n; i++) {
            // %1$d is the tweet index, reused for the id, the text, the date ("1h") and the status
            // url; %2$s is the backend's base url for the avatar.
            items.append(i == 0 ? "" : ",").append(String.format("{\"type\":\"tweet\",\"id\":\"t%1$d\",\"text\":\"Tweet %1$d\",\"date\":\"%1$dh\","
                    + "\"author\":\"NASA\",\"thumbnail\":\"%2$s/files/avatar.png\",\"url\":\"https://twitter.com/nasa/status/%1$d\"}", i, backend.url("")));
        }
        backend.write("feeds/" + name + ".json", "{\"items\":[" + items + "]" + (infos ? String.format(INFOS, backend.url("")) : "") + "}");
    }

    /** The Twitter section from the start, once its first page shows its tweets. */
    private AbsBaseListFragment open(String sectionId) throws Exception {
        // The avatar is solid red. The banner is black on its left half and white on its right
        // half, which the blur check relies on.
        backend.write("files/avatar.png", png(Color.RED, Color.RED));
        backend.write("files/banner.png", png(Color.BLACK, Color.WHITE));
        // Writes the second sub-section only. The first page's feed, "<section>-0", must already
        // be written by the caller.
        feed(sectionId + "-1", 3, true);
        home = AppTest.section(sectionId);
        TwitterListPagerFragment screen = AppTest.screen(home);
        pager = screen.getPager();
        final AbsBaseListFragment page = (AbsBaseListFragment) page(0);
        // The tests give the first page twelve tweets, of which the first ten are shown.
        assertTrue(AppTest.await(() -> page.getRecyclerView().getAdapter().getItemCount() == 10));
        layout(page.getView());
        return page;
    }

    private Fragment page(int position) {
        // instantiateItem() returns the fragment that the adapter holds at that position, so tests
        // see the same page that the pager shows.
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    /** Left half of the first colour, right half of the second. */
    private static byte[] png(int left, int right) {
        // 64×32 pixels, with columns 0 to 31 in the first colour and 32 to 63 in the second.
        Bitmap bitmap = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 32; y++) {
                bitmap.setPixel(x, y, x < 32 ? left : right);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static Bitmap bitmap(View view, int id) {
        return ((BitmapDrawable) ((ImageView) view.findViewById(id)).getDrawable()).getBitmap();
    }

    private View row(AbsBaseListFragment page, int position) {
        // findViewHolderForAdapterPosition() returns null for a row that is not laid out, so rows
        // must be visible after open()'s layout.
        return page.getRecyclerView().findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void pagerHasAListPagePerSubSection() throws Exception {
        feed("tweets-0", 12, true);
        open("tweets");
        // One page for each of the sub-sections "-0" and "-1".
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(page(0) instanceof TwitterListBannerFragment && page(1) instanceof TwitterListBannerFragment);
        pager.setCurrentItem(1);
        final AbsBaseListFragment second = (AbsBaseListFragment) page(1);
        // The second page loads the three tweets written by open() and asks the backend for
        // sub-section 1.
        assertTrue(AppTest.await(() -> second.getRecyclerView().getAdapter().getItemCount() == 3));
        assertTrue(backend.server().getRequestLog().stream().anyMatch(r -> r.contains("subsection=1")));
    }

    @Test
    public void bannerShowsTheAccountOverTheTweetsAndMovesWithTheList() throws Exception {
        feed("tweets-0", 12, true);
        final AbsBaseListFragment page = open("tweets");
        View banner = page.getView().findViewById(R.id.list_banner_cell);
        assertEquals("NASA", text(banner, R.id.user_name));
        assertEquals("70K Tweets 80M Followers 200 Following", text(banner, R.id.tweets_nb) + " " + text(banner, R.id.tweets_str) + " "
                + text(banner, R.id.followers_nb) + " " + text(banner, R.id.followers_str) + " " + text(banner, R.id.following_nb) + " "
                + text(banner, R.id.following_str));
        assertEquals("FOLLOW", text(banner, R.id.follow_button));
        assertEquals(Color.parseColor("#1DA1F2"), ((ColorDrawable) banner.getBackground()).getColor());
        // The banner height is the banner dimension plus the navbar height, and the list's top
        // padding matches it, so the first tweet starts below the banner.
        int height = page.getResources().getDimensionPixelSize(R.dimen.twitter_banner_h) + page.mNavbar.getNavBarHeight();
        assertEquals(height, banner.getLayoutParams().height);
        assertEquals(height, page.getRecyclerView().getPaddingTop());
        // The banner image comes blurred: the edge between its black and white halves is grey.
        assertTrue(AppTest.await(() -> ((ImageView) banner.findViewById(R.id.image_background)).getDrawable() instanceof BitmapDrawable));
        // Column 32 is the first white column. Unblurred, its red channel would be 255. A blur
        // mixes it with the black side, so a value strictly between 40 and 215 shows grey.
        int edge = Color.red(bitmap(banner, R.id.image_background).getPixel(32, 16));
        assertTrue(edge > 40 && edge < 215);

        // A finger drags the list up by 200 px: the banner's bottom follows, its top at a quarter of the speed.
        RecyclerView list = page.getRecyclerView();
        AppTest.drag(list, 200, 700, 500);
        int scrolled = list.computeVerticalScrollOffset();
        assertTrue(scrolled > 100);
        // For a scroll of 200 the bottom sits at height − 200 and the top at −50. The quarter uses
        // integer division.
        assertEquals(height - scrolled, banner.getBottom());
        assertEquals(-scrolled / 4, banner.getTop());
    }

    @Test
    public void bannerWithoutPageInfosIsLeftEmpty() throws Exception {
        feed("tweets-0", 2, false);
        home = AppTest.section("tweets");
        pager = ((TwitterListPagerFragment) AppTest.screen(home)).getPager();
        final AbsBaseListFragment page = (AbsBaseListFragment) page(0);
        assertTrue(AppTest.await(() -> page.getRecyclerView().getAdapter().getItemCount() == 2));
        View banner = page.getView().findViewById(R.id.list_banner_cell);
        // Without infos the name stays empty, and the banner and list padding shrink to just the
        // navbar height.
        assertEquals("", text(banner, R.id.user_name));
        assertEquals(page.mNavbar.getNavBarHeight(), banner.getLayoutParams().height);
        assertEquals(page.mNavbar.getNavBarHeight(), page.getRecyclerView().getPaddingTop());

        // Pulled to refresh once the account's infos come: the banner takes its full height again.
        feed("tweets-0", 2, true);
        layout(page.getView());
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) page.getView().findViewById(R.id.swipe_layout);
        AppTest.drag(swipe, 200, 150, 700);
        // The refresh listener is read from SwipeRefreshLayout's private "mListener" field and
        // called directly, so the reload runs after the drag.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        assertTrue(AppTest.await(() -> "NASA".equals(text(banner, R.id.user_name))));
        int height = page.getResources().getDimensionPixelSize(R.dimen.twitter_banner_h) + page.mNavbar.getNavBarHeight();
        assertEquals(height, banner.getLayoutParams().height);
        assertEquals(height, page.getRecyclerView().getPaddingTop());
    }

    @Test
    public void photoCoverShowsTheAccountOverTheTweets() throws Exception {
        feed("tweetsprofile-0", 12, true);
        AbsBaseListFragment page = open("tweetsprofile");
        // The "tweetsprofile" section uses the photo-cover page, whose header height uses the
        // photo-cover dimension instead of the banner one.
        assertTrue(page instanceof TwitterListPhotoFragment);
        View cover = page.getView().findViewById(R.id.list_banner_cell);
        assertEquals("NASA Exploring space 70K 80M 200", text(cover, R.id.user_name) + " " + text(cover, R.id.user_bio) + " "
                + text(cover, R.id.tweets_nb) + " " + text(cover, R.id.followers_nb) + " " + text(cover, R.id.following_nb));
        assertEquals(page.getResources().getDimensionPixelSize(R.dimen.twitter_photo_cover_h) + page.mNavbar.getNavBarHeight(),
                cover.getLayoutParams().height);
        // The cover photo is shown as it is.
        assertTrue(AppTest.await(() -> ((ImageView) cover.findViewById(R.id.image_background)).getDrawable() instanceof BitmapDrawable));
        // Column 31 is the last black column, and it is still pure black, so the cover is not
        // blurred, unlike the banner.
        assertEquals(Color.BLACK, bitmap(cover, R.id.image_background).getPixel(31, 16));
    }

    @Test
    public void tweetRowsShowTextDateAndTheAuthorPhotoOrTheTintedBird() throws Exception {
        feed("tweets-0", 12, true);
        View classic = row(open("tweets"), 1);
        assertEquals("Tweet 1 1h NASA", text(classic, R.id.twitter_post_content) + " " + text(classic, R.id.twitter_date) + " "
                + text(classic, R.id.twitter_author));
        // Profile pictures off: the bird icon (white in the settings) tinted with the section's colour.
        assertEquals(Color.parseColor("#1DA1F2"), bitmap(classic, R.id.twitter_thumbnail).getPixel(24, 24));

        feed("tweetsprofile-0", 12, true);
        final View photo = row(open("tweetsprofile"), 2);
        assertEquals("Tweet 2 2h NASA", text(photo, R.id.twitter_post_content) + " " + text(photo, R.id.twitter_date) + " "
                + text(photo, R.id.twitter_author));
        assertTrue(AppTest.await(() -> ((ImageView) photo.findViewById(R.id.twitter_thumbnail)).getDrawable() instanceof BitmapDrawable));
        // In the profile section the row shows the author's photo, the solid red avatar.
        assertEquals(Color.RED, bitmap(photo, R.id.twitter_thumbnail).getPixel(10, 10));
    }

    @Test
    public void followOpensTheAccountsFollowPage() throws Exception {
        feed("tweets-0", 12, true);
        open("tweets").getView().findViewById(R.id.follow_button).performClick();
        Intent follow = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, follow.getAction());
        // Built from the infos' "userid" and "screenname" values, 11 and nasa.
        assertEquals("https://twitter.com/intent/follow?user_id=11&screen_name=nasa", follow.getDataString());
    }

    @Test
    public void aTappedTweetOpensInTheBrowserFromTheSide() throws Exception {
        feed("tweets-0", 12, true);
        row(open("tweets"), 3).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(CustomBrowserActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("https://twitter.com/nasa/status/3", detail.getStringExtra("url"));
        // The browser opens with the lateral forward enter animation.
        assertEquals(R.anim.activity_forward_enter_lateral_animation, shadowOf(home).getPendingTransitionEnterAnimationResourceId());
    }
}
