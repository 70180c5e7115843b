/*
 * Shows one coupon's detail inside the navbar screen. It adds a container to mContent, puts a
 * detail-minimal coupon fragment in it on first creation, and forwards scroll offsets it receives
 * to the navbar.
 */
package com.obvizo.v2.core.couponing.details.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.activities.GBNavbarActivity;
import com.obvizo.v2.core.common.views.ObservableScrollView;
import com.obvizo.v2.core.couponing.details.fragments.CouponingDetailMinimalFragment;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;

/**
 * A coupon's detail (extras "sectionId" and "coupon") under its section's navbar, which follows
 * the coupon's scroll.
 */
public class CouponingDetailActivity extends GBNavbarActivity implements ObservableScrollView.OnScrollChangedCallback {

    private int mScrollY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // With this id, the fragment manager can find the container again, so a fragment restored
        // after recreation goes back into it.
        container.setId(R.id.couponing_detail_container);
        mContent.addView(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // After recreation, the fragment manager restores the fragment itself, so adding one again
        // would duplicate it.
        if (savedInstanceState == null) {
            Fragment fragment = CouponingDetailMinimalFragment.newInstance(this, CouponingDetailMinimalFragment.CouponingMinimalType.DETAIL_MINIMAL,
                    mSectionId, (GBCoupon) getIntent().getSerializableExtra("coupon"));
            // When no fragment can be built for the coupon, the screen closes instead of staying
            // empty.
            if (fragment == null) {
                finish();
                return;
            }
            getSupportFragmentManager().beginTransaction().add(R.id.couponing_detail_container, fragment).commit();
        }
    }

    @Override
    public void onScroll(int scrollX, int scrollY) {
        // The navbar gets the absolute offset and the change since the last call: scrolling from
        // 100 to 140 passes 140 and 40. The first call compares against 0.
        mNavBar.notifyScrollChanged(scrollY, scrollY - mScrollY, 0);
        mScrollY = scrollY;
    }
}
