/*
 * Robolectric tests of the search section against a backend whose magazine feed has twelve "Jazz
 * story" articles and a "Rock" article, and whose agenda feed has three events. openSearch() opens
 * the section and lays it out at 480×800. search() types into the navbar field and presses Enter.
 * page() fetches the pager's result pages (0 articles, 1 events, 2 map), and rows() waits until a
 * page's list holds a given count. searches() reduces the backend's request log to the query
 * strings of search requests, so each test checks what was actually sent as well as what is shown.
 */
package com.obvizo.v2.core.searchv4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.searchv4.activities.SearchDetailActivity;
import com.obvizo.v2.core.searchv4.fragments.SearchMapFragment;
import com.obvizo.v2.core.searchv4.fragments.SearchMapResultFragment;
import com.obvizo.v2.core.searchv4.fragments.SearchResultFragment;
import com.obvizo.v2.core.searchv4.fragments.SearchSectionFragment;
import com.obvizo.v2.core.searchv4.views.SearchDetailToolbarUp;
import com.obvizo.v2.testing.AppTest;
import com.obvizo.v2.testing.Backend;
import com.obvizo.v2.testing.Users;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The search section: the field over the results, recent searches, result pages by type, the map page, the detail. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Serves the feed files written in openSearch(), and its request log is read by searches().
     */
    @Rule
    public Backend backend = new Backend();

    private HomeRootActivity home;
    private ViewPager pager;

    @Before
    public void openSearch() throws Exception {
        StringBuilder articles = new StringBuilder();
        for (int i = 0; i < 12; i++) {
            // Each article ends with a comma because the "Rock" item is always appended after the
            // loop.
            articles.append("{\"type\":\"article\",\"id\":\"a").append(i).append("\",\"title\":\"Jazz story ").append(i)
                    .append("\",\"url\":\"http://news.test/a").append(i).append("\"},");
        }
        backend.write("feeds/magazine.json", "{\"items\":[" + articles + "{\"type\":\"article\",\"id\":\"r\",\"title\":\"Rock\"}]}");
        // Two of the events match "museum" and two match "jazz", and these are the counts that the
        // events and map tests expect.
        backend.write("feeds/agenda.json", "{\"items\":[" + event("e1", "Jazz at the museum", 48.86, 2.34) + ","
                + event("e2", "Museum night", 45.76, 4.83) + "," + event("e3", "Jazz picnic", 0, 0) + "]}");
        home = AppTest.section("search");
        // Laying out the decor view gives every view a size; lists create their rows only after
        // layout.
        layout(home.getWindow().getDecorView());
        pager = (ViewPager) home.findViewById(R.id.search_pager);
    }

    private static String event(String id, String title, double lat, double lon) {
        return "{\"type\":\"event\",\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"startdate\":\"2030-05-01 10:00:00\",\"url\":\"http://events.test/"
                + id + "\",\"address\":\"Place " + id + "\",\"latitude\":" + lat + ",\"longitude\":" + lon + "}";
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /** Types into the search field and presses Enter. */
    private void search(String text) {
        EditText field = (EditText) home.findViewById(R.id.et_search_navbar);
        field.setText(text);
        // A full Enter press needs both ACTION_DOWN and ACTION_UP dispatched to the field.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    private SearchResultFragment page(int index) {
        return (SearchResultFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    /** The page's rows once the condition on their count holds, laid out. */
    private RecyclerView rows(SearchResultFragment page, int count) throws Exception {
        final RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.list_recyclerview);
        // Results arrive off the main thread, so the count is polled until it equals the expected
        // value exactly.
        Users.await(() -> list.getAdapter().getItemCount() == count);
        // Laid out again so the new rows exist as children for getChildAt().
        layout(list);
        return list;
    }

    private List<String> searches() {
        List<String> requests = new ArrayList<>();
        for (String request : backend.server().getRequestLog()) {
            // Only search requests count. The part after '?' is kept, for example
            // "sectionId=search&type=article&keywords=jazz"; a request without '?' would be kept
            // whole, since indexOf gives -1.
            if (request.startsWith("GET /apiv3/search")) {
                requests.add(request.substring(request.indexOf('?') + 1));
            }
        }
        return requests;
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.article_title)).getText().toString();
    }

    @Test
    public void theNavbarSearchSendsTheTrimmedTextButNotBlankText() throws Exception {
        assertTrue(AppTest.screen(home) instanceof SearchSectionFragment);
        // Blank text must send nothing, while "  jazz " must go out trimmed to "jazz".
        search("   ");
        search("  jazz ");
        // Ten rows show although twelve articles match: the first page holds ten, and the rest
        // come from loading more.
        rows(page(0), 10);
        assertEquals("[sectionId=search&type=article&keywords=jazz]", searches().toString());
    }

    @Test
    public void recentSearchesShowNewestFirstAndATapSearchesAgain() throws Exception {
        search("rock");
        search("jazz");
        // Blank text is not stored as a recent search, so only "jazz" and "rock" appear, newest
        // first.
        search(" ");
        home.findViewById(R.id.et_search_navbar).requestFocus();
        home.findViewById(R.id.et_search_navbar).performClick();
        View recent = home.findViewById(R.id.search_recent_container);
        assertEquals(View.VISIBLE, recent.getVisibility());
        RecyclerView cells = (RecyclerView) recent.findViewById(R.id.cell_recyclerview);
        layout(cells);
        assertEquals(2, cells.getChildCount());
        assertEquals("jazz", ((TextView) cells.getChildAt(0).findViewById(R.id.tv_cell_text)).getText().toString());
        // The second cell is the older "rock". Tapping it fills the field, hides the list and
        // sends a third request.
        cells.getChildAt(1).performClick();
        assertEquals("rock", ((EditText) home.findViewById(R.id.et_search_navbar)).getText().toString());
        assertEquals(View.GONE, recent.getVisibility());
        Users.await(() -> searches().size() == 3);
        assertTrue(searches().get(2).endsWith("keywords=rock"));
    }

    @Test
    public void resultsByTypeLoadMoreAndOpenTheDetailWithItsToolbar() throws Exception {
        search("jazz");
        RecyclerView list = rows(page(0), 10);
        assertEquals("Jazz story 0", title(list.getChildAt(0)));
        // Scrolling past the tenth row loads the next page, which brings the count from 10 to the
        // full 12 matches.
        list.scrollToPosition(9);
        list.scrollBy(0, 4000);
        list = rows(page(0), 12);

        pager.setCurrentItem(1, false);
        // "jazz" matches two events: "Jazz at the museum" and "Jazz picnic".
        RecyclerView events = rows(page(1), 2);
        assertEquals("Jazz at the museum", ((TextView) events.getChildAt(0).findViewById(R.id.event_title)).getText().toString());
        events.getChildAt(0).performClick();
        // The detail intent carries the keywords, the section and the index of the tapped item in
        // the results.
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals("jazz", detail.getStringExtra("keywords"));
        assertEquals("search", detail.getStringExtra("sectionIndex"));
        assertEquals(0, detail.getIntExtra("selectedItem", -1));

        SearchDetailActivity screen = AppTest.start(SearchDetailActivity.class, detail);
        // Event results show the add button, on the first detail page and after paging to the
        // second.
        assertEquals(View.VISIBLE, addButton(screen).getVisibility());
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        assertEquals(View.VISIBLE, addButton(screen).getVisibility());

        // An article row opens a detail screen that hides the add button.
        list.getChildAt(0).performClick();
        screen = AppTest.start(SearchDetailActivity.class, shadowOf(home).getNextStartedActivity());
        assertEquals(View.GONE, addButton(screen).getVisibility());
    }

    private static View addButton(SearchDetailActivity screen) {
        // Finds the search toolbar in the view tree and scans its items. Each child is cast to
        // CommonToolbarItem, so any other child type would throw.
        ViewGroup items = (ViewGroup) Users.find(screen.getWindow().getDecorView(), SearchDetailToolbarUp.class).findViewById(R.id.toolbar_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((CommonToolbarItem) items.getChildAt(i)).getType() == CommonToolbarItem.ItemType.ADD) {
                return items.getChildAt(i);
            }
        }
        throw new AssertionError("no add button");
    }

    @Test
    public void theMapPageShowsTheResultsWithAPlaceAndAMarkerTapOpensTheDetail() throws Exception {
        // The map page is selected before searching, so the search fills that page.
        pager.setCurrentItem(2, false);
        search("museum");
        SearchMapResultFragment mapPage = (SearchMapResultFragment) page(2);
        rows(mapPage, 2);
        GoogleMap map = map(mapPage);
        assertEquals(2, map.getMarkers().size());
        ViewGroup layout = (ViewGroup) mapPage.getView();
        // The toggle is the last child of the page's layout. It starts unselected and becomes
        // selected on a click.
        ImageButton toggle = (ImageButton) layout.getChildAt(layout.getChildCount() - 1);
        assertEquals(View.VISIBLE, toggle.getVisibility());
        assertFalse(toggle.isSelected());
        toggle.performClick();
        assertTrue(toggle.isSelected());

        Marker second = map.getMarkers().get(1);
        // Calls the info-window listener directly with the second marker, which opens the detail
        // at result index 1.
        map.getOnInfoWindowClickListener().onInfoWindowClick(second);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(1, detail.getIntExtra("selectedItem", -1));
        assertEquals("museum", detail.getStringExtra("keywords"));
    }

    private static GoogleMap map(SearchMapResultFragment page) {
        final GoogleMap[] map = new GoogleMap[1];
        ((SearchMapFragment) page.getChildFragmentManager().findFragmentById(R.id.map_container)).getMapAsync(m -> map[0] = m);
        return map[0];
    }

    /** Search rules: an empty keyword sends nothing; an empty answer to the same keywords keeps the results shown. */
    @Test
    public void searchRules() throws Exception {
        // An empty search, selecting the events page and refreshing the articles page each send no
        // request, and the article page shows its prompt text.
        search("");
        page(1).notifyPageSelected();
        page(0).onRefresh();
        AppTest.idle();
        assertTrue(searches().isEmpty());
        assertEquals("Type a word to search", ((TextView) page(0).getView().findViewById(R.id.tv_empty_text)).getText().toString());

        pager.setCurrentItem(2, false);
        search("museum");
        SearchMapResultFragment mapPage = (SearchMapResultFragment) page(2);
        rows(mapPage, 2);
        // The agenda feed is emptied, so refreshing sends the same keywords again and gets no
        // items back.
        backend.write("feeds/agenda.json", "{\"items\":[]}");
        mapPage.onRefresh();
        Users.await(() -> searches().size() == 2);
        // Lets the empty answer be fully handled before the assertions, so they would catch any
        // change it made to the page.
        Users.settle();
        ViewGroup layout = (ViewGroup) mapPage.getView();
        // The previous two results are still shown, with the empty view hidden and the toggle and
        // map still visible.
        assertEquals(2, ((RecyclerView) layout.findViewById(R.id.list_recyclerview)).getAdapter().getItemCount());
        assertEquals(View.GONE, layout.findViewById(R.id.empty_container).getVisibility());
        assertEquals(View.VISIBLE, layout.getChildAt(layout.getChildCount() - 1).getVisibility());
        assertEquals(View.VISIBLE, layout.findViewById(R.id.map_container).getVisibility());
    }
}
