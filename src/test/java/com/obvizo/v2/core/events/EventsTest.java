/*
 * Robolectric tests of the event section: the Backend rule serves a three-event agenda feed and a
 * pin image, openAgenda opens the section and waits for its three cards, and the tests check the
 * cards, the map's markers and camera, and where a tapped card or marker leads. Grouping is also
 * checked on Utils.createEventsGroupInfo directly, and the camera on
 * EventMapListFragment.refreshEventPoints. Section settings are changed by editing the node that
 * Settings.at returns and are undone in finally blocks, so later tests see the section unchanged.
 */
package com.obvizo.v2.core.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.events.list.fragments.EventListFragment;
import com.obvizo.v2.core.events.list.fragments.EventMapListFragment;
import com.obvizo.v2.core.events.list.indicator.EventListCardIndicator;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.testing.AppTest;
import com.obvizo.v2.testing.Backend;
import com.obvizo.v2.testing.Users;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The event section: its events as cards and on the map. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * Set by openAgenda and replaced after a recreation; started intents are read from it.
     */
    private HomeRootActivity home;

    /**
     * The extra text is pasted in raw before the closing brace, so it must be empty or start with
     * a comma, e.g. ",\"allday\":true".
     */
    private static String event(String id, String start, String extra) {
        return "{\"type\":\"event\",\"id\":\"" + id + "\",\"title\":\"Event " + id + "\",\"startdate\":\"" + start
                + "\",\"url\":\"http://events.test/" + id + "\",\"address\":\"Place " + id + "\"" + extra + "}";
    }

    /** Paris and Lyon on 1 May (the first with tickets and a pin), an all-day picnic on 2 May with no place. */
    private EventListFragment openAgenda() throws Exception {
        // A real PNG from the app's resources is served so that the pin icon download has an image
        // to decode.
        backend.write("files/pin.png", Files.readAllBytes(Paths.get("src/main/res/drawable/cross.png")));
        // The pinicon field holds the backend's own url of that PNG.
        backend.write("feeds/agenda.json", "{\"items\":["
                + event("e1", "2030-05-01 10:00:00", ",\"latitude\":48.86,\"longitude\":2.34,\"shopurl\":\"http://tickets.test/e1\",\"pinicon\":\""
                + backend.url("/files/pin.png") + "\"") + ","
                + event("e2", "2030-05-01 14:00:00", ",\"latitude\":45.76,\"longitude\":4.83") + ","
                + event("e3", "2030-05-02 00:00:00", ",\"allday\":true") + "]}");
        home = AppTest.section("agenda");
        EventListFragment screen = AppTest.screen(home);
        // Cards are filled asynchronously, so this waits for all three.
        Users.await(() -> screen.getRecyclerView().getAdapter().getItemCount() == 3);
        return screen;
    }

    private static GoogleMap map(AbsBaseListFragment screen) {
        final GoogleMap[] map = new GoogleMap[1];
        // The map is read right after getMapAsync, so this relies on the callback having run by
        // then; otherwise it returns null.
        mapFragment(screen).getMapAsync(m -> map[0] = m);
        return map[0];
    }

    private static EventMapListFragment mapFragment(AbsBaseListFragment screen) {
        // The map is a child fragment of the list screen, kept in event_map_container.
        return (EventMapListFragment) screen.getChildFragmentManager().findFragmentById(R.id.event_map_container);
    }

    @Test
    public void cardsShowTheDateBulletOnEachGroupsFirstTheAllDayIconAndTheTicketButton() throws Exception {
        ObjectNode agenda = agenda();
        // HOUR mode is set before the section opens so that its cards are built with it.
        agenda.put("bulletdisplay", "HOUR");
        try {
            RecyclerView list = openAgenda().getRecyclerView();
            // Measuring and laying out 480 by 3000 px lets the RecyclerView create a view for
            // every card before they are read.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 3000);
            assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.event_date_container).getVisibility());
            // e2 starts on the same day as e1, so its date bullet is hidden but keeps its space;
            // e3 starts a new day and shows it.
            assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.event_date_container).getVisibility());
            assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.event_date_container).getVisibility());
            assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.event_allday_icon).getVisibility());
            assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.event_allday_icon).getVisibility());
            // e3 has no shopurl, so its ticket button is gone.
            assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.event_action_button).getVisibility());
            // With no end date, the card's infos show the start date alone.
            assertEquals("Wed 01 May", ((TextView) list.getChildAt(0).findViewById(R.id.event_infos)).getText().toString());

            TextView ticket = (TextView) list.getChildAt(0).findViewById(R.id.event_action_button);
            assertEquals("Buy ticket", ticket.getText().toString());
            ticket.performClick();
            // The ticket button opens the shop url, not the event url.
            assertEquals("http://tickets.test/e1", shadowOf(home).getNextStartedActivity().getStringExtra("url"));
            list.getChildAt(1).performClick();
            // Tapping the card itself opens the event's own url.
            assertEquals("http://events.test/e2", shadowOf(home).getNextStartedActivity().getStringExtra("url"));
        } finally {
            agenda.remove("bulletdisplay");
        }
    }

    @Test
    public void theMapHasAMarkerPerPlacedEventFitsTheCameraAndOpensTheTappedEvent() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        EventListFragment screen = openAgenda();
        GoogleMap map = map(screen);
        // Only e1 and e2 have coordinates, so e3 draws no marker.
        assertEquals(2, map.getMarkers().size());
        assertEquals("Event e1", map.getMarkers().get(0).getTitle());
        assertEquals("Place e1", map.getMarkers().get(0).getSnippet());
        CameraUpdate camera = map.getLastCameraUpdate();
        // The camera fits both markers with 70 px padding: Lyon gives the southwest latitude 45.76
        // and the northeast longitude 4.83.
        assertEquals(70, camera.padding);
        assertEquals(45.76, camera.bounds.southwest.latitude, 1e-4);
        assertEquals(4.83, camera.bounds.northeast.longitude, 1e-4);
        // The pin icon is downloaded from the backend, so this waits until it is set on e1's
        // marker.
        Users.await(() -> map.getMarkers().get(0).getIcon() != null);

        // Marker 1 is e2, so its info window opens e2's url.
        map.getOnInfoWindowClickListener().onInfoWindowClick(map.getMarkers().get(1));
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals("http://events.test/e2", detail.getStringExtra("url"));
    }

    /** Without the location permission a marker's info window still opens its event; a map the system re-creates keeps its section. */
    @Test
    public void theMapOpensTheTappedEventWithoutLocationPermissionAndAfterARecreation() throws Exception {
        // No location permission is granted here, unlike in the previous test.
        GoogleMap map = map(openAgenda());
        map.getOnInfoWindowClickListener().onInfoWindowClick(map.getMarkers().get(0));
        assertEquals("http://events.test/e1", shadowOf(home).getNextStartedActivity().getStringExtra("url"));

        // recreate destroys the activity and builds a new one from saved state; the map fragment
        // is restored from that state rather than made again.
        ActivityController<HomeRootActivity> controller = Robolectric.buildActivity(HomeRootActivity.class, home.getIntent()).setup().recreate();
        AppTest.idle();
        home = controller.get();
        // The restored screen's first child fragment is the map fragment.
        EventMapListFragment restored = (EventMapListFragment) AppTest.<EventListFragment>screen(home).getChildFragmentManager().getFragments().get(0);
        restored.refreshEventPoints(Collections.singletonList(parse(event("p", "2030-05-01 10:00:00", ",\"latitude\":-17.7,\"longitude\":-170"))), -1);
        final GoogleMap[] restoredMap = new GoogleMap[1];
        restored.getMapAsync(m -> restoredMap[0] = m);
        restoredMap[0].getOnInfoWindowClickListener().onInfoWindowClick(restoredMap[0].getMarkers().get(0));
        // The restored map still opens events under the agenda section.
        assertEquals("agenda", shadowOf(home).getNextStartedActivity().getStringExtra("sectionId"));
    }

    private static ObjectNode agenda() {
        Settings.load(RuntimeEnvironment.getApplication());
        // Loads the settings, then returns the agenda section's node, which the tests edit in
        // place.
        return (ObjectNode) Settings.at("sections/agenda");
    }

    private static GBEvent parse(String json) throws Exception {
        return new GBEvent(new ObjectMapper().readTree(json));
    }

    /**
     * Grouping by start day (and by the backend's "when" in hour mode); the camera on the section's
     * default area, zoom clamped; events with no place draw nothing; a Pacific event keeps its longitude.
     */
    @Test
    public void eventGroupingAndMapRules() throws Exception {
        ObjectNode agenda = agenda();
        List<GBEvent> events = Arrays.asList(parse(event("a", "2030-05-01 10:00:00", ",\"when\":\"This week\"")),
                parse(event("b", "2030-05-01 20:00:00", ",\"when\":\"This week\"")), parse(event("c", "2030-05-03 10:00:00", ",\"when\":\"This week\"")));
        // a and b start on 1 May and c on 3 May, so c opens the second group, index 1.
        Map<String, EventListCardIndicator.GroupInfo> groups = Utils.createEventsGroupInfo("agenda", events);
        assertTrue(groups.get("a").isFirstInTheGroup());
        assertFalse(groups.get("b").isFirstInTheGroup());
        assertTrue(groups.get("c").isFirstInTheGroup());
        assertEquals(1, groups.get("c").getGroupIndex());
        agenda.put("bulletdisplay", "HOUR");
        try {
            // In hour mode the groups follow the backend's when, and all three say "This week", so
            // c joins the first group.
            assertFalse(Utils.createEventsGroupInfo("agenda", events).get("c").isFirstInTheGroup());
        } finally {
            agenda.remove("bulletdisplay");
        }

        EventListFragment screen = openAgenda();
        GoogleMap map = map(screen);
        EventMapListFragment mapFragment = mapFragment(screen);
        List<GBEvent> pacific = Collections.singletonList(parse(event("p", "2030-05-01 10:00:00", ",\"latitude\":-17.7,\"longitude\":-170")));
        mapFragment.refreshEventPoints(pacific, -1);
        assertEquals(-170, map.getCameraPosition().target.longitude, 1e-4);
        // A single point centres the camera on it at zoom 17, and longitude -170 stays as it is.
        assertEquals(17, map.getCameraPosition().zoom, 0);
        CameraUpdate before = map.getLastCameraUpdate();
        mapFragment.refreshEventPoints(Collections.singletonList(parse(event("n", "2030-05-01 10:00:00", ""))), -1);
        assertTrue(map.getMarkers().isEmpty());
        // An event with no place adds no marker and leaves the camera update as it was.
        assertEquals(before, map.getLastCameraUpdate());

        agenda.set("defaultmaparea", new ObjectMapper().readTree("{\"lat\": 43.7, \"lon\": 7.26, \"zoom\": 30}"));
        try {
            mapFragment.refreshEventPoints(pacific, -1);
            assertEquals(43.7, map.getCameraPosition().target.latitude, 1e-4);
            // The default area replaces the point's position, and its zoom of 30 is clamped to 21.
            assertEquals(21, map.getCameraPosition().zoom, 0);
        } finally {
            agenda.remove("defaultmaparea");
        }
    }
}
