/*
 * Rewrites its own launching intent into the extras the article detail reads ("sectionId",
 * "items", "position") and only then runs the parent's onCreate. It then adds the toolbar-up
 * layout, a navbar holding a SearchDetailToolbarUp, and the pager with the parent's adapter. The
 * toolbar and the add button both look up mItems at the pager's current index, so they rely on the
 * pager showing the items in the order they were put into the intent.
 */
package com.obvizo.v2.core.searchv4.activities;

import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailActivity;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.searchv4.data.SearchTransactionBundle;
import com.obvizo.v2.core.searchv4.views.SearchDetailToolbarUp;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * The detail screen of search results: pages through the results of the "keywords" extra (handed
 * over by SearchTransactionBundle) from the "selectedItem" one, as the article detail does, for the
 * section whose id is the "sectionIndex" extra. Its toolbar sits in the navbar; its add button puts
 * the event shown into the calendar.
 */
public class SearchDetailActivity extends ArticleDetailActivity {

    private List<GBItem> mItems;
    private SearchDetailToolbarUp mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These extras are written before super.onCreate runs, so anything the parent reads from
        // the intent while it creates the screen already sees them.
        Intent intent = getIntent();
        // If no bundle was stored for these keywords, instance creates an empty one, and mItems is
        // then an empty list.
        mItems = SearchTransactionBundle.instance(intent.getStringExtra("keywords")).getItems();
        // The extra gets a fresh ArrayList copy of the results; a missing "selectedItem" opens
        // position 0.
        intent.putExtra("sectionId", intent.getStringExtra("sectionIndex")).putExtra("items", new ArrayList<>(mItems))
                .putExtra("position", intent.getIntExtra("selectedItem", 0));
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.article_detail_toolbarup_activity, mRootContainer, true);
        mNavbar = NavbarUtils.generateNavbar(this, mSectionId, -1, true, false, (ViewGroup) findViewById(R.id.navbar_container));
        manageNavbarCustomization();
        mToolbar = new SearchDetailToolbarUp(this);
        mToolbar.initUI(this, mSectionId, this);
        mNavbar.addToolbar(mToolbar, Settings.getGbsettingsSectionDetailShownavbartitle(mSectionId), false);

        // mPagerAdapter and mSelectedIndex are inherited fields. The adapter is set before
        // setCurrentItem because a pager without an adapter has no page to move to.
        mPager = (ViewPager) findViewById(R.id.viewpager);
        mPager.setAdapter(mPagerAdapter);
        mPager.setCurrentItem(mSelectedIndex);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                refreshToolbar();
            }
        });
        // The listener fires only on later page changes, so the buttons for the first page shown
        // are set here once.
        refreshToolbar();
    }

    private void refreshToolbar() {
        // Buttons follow the item at the pager's current position, taken from mItems by that same
        // index.
        mToolbar.refreshButtonsState(mItems.get(mPager.getCurrentItem()), mSectionId, true);
    }

    @Override
    public void onToolbarItemClick(CommonToolbarItem item) {
        GBItem shown = mItems.get(mPager.getCurrentItem());
        // Only ADD on an event goes to the calendar. Any other button, and ADD on an item that is
        // not an event, falls through to the article detail's handling.
        if (item.getType() == CommonToolbarItem.ItemType.ADD && shown instanceof GBEvent) {
            GBEvent event = (GBEvent) shown;
            // ACTION_INSERT on the events URI opens a calendar app's new-event screen, prefilled
            // here. The time extras take milliseconds since the epoch, which come from getTime().
            Intent calendar = new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI)
                    .putExtra(CalendarContract.Events.TITLE, event.getTitle())
                    .putExtra(CalendarContract.Events.EVENT_LOCATION, event.getAddress())
                    .putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, event.isAllDay())
                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, event.getDateObject().getTime());
            // An event with no end date sends no end time, so the calendar app picks one.
            if (event.getEndDateObject() != null) {
                calendar.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, event.getEndDateObject().getTime());
            }
            startActivity(calendar);
        } else {
            super.onToolbarItemClick(item);
        }
    }
}
