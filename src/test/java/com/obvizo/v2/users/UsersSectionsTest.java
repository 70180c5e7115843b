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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.obvizo.inopol.R;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.core.common.activities.CustomBrowserActivity;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.views.floatingbutton.views.FloatingButtonContainerView;
import com.obvizo.v2.core.common.views.floatingbutton.views.FloatingButtonSecondaryContainerView;
import com.obvizo.v2.core.common.views.sorting.SortingTab;
import com.obvizo.v2.core.searchv4.views.NavbarSearchView;
import com.obvizo.v2.core.users.list.fragments.UsersListMapFragment;
import com.obvizo.v2.core.users.list.fragments.UsersListPagerFragment;
import com.obvizo.v2.core.users.search.activities.UsersSearchActivity;
import com.obvizo.v2.core.users.search.fragments.UsersListBaseResultFragment;
import com.obvizo.v2.core.users.search.fragments.UsersListClassicResultFragment;
import com.obvizo.v2.core.users.search.fragments.UsersListGridResultFragment;
import com.obvizo.v2.core.users.search.views.SearchFilter;
import com.obvizo.v2.core.users.search.views.UserResultCell;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.testing.AppTest;
import com.obvizo.v2.testing.Backend;
import com.obvizo.v2.testing.Users;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Users sections: the pager of users, its map, the users search, its filters and results. */
@RunWith(RobolectricTestRunner.class)
public class UsersSectionsTest {

    @Rule
    public Backend backend = new Backend();

    /** Four users: name, city, height, level (a choice's index), place. */
    @Before
    public void users() throws Exception {
        user("ann", "Ann", "Paris", "1.8", "2", 48.86, 2.35);
        user("bob", "Bob", "Lyon", "1.7", "0", 45.76, 4.84);
        user("cid", "Cid", "Paris", "1.8", "1", 48.80, 2.30);
        user("dan", "Dan", "Lille", "1.9", "2", 50.63, 3.06);
    }

    private void user(String login, String name, String city, String height, String level, double lat, double lon) throws Exception {
        Users.account(backend, login, "pw", "\"displayname\": \"" + name + "\", \"city\": \"" + city + "\", \"height\": \"" + height
                + "\", \"level\": \"" + level + "\", \"lat\": " + lat + ", \"lon\": " + lon);
    }

    /** Ten more people in Paris: twelve answer "paris", over two pages. */
    private void crowd() throws Exception {
        for (int i = 10; i < 20; i++) {
            user("p" + i, "P" + i, "Paris", "1.6", "0", 48.9, 2.4);
        }
    }

    private static void locate(double lat, double lon) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /** The names in the user cells under the view, in list order. */
    private static List<String> names(View root) {
        List<String> names = new ArrayList<>();
        if (root instanceof UserResultCell) {
            names.add(((UserResultCell) root).getName().getText().toString());
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            names.addAll(names(((ViewGroup) root).getChildAt(i)));
        }
        return names;
    }

    private static View page(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    private String log() {
        return String.join("\n", backend.server().getRequestLog());
    }

    /** The screen's view animation, run to its end as the drawing would. */
    private static void endAnimation(View view) {
        Transformation transformation = new Transformation();
        view.getAnimation().getTransformation(0, transformation);
        view.getAnimation().getTransformation(1000, transformation);
    }

    /** The users search of the section, a search typed in its navbar (Enter). */
    private static UsersSearchActivity search(String sectionId, String keywords) {
        UsersSearchActivity search = AppTest.start(UsersSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UsersSearchActivity.class).putExtra("sectionId", sectionId));
        EditText field = Users.find(search.getWindow().getDecorView(), NavbarSearchView.class).getEditText();
        field.setText(keywords);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        AppTest.idle();
        return search;
    }

    private static <T extends Fragment> T results(FragmentActivity activity) {
        @SuppressWarnings("unchecked")
        T fragment = (T) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        return fragment;
    }

    private static GBRecyclerView list(Fragment fragment) {
        return (GBRecyclerView) fragment.getView().findViewById(R.id.list);
    }

    @Test
    public void pagesAreTheSortingTabsOrElseTheSubsections() throws Exception {
        locate(48.85, 2.35);
        HomeRootActivity users = AppTest.section("users");
        final ViewPager pager = (ViewPager) users.findViewById(R.id.multicat_pager);
        assertEquals(2, pager.getAdapter().getCount());
        await(() -> names(page(pager)).size() == 4);
        assertEquals("[Ann, Bob, Cid, Dan]", names(page(pager)).toString());
        SortingTab tabs = Users.find(users.getWindow().getDecorView(), SortingTab.class);
        assertEquals("Nearby", ((TextView) tabs.getChildAt(1)).getText().toString());
        tabs.getChildAt(1).performClick();
        await(() -> pager.getCurrentItem() == 1 && names(page(pager)).size() == 4);
        assertEquals("[Ann, Cid, Dan, Bob]", names(page(pager)).toString());
        assertTrue(log().contains("GET /apiv3/users/search?lat_lon=48.85,2.35&sorting=distance"));

        // One sorting: a page a sub-section, with its preset filters.
        HomeRootActivity grid = AppTest.section("usersgrid");
        final ViewPager subsections = (ViewPager) grid.findViewById(R.id.multicat_pager);
        assertEquals(2, subsections.getAdapter().getCount());
        assertNull(Users.find(grid.getWindow().getDecorView(), SortingTab.class));
        await(() -> names(page(subsections)).size() == 2);
        assertEquals("[Ann, Cid]", names(page(subsections)).toString());
        subsections.setCurrentItem(1);
        await(() -> names(page(subsections)).size() == 1);
        assertEquals("[Bob]", names(page(subsections)).toString());
    }
}
