/*
 * Shows an event section as a list fed by the base list fragment, with a child map fragment that
 * receives the section's events after each adapter update. loadData adds the map once,
 * synchronously, before the base load, and onUpdateAdapterData relies on it already being there. A
 * tap on a cell hands the adapter's result items and the tapped position to the event detail
 * screen.
 */
package com.obvizo.v2.core.events.list.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.inopol.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.searchv4.adapters.SearchResultRecyclerAdapter;
import com.obvizo.v2.core.searchv4.data.SearchType;

import java.util.ArrayList;
import java.util.List;

/**
 * An event section: its events as cards, under a map with a marker per event that has a place. A
 * tap on a card, or on a marker's info window, opens the event.
 */
public class EventListFragment extends AbsBaseListFragment {

    private EventMapListFragment mMap;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public EventListFragment() {
    }

    public EventListFragment(String sectionId, int subsectionIndex) {
        super(sectionId, subsectionIndex);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.event_list_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Pads only the root's top, by mUnderNavbarHeight from the base class; the other sides
        // stay 0.
        view.findViewById(R.id.event_list_root).setPadding(0, mUnderNavbarHeight, 0, 0);
        return view;
    }

    /** The map is in place before the first load, so that it is ready when the events come. */
    @Override
    protected void loadData() {
        if (mMap == null) {
            mMap = new EventMapListFragment(mSectionId);
            // commitNow runs the transaction at once instead of queueing it, so the map is added
            // before super.loadData starts loading.
            getChildFragmentManager().beginTransaction().add(R.id.event_map_container, mMap).commitNow();
        }
        super.loadData();
    }

    @Override
    protected void onUpdateAdapterData(List<Object> listData) {
        super.onUpdateAdapterData(listData);
        // Only GBEvent entries reach the map; any other kind of list entry is skipped.
        List<GBEvent> events = new ArrayList<>();
        for (Object item : listData) {
            if (item instanceof GBEvent) {
                events.add((GBEvent) item);
            }
        }
        // Needs loadData to have run first, because mMap is created there.
        mMap.refreshEventPoints(events, mSubsectionIndex);
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
        return new SearchResultRecyclerAdapter((Activity) context, sectionId, SearchType.SEARCH_EVENTS, null);
    }

    @Override
    protected void processOnCellClick(View view, GBRecyclerViewIndicator viewIndicator, int listIndicatorPosition) {
        // The adapter's items are copied into a new ArrayList for the intent, and
        // listIndicatorPosition indexes into that list.
        ArrayList<GBItem> items = new ArrayList<>(((SearchResultRecyclerAdapter) getRecyclerAdapter()).getListResultItems());
        startActivity(NavigationAndDetailsFactory.createEventDetailIntent(mSectionId, items, listIndicatorPosition, getActivity()));
    }
}
