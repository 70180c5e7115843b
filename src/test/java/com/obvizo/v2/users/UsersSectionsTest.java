/*
 * Drives the app's users sections under Robolectric against a test backend seeded with four users,
 * and checks what reaches the screen and what the backend was asked. Helpers create accounts, fake
 * a GPS fix, collect result-cell names from view trees, pick the pager page on screen, and open
 * the users search through a section's floating buttons. Loads are asynchronous, so each test
 * waits with await on adapter counts or page contents before it asserts. log() and searches() read
 * the backend's request log, which holds every request made so far in the test, so an index into
 * searches() counts all earlier searches, refreshes and next pages.
 */
package com.obvizo.v2.users;

import static com.obvizo.v2.testing.Users.await;
import static com.obvizo.v2.testing.Users.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.gms.maps.model.Marker;
import com.obvizo.inopol.R;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.core.common.activities.CustomBrowserActivity;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.views.floatingbutton.views.FloatingButtonContainerView;
import com.obvizo.v2.core.common.views.floatingbutton.views.FloatingButtonSecondaryContainerView;
import com.obvizo.v2.core.common.views.sorting.SortingTab;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.searchv4.views.NavbarSearchView;
import com.obvizo.v2.core.users.list.fragments.UsersListMapFragment;
import com.obvizo.v2.core.users.list.fragments.UsersListPagerFragment;
import com.obvizo.v2.core.users.search.activities.UsersSearchActivity;
import com.obvizo.v2.core.users.search.fragments.UsersListClassicResultFragment;
import com.obvizo.v2.core.users.search.fragments.UsersListGridResultFragment;
import com.obvizo.v2.core.users.search.views.SearchFilter;
import com.obvizo.v2.core.users.search.views.UserResultCell;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.testing.AppTest;
import com.obvizo.v2.testing.Backend;
import com.obvizo.v2.testing.Users;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.ArrayList;
import java.util.List;

/** Users sections: the pager of users, its map, the users search, its filters and results. */
@RunWith(RobolectricTestRunner.class)
public class UsersSectionsTest {

    /**
     * JUnit builds a fresh test instance, and so a fresh backend, for each test method. Seeded
     * users and the request log therefore do not carry over between tests.
     */
    @Rule
    public Backend backend = new Backend();

    /** Four users: name, city, height, level (a choice's index), place. */
    @Before
    public void users() throws Exception {
        // From the point 48.85,2.35 used by locate(), Ann is about 1.1 km away and Cid about 6.7
        // km. Dan in Lille is about 200 km away and Bob in Lyon about 390 km, which gives the
        // Nearby order [Ann, Cid, Dan, Bob].
        user("ann", "Ann", "Paris", "1.8", "2", 48.86, 2.35);
        // Bob is the only user without an "i" in his name or city, so the search "i" finds three
        // users: Ann, Cid and Dan.
        user("bob", "Bob", "Lyon", "1.7", "0", 45.76, 4.84);
        // Ann and Cid are the two users with height 1.8, so the height filter leaves [Ann, Cid].
        // Adding level "2" leaves only Ann, since Dan has level "2" but height 1.9.
        user("cid", "Cid", "Paris", "1.8", "1", 48.80, 2.30);
        user("dan", "Dan", "Lille", "1.9", "2", 50.63, 3.06);
    }

    private void user(String login, String name, String city, String height, String level, double lat, double lon) throws Exception {
        // The values go into the JSON text as they are, without escaping, so none may hold a
        // double quote or a backslash. lat and lon are appended unquoted, as JSON numbers.
        Users.account(backend, login, "pw", "\"displayname\": \"" + name + "\", \"city\": \"" + city + "\", \"height\": \"" + height
                + "\", \"level\": \"" + level + "\", \"lat\": " + lat + ", \"lon\": " + lon);
    }

    /** Ten more people in Paris: twelve answer "paris", over two pages. */
    private void crowd() throws Exception {
        // The loop gives ten logins, p10 to p19, all at 48.9,2.4. A first page holds ten results,
        // so loadMore's wait for twelve only succeeds once crowd() has run.
        for (int i = 10; i < 20; i++) {
            user("p" + i, "P" + i, "Paris", "1.6", "0", 48.9, 2.4);
        }
    }

    private static void locate(double lat, double lon) {
        // The permission is granted first so that the app's location check passes. The fix is then
        // handed to the shadow LocationManager, which makes this point the device's location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /** The names in the user cells under the view, in list order. */
    private static List<String> names(View root) {
        List<String> names = new ArrayList<>();
        // The walk is depth first: a cell is counted before its children, and children are visited
        // in index order. A null root matches neither instanceof test and gives an empty list, so
        // await can keep polling while page() still returns null.
        if (root instanceof UserResultCell) {
            names.add(((UserResultCell) root).getName().getText().toString());
        }
        // For a view that is not a ViewGroup, the loop condition is false at once.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            names.addAll(names(((ViewGroup) root).getChildAt(i)));
        }
        return names;
    }

    private static View page(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page shown is the child laid out at currentItem × width. With a width of 1080
            // and current item 1, that is the child whose left edge is at 1080. Before layout no
            // child may match, and the method returns null.
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    private String log() {
        // The log is joined into one string so that contains and endsWith can search every request
        // at once.
        return String.join("\n", backend.server().getRequestLog());
    }

    /** The screen's view animation, run to its end as the drawing would. */
    private static void endAnimation(View view) {
        Transformation transformation = new Transformation();
        // The first call fixes the animation's start time. The second, 1000 ms later, lies past
        // the end of any animation up to a second long, so the final state is applied and the
        // animation ends. A view without an animation fails here with a NullPointerException.
        view.getAnimation().getTransformation(0, transformation);
        view.getAnimation().getTransformation(1000, transformation);
    }

    /** The users search opened from the section's floating button, a search typed in its navbar (Enter). */
    private static UsersSearchActivity search(String sectionId, String keywords) {
        HomeRootActivity section = AppTest.section(sectionId);
        ViewGroup buttons = (ViewGroup) section.findViewById(R.id.floating_buttons_container);
        // Child 1 is the main floating button and child 0 holds the secondary buttons. When a
        // section has a menu, the click opens it and its first button is search. When search is
        // the only button, the click starts the search itself and the menu has no children.
        buttons.getChildAt(1).performClick();
        ViewGroup menu = (ViewGroup) buttons.getChildAt(0);
        if (menu.getChildCount() > 0) {
            ((FloatingButtonSecondaryContainerView) menu.getChildAt(0)).getButton().performClick();
        }
        // The intent started by the clicks is taken from the section, and the search activity is
        // built from it, so the activity receives the section's extras.
        UsersSearchActivity search = AppTest.start(UsersSearchActivity.class, next(section));
        EditText field = Users.find(search.getWindow().getDecorView(), NavbarSearchView.class).getEditText();
        field.setText(keywords);
        // Only the Enter key-up is sent; the tests rely on that single event to submit the search.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        AppTest.idle();
        return search;
    }

    /** The users searches asked of the backend. */
    private List<String> searches() {
        List<String> searches = new ArrayList<>();
        for (String request : backend.server().getRequestLog()) {
            // The pager's own loads, such as the sorting=distance request, carry no keywords and
            // are left out. Index 0 is therefore the first search typed.
            if (request.contains("keywords=")) {
                searches.add(request);
            }
        }
        return searches;
    }

    private static void loadMore(final GBRecyclerView list) throws Exception {
        // Scrolling to the last item is what asks for the next page. The wait for twelve items
        // fits crowd()'s twelve matches only.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Users.settle();
        await(() -> list.getAdapter().getItemCount() == 12);
    }

    private static <T extends Fragment> T results(FragmentActivity activity) {
        // The cast is unchecked: the caller's target type decides T, and a wrong type fails with a
        // ClassCastException at the caller's assignment.
        @SuppressWarnings("unchecked")
        T fragment = (T) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        return fragment;
    }

    private static GBRecyclerView list(Fragment fragment) {
        // The classic and grid result fragments both keep their list under R.id.list, so one
        // helper serves both.
        return (GBRecyclerView) fragment.getView().findViewById(R.id.list);
    }

    @Test
    public void pagesAreTheSortingTabsOrElseTheSubsections() throws Exception {
        // The fix is set before the section opens, so the Nearby request carries this point.
        locate(48.85, 2.35);
        HomeRootActivity users = AppTest.section("users");
        final ViewPager pager = (ViewPager) users.findViewById(R.id.multicat_pager);
        // There is one page per sorting tab.
        assertEquals(2, pager.getAdapter().getCount());
        await(() -> names(page(pager)).size() == 4);
        assertEquals("[Ann, Bob, Cid, Dan]", names(page(pager)).toString());
        SortingTab tabs = Users.find(users.getWindow().getDecorView(), SortingTab.class);
        assertEquals("Nearby", ((TextView) tabs.getChildAt(1)).getText().toString());
        tabs.getChildAt(1).performClick();
        await(() -> pager.getCurrentItem() == 1 && names(page(pager)).size() == 4);
        // The order here is by distance, worked out in users().
        assertEquals("[Ann, Cid, Dan, Bob]", names(page(pager)).toString());
        assertTrue(log().contains("GET /apiv3/users/search?lat_lon=48.85,2.35&sorting=distance"));

        // One sorting: a page a sub-section, with its preset filters.
        HomeRootActivity grid = AppTest.section("usersgrid");
        final ViewPager subsections = (ViewPager) grid.findViewById(R.id.multicat_pager);
        // usersgrid has a single sorting, so it shows no tabs, and its two pages are subsections.
        assertEquals(2, subsections.getAdapter().getCount());
        assertNull(Users.find(grid.getWindow().getDecorView(), SortingTab.class));
        await(() -> names(page(subsections)).size() == 2);
        assertEquals("[Ann, Cid]", names(page(subsections)).toString());
        subsections.setCurrentItem(1);
        await(() -> names(page(subsections)).size() == 1);
        // The second subsection's preset filters leave only Bob.
        assertEquals("[Bob]", names(page(subsections)).toString());
    }

    @Test
    public void mapButtonSlidesTheListAsideOnTheMarkersOfThePageShown() throws Exception {
        HomeRootActivity users = AppTest.section("users");
        final ViewPager pager = (ViewPager) users.findViewById(R.id.multicat_pager);
        await(() -> names(page(pager)).size() == 4);
        UsersListPagerFragment screen = AppTest.screen(users);
        View map = users.findViewById(R.id.map_container);
        // The map sits just under the navbar: its top margin equals the navbar's height.
        assertEquals(screen.mNavbar.getNavBarHeight(), ((LinearLayout.LayoutParams) map.getLayoutParams()).topMargin);

        // Search and map: the main button opens their menu.
        FloatingButtonContainerView buttons = (FloatingButtonContainerView) users.findViewById(R.id.floating_buttons_container);
        ViewGroup menu = (ViewGroup) buttons.getChildAt(0);
        buttons.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        // The map button is secondary child 1; child 0 is the search button that search() clicks.
        View mapButton = ((FloatingButtonSecondaryContainerView) menu.getChildAt(1)).getButton();
        mapButton.performClick();
        View content = users.findViewById(R.id.horizontal_scroll_content);
        endAnimation(content);
        // A scroll of the full width means the list has slid out and the map fills the view.
        assertEquals(content.getWidth(), content.getScrollX());
        assertTrue(mapButton.isSelected());
        // Choosing the map closes the menu and hides the sorting tabs.
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(View.GONE, Users.find(users.getWindow().getDecorView(), SortingTab.class).getVisibility());
        final List<String> markers = new ArrayList<>();
        // The tag is "map" plus this screen's hashCode, so the fragment is looked up in this
        // screen's child manager.
        UsersListMapFragment mapFragment = (UsersListMapFragment) screen.getChildFragmentManager().findFragmentByTag("map" + screen.hashCode());
        // The assertion that follows relies on this callback having run before it; the callback
        // clears the list and refills it with marker titles.
        mapFragment.getMapAsync(googleMap -> {
            markers.clear();
            for (Marker marker : googleMap.getMarkers()) {
                markers.add(marker.getTitle());
            }
        });
        assertEquals("[Ann, Bob, Cid, Dan]", markers.toString());

        // The menu closed when the map was chosen, so it is opened again before the map button is
        // clicked to return.
        buttons.getChildAt(1).performClick();
        mapButton.performClick();
        endAnimation(content);
        assertEquals(0, content.getScrollX());
        assertFalse(mapButton.isSelected());
        assertEquals(View.VISIBLE, Users.find(users.getWindow().getDecorView(), SortingTab.class).getVisibility());
    }

    @Test
    public void searchButtonOpensTheSectionsUsersSearch() throws Exception {
        HomeRootActivity grid = AppTest.section("usersgrid");
        // Search alone: the main button is the search button.
        ((ViewGroup) grid.findViewById(R.id.floating_buttons_container)).getChildAt(1).performClick();
        Intent intent = next(grid);
        assertEquals(UsersSearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("usersgrid", intent.getStringExtra("sectionId"));
        UsersSearchActivity search = AppTest.start(UsersSearchActivity.class, intent);
        // Before any search, the results screen shows this empty text.
        assertEquals("Type a word to search", ((TextView) search.findViewById(R.id.tv_empty_text)).getText().toString());
        assertEquals("Search", Users.find(search.getWindow().getDecorView(), NavbarSearchView.class).getEditText().getHint().toString());
    }

    @Test
    public void searchResultsListTheMatchingUsersRefreshLoadMoreAndOpenAUser() throws Exception {
        crowd();
        UsersSearchActivity search = search("users", "paris");
        final UsersListClassicResultFragment classic = results(search);
        final GBRecyclerView list = list(classic);
        await(() -> list.getAdapter().getItemCount() == 10);
        // With no location, the URL's lat_lon value becomes a bare comma.
        assertEquals("GET /apiv3/users/search?lat_lon=,&keywords=paris", searches().get(0));
        assertEquals("[Ann, Cid, P10]", names(list).subList(0, 3).toString());

        // Pull to refresh: the first page again, in place of the list.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) classic.getView().findViewById(R.id.swipe_layout);
        // Refreshing is set to true first, so that waiting for it to turn false means the refresh
        // has ended.
        swipe.setRefreshing(true);
        classic.onRefresh();
        await(() -> !swipe.isRefreshing());
        // The refresh replaces the list rather than adding to it: ten items, not twenty.
        assertEquals(10, list.getAdapter().getItemCount());

        // The end of the list loads the next page.
        loadMore(list);
        // Search 0 is the first page, 1 is the refresh and 2 is the next page. Only the next page
        // carries page=1; the first page has no page parameter.
        assertTrue(searches().get(2).contains("page=1"));

        list.scrollToPosition(0);
        Users.settle();
        // After scrolling back, child 0 is Ann's cell.
        list.getChildAt(0).performClick();
        Intent user = next(search);
        assertEquals(CustomBrowserActivity.class.getName(), user.getComponent().getClassName());
        assertEquals(backend.url("/apiv3/users/page?login=ann"), user.getStringExtra("url"));

        // The grid template; a search URL without [GEOLOC].
        UsersSearchActivity grid = search("usersgrid", "lyon");
        final UsersListGridResultFragment tiles = results(grid);
        await(() -> list(tiles).getAdapter().getItemCount() == 1);
        assertEquals("[Bob]", names(list(tiles)).toString());
        // This search URL has no lat_lon parameter at all.
        assertTrue(log().endsWith("GET /apiv3/users/search?keywords=lyon"));
    }

    @Test
    public void filtersSendNumbersWithAPointAndADropdownsChoiceOrNothingForAll() throws Exception {
        UsersSearchActivity search = search("users", "i");
        final UsersListClassicResultFragment classic = results(search);
        // Ann, Cid and Dan match "i", as noted in users().
        await(() -> list(classic).getAdapter().getItemCount() == 3);
        View filterButton = classic.mNavbar.getmButtonsRightContainer().getChildAt(0);
        filterButton.performClick();
        SearchFilter filter = Users.find(search.getWindow().getDecorView(), SearchFilter.class);
        assertEquals(View.VISIBLE, filter.getVisibility());
        // City, height and level; the private phone is no filter.
        ViewGroup fields = filter.getSearchFields();
        assertEquals(3, fields.getChildCount());
        EditText city = (EditText) fields.getChildAt(0).findViewById(R.id.form_field_singleline_edittext);
        assertEquals("City", city.getHint().toString());
        ((EditText) fields.getChildAt(1).findViewById(R.id.form_field_singleline_edittext)).setText("1,8");
        Spinner level = (Spinner) fields.getChildAt(2).findViewById(R.id.form_field_spinner);
        assertEquals("All", level.getAdapter().getItem(0));
        View searchButton = filter.findViewById(R.id.search_filter_validate);
        searchButton.performClick();
        assertEquals(View.GONE, filter.getVisibility());
        // On send the comma becomes a point. An empty city and the "All" level are both sent as
        // empty strings.
        assertEquals("{\"city\":\"\",\"height\":\"1.8\",\"level\":\"\"}", classic.getFilters());
        await(() -> list(classic).getAdapter().getItemCount() == 2);
        assertEquals("[Ann, Cid]", names(list(classic)).toString());

        filterButton.performClick();
        AppTest.idle();
        // Reopening the filter keeps the text as it was typed, still with the comma.
        assertEquals("1,8", ((EditText) fields.getChildAt(1).findViewById(R.id.form_field_singleline_edittext)).getText().toString());
        // Index 0 is "All", so index 3 is choice index 2 and is sent as "2".
        level.setSelection(3);
        searchButton.performClick();
        await(() -> list(classic).getAdapter().getItemCount() == 1);
        assertTrue(classic.getFilters().endsWith("\"level\":\"2\"}"));
        assertEquals("[Ann]", names(list(classic)).toString());
        // Refreshing keeps the filters.
        classic.onRefresh();
        // The searches are: 0 the first search, 1 and 2 the two filter searches, and 3 the
        // refresh.
        await(() -> searches().size() == 4);
        // The filters travel URL-encoded: %22 is a quote, %3A a colon and %7D the closing brace,
        // so this ending is "level":"2"}.
        assertTrue(searches().get(3).endsWith("%22level%22%3A%222%22%7D"));
    }

    /** A results screen restored after the app's process was ended (the screen's state kept) searches again. */
    @Test
    public void searchResultsComeBackWithTheirScreen() throws Exception {
        // The loop covers both result templates, classic and grid.
        for (String sectionId : new String[]{"users", "usersgrid"}) {
            UsersSearchActivity search = search(sectionId, "lyon");
            Bundle state = new Bundle();
            ShadowInstrumentation.getInstrumentation().callActivityOnSaveInstanceState(search, state);
            // The new activity gets the same intent and the saved state, the way the system
            // rebuilds an activity after the process has ended.
            UsersSearchActivity restored = Robolectric.buildActivity(UsersSearchActivity.class, search.getIntent()).setup(state).get();
            final Fragment results = results(restored);
            await(() -> list(results).getAdapter().getItemCount() == 1);
            assertEquals("[Bob]", names(list(results)).toString());
        }
    }

    /** A name filter takes a text keyboard for names, an e-mail filter one for addresses. */
    @Test
    public void nameAndMailFiltersTakeTheirTextKeyboards() throws Exception {
        Settings.load(RuntimeEnvironment.getApplication());
        // Settings.at returns nodes that are edited in place. Settings is reached through static
        // calls, so the finally block puts them back for later tests.
        ObjectNode search = (ObjectNode) Settings.at("sections/users/search/advancedsearch");
        ArrayNode fields = (ArrayNode) Settings.at("sections/profile/fields");
        JsonNode filters = search.get("filters");
        // An e-mail field of type MAIL is added to the profile fields, so that "email" can be
        // named as a filter.
        fields.add(new ObjectMapper().readTree("{\"id\": \"email\", \"name\": \"E-mail\", \"fieldtype\": \"MAIL\"}"));
        search.set("filters", new ObjectMapper().readTree("[\"displayname\", \"email\"]"));
        try {
            UsersSearchActivity activity = search("users", "i");
            ViewGroup filter = Users.find(activity.getWindow().getDecorView(), SearchFilter.class).getSearchFields();
            assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME,
                    ((EditText) filter.getChildAt(0).findViewById(R.id.form_field_singleline_edittext)).getInputType());
            assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                    ((EditText) filter.getChildAt(1).findViewById(R.id.form_field_singleline_edittext)).getInputType());
        } finally {
            // The added e-mail field is the last element, so removing the last one undoes the add.
            fields.remove(fields.size() - 1);
            search.set("filters", filters);
        }
    }

    @Test
    public void geolocInTheSearchUrlIsTheDevicesPlaceOrLeftEmpty() throws Exception {
        crowd();
        final GBRecyclerView nowhere = list(results(search("users", "paris")));
        await(() -> nowhere.getAdapter().getItemCount() == 10);
        loadMore(nowhere);
        List<String> requests = searches();
        assertEquals("GET /apiv3/users/search?lat_lon=,&keywords=paris", requests.get(0));
        // Without a fix, the first page sends lat_lon as "," and the next page sends it empty.
        assertTrue(requests.get(1), requests.get(1).startsWith("GET /apiv3/users/search?lat_lon=&keywords=paris&page=1"));

        locate(48.85, 2.35);
        final GBRecyclerView near = list(results(search("users", "paris")));
        await(() -> near.getAdapter().getItemCount() == 10);
        assertEquals("[Ann, Cid]", names(near).subList(0, 2).toString());
        // Ann is 0.01° of latitude north of the fix, about 1.11 km, shown as "1.1 km".
        assertEquals("1.1 km", ((UserResultCell) near.getChildAt(0)).getInfos().getText().toString());
        loadMore(near);
        requests = searches();
        assertEquals("GET /apiv3/users/search?lat_lon=48.85,2.35&keywords=paris", requests.get(2));
        // Once located, both the first page and the next page carry the point.
        assertTrue(requests.get(3), requests.get(3).startsWith("GET /apiv3/users/search?lat_lon=48.85,2.35&keywords=paris&page=1"));
    }
}
