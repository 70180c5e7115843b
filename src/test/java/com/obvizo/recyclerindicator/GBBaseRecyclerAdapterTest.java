/*
 * Runs GBBaseRecyclerAdapter and GBRecyclerView under Robolectric with two fake indicator classes
 * that write each call into the shared static LOG. The tests read that log to see when a cell view
 * is created, set up and bound, and with which column. They also check how clicks are reported,
 * how indicators are appended or replaced, and which layout manager the list takes from the
 * adapter. LOG lives across tests, so each test that asserts on it clears it first.
 */
package com.obvizo.recyclerindicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GBBaseRecyclerAdapterTest {

    // What the indicators were asked to do, e.g. "new A", "init A", "refresh A0 col 1".
    static final List<String> LOG = new ArrayList<>();

    /**
     * Each CellA is half width, so in the two-column grid two of them share a row and are bound
     * with columns 0 and 1. Its view has a minimum height of 100, so the 1000-pixel-high list from
     * layout fits all rows of these tests and binds every one of them.
     */
    static class CellA extends GBRecyclerViewIndicator<View, String, BaseUIParameters> {
        CellA(String data) { super(data); }
        @Override public View getViewCell(Context context, ViewGroup parent) { LOG.add("new A"); View v = new View(context); v.setMinimumHeight(100); return v; }
        @Override public void initCell(GBRecyclerViewHolder<View> holder, BaseUIParameters params) { LOG.add("init A"); }
        @Override public void refreshCell(GBRecyclerViewHolder<View> holder, GBBaseRecyclerAdapter adapter, BaseUIParameters params, int position, int columnPosition) {
            // The data string and column go into the log, so an assertion can tell which indicator
            // was bound where.
            LOG.add("refresh " + getObjectData() + " col " + columnPosition);
        }
        @Override public float getViewWidth() { return 0.5f; }
        @Override public BaseUIParameters getUIParameters(String sectionId) { return new BaseUIParameters(); }
    }

    // Raw-holder form and covariant getObjectData, as EventListCardIndicator writes them.
    static class CellB extends GBRecyclerViewIndicator<View, Object, BaseUIParameters> {
        @Override public View getViewCell(Context context, ViewGroup parent) { LOG.add("new B"); View v = new View(context); v.setMinimumHeight(100); return v; }
        @Override public void initCell(GBRecyclerViewHolder holder, BaseUIParameters params) { LOG.add("init B"); }
        @Override public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, BaseUIParameters params, int position, int columnPosition) { LOG.add("refresh B"); }
        @Override public BaseUIParameters getUIParameters(String sectionId) { return new BaseUIParameters(); }
        @Override public String getObjectData() { return "B"; }
    }

    /**
     * Always reports two columns and section "s1". The configs constructor always reports
     * GRID_LAYOUT, which is why the horizontal check later casts the layout manager to
     * GridLayoutManager.
     */
    static class Adapter extends GBBaseRecyclerAdapter<GBRecyclerViewIndicator> {
        private final GBRecyclerLayoutManagerType type;
        Adapter(GBRecyclerLayoutManagerType type) { super(RuntimeEnvironment.getApplication(), "s1"); this.type = type; }
        Adapter(GBBaseAdapterConfigs configs) { super(RuntimeEnvironment.getApplication(), configs, "s1"); this.type = GBRecyclerLayoutManagerType.GRID_LAYOUT; }
        @Override public int getGBColumnsCount() { return 2; }
        @Override public void addListData(List<GBRecyclerViewIndicator> listData, boolean cleanListBefore) { addGBListIndicators(listData, cleanListBefore); }
        @Override public GBRecyclerLayoutManagerType getLayoutManagerType() { return type; }
    }

    private static GBRecyclerView showList(GBBaseRecyclerAdapter adapter, GBRecyclerViewIndicator... indicators) {
        GBRecyclerView list = new GBRecyclerView(RuntimeEnvironment.getApplication());
        list.setAdapter(adapter);
        // The adapter is set before the indicators arrive, and the list is replaced (true) rather
        // than appended to.
        adapter.addGBListIndicators(Arrays.asList(indicators), true);
        layout(list);
        return list;
    }

    private static void layout(View list) {
        // An exact 400 by 1000 measure, followed by layout, makes the list create and bind its
        // rows at once, with no frame to wait for.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 1000);
    }

    @Test
    public void oneViewTypePerIndicatorClassAndViewsReusedWithinIt() {
        LOG.clear();
        Adapter adapter = new Adapter(GBBaseRecyclerAdapter.GBRecyclerLayoutManagerType.LINEAR_LAYOUT);
        GBRecyclerView list = showList(adapter, new CellA("A0"), new CellB(), new CellA("A2"));
        // View types follow the indicator class: the two CellA rows share one, and CellB has
        // another.
        assertEquals(adapter.getItemViewType(0), adapter.getItemViewType(2));
        assertNotEquals(adapter.getItemViewType(0), adapter.getItemViewType(1));
        // Rows are created, set up and bound in position order. A2 needs a fresh view because A0's
        // view is still on screen.
        assertEquals(Arrays.asList("new A", "init A", "refresh A0 col 0", "new B", "init B", "refresh B",
                "new A", "init A", "refresh A2 col 0"), LOG);

        // Replaced by three A rows: the two A views come back set up, only one more is made.
        LOG.clear();
        CellA a5 = new CellA("A5");
        // After the replacement, the old A views are recycled and rebound to A3 and A4. Only A5
        // needs a new view, and reused views are not set up again, so "new A" and "init A" each
        // appear once.
        adapter.addGBListIndicators(Arrays.<GBRecyclerViewIndicator>asList(new CellA("A3"), new CellA("A4"), a5), true);
        layout(list);
        assertEquals(1, LOG.stream().filter("new A"::equals).count());
        assertEquals(1, LOG.stream().filter("init A"::equals).count());
        assertTrue(LOG.containsAll(Arrays.asList("refresh A3 col 0", "refresh A4 col 0", "refresh A5 col 0")));
        GBRecyclerViewHolder holder = (GBRecyclerViewHolder) list.getChildViewHolder(list.getChildAt(2));
        // The holder of the third row points at the indicator it was last bound to, not at the one
        // it was created for.
        assertSame(a5, holder.getCurrentRecyclerViewIndicator());
    }

    @Test
    public void clickReportsTheIndicatorAndItsPosition() {
        Adapter adapter = new Adapter(GBBaseRecyclerAdapter.GBRecyclerLayoutManagerType.LINEAR_LAYOUT);
        CellB clicked = new CellB();
        GBRecyclerView list = showList(adapter, new CellA("A0"), clicked, new CellA("A2"));
        final List<Object> reported = new ArrayList<>();
        adapter.setOnClickRecyclerAdapterViewListener(new GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener() {
            @Override
            public void onItemClick(View view, GBRecyclerViewIndicator viewIndicator, int listIndicatorPosition) {
                reported.addAll(Arrays.asList(view, viewIndicator, listIndicatorPosition));
            }
        });
        // Clicking the second row reports that row's view, its CellB and position 1; the 1 is
        // boxed, so the list comparison holds.
        list.getChildAt(1).performClick();
        assertEquals(Arrays.asList(list.getChildAt(1), clicked, 1), reported);
    }

    @Test
    public void addGBListIndicatorsAppendsOrReplaces() {
        Adapter adapter = new Adapter(GBBaseRecyclerAdapter.GBRecyclerLayoutManagerType.LINEAR_LAYOUT);
        // With false, each call appends; no view is attached, so the counts come from the adapter
        // alone.
        adapter.addListData(Arrays.<GBRecyclerViewIndicator>asList(new CellA("A0"), new CellB()), false);
        adapter.addListData(Arrays.<GBRecyclerViewIndicator>asList(new CellA("A2")), false);
        assertEquals(3, adapter.getGBItemsCount());
        assertEquals(2, adapter.getGBListIndicatorPosition(2));
        // A position past the last indicator gives -1 rather than an exception.
        assertEquals(-1, adapter.getGBListIndicatorPosition(3));

        // With true, the earlier three indicators are dropped; here the adapter adds no extra
        // rows, so both counts are 1.
        adapter.addListData(Arrays.<GBRecyclerViewIndicator>asList(new CellB()), true);
        assertEquals(1, adapter.getGBItemsCount());
        assertEquals(1, adapter.getItemCount());
    }

    @Test
    public void plainSetAdapterSetsTheAdaptersLayoutManager() {
        LOG.clear();
        GBRecyclerView list = showList(new Adapter(GBBaseRecyclerAdapter.GBRecyclerLayoutManagerType.GRID_LAYOUT),
                new CellA("A0"), new CellA("A1"), new CellB(), new CellA("A3"));
        // GRID_LAYOUT gives a vertical GridLayoutManager whose span count is the adapter's two
        // columns.
        GridLayoutManager grid = (GridLayoutManager) list.getLayoutManager();
        assertEquals(2, grid.getSpanCount());
        assertEquals(LinearLayoutManager.VERTICAL, grid.getOrientation());
        // Half-width cells take one column each, the B cell the whole row.
        assertTrue(LOG.containsAll(Arrays.asList("refresh A0 col 0", "refresh A1 col 1", "refresh A3 col 0")));

        // As CommonListSlideshowCell does: the pager effect first, then a horizontal adapter.
        list.setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT);
        list.setAdapter(new Adapter(new GBBaseAdapterConfigs.Builder().setLayoutManagerOrientation(LinearLayoutManager.HORIZONTAL).build()));
        assertTrue(list.getOnFlingListener() != null);
        assertEquals(LinearLayoutManager.HORIZONTAL, ((GridLayoutManager) list.getLayoutManager()).getOrientation());

        list.setAdapter(new Adapter(GBBaseRecyclerAdapter.GBRecyclerLayoutManagerType.LINEAR_LAYOUT));
        // An exact class check: a GridLayoutManager, which extends LinearLayoutManager, would fail
        // it.
        assertEquals(LinearLayoutManager.class, list.getLayoutManager().getClass());
    }
}
