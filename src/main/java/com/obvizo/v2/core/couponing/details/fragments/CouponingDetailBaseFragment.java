package com.obvizo.v2.core.couponing.details.fragments;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.obvizo.v2.core.common.activities.GBNavbarActivity;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.ObservableScrollView;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;

/**
 * A coupon's screen, in a list of coupons or on its own screen under a navbar (then it starts
 * below the bar, and the screen hears how far it is scrolled).
 */
public class CouponingDetailBaseFragment extends Fragment implements ObservableScrollView.OnScrollChangedCallback {

    protected String mSectionId;
    protected GBCoupon mGBCoupon;
    protected View viewTopMargin;
    private Activity mParentActivity;

    public void setParentActivity(Activity parentActivity) {
        mParentActivity = parentActivity;
    }

    /** The screen that shows the coupon: the one set, else the fragment's. */
    protected Activity getParentActivity() {
        // getActivity() is null while the fragment is detached.
        return mParentActivity != null ? mParentActivity : getActivity();
    }

    public void setupUISettings() {
        // viewTopMargin must be set before this call. Under a navbar screen the content starts
        // below the bar; elsewhere, as in a list of coupons, it has no gap.
        viewTopMargin.getLayoutParams().height = getParentActivity() instanceof GBNavbarActivity ? NavbarUtils.getNavbarHeight(mSectionId) : 0;
    }

    /** Redeeming opens the coupon's link: the shop's page, where its promo code is used. */
    protected void onRedeemButtonClick() {
        // A coupon with no url does nothing.
        if (mGBCoupon != null && Utils.isStringNonNull(mGBCoupon.getUrl())) {
            GBLinksManager.instance().goToCustomOrExternalWeb(getParentActivity(), mGBCoupon.getUrl(), mSectionId);
        }
    }

    @Override
    public void onScroll(int scrollX, int scrollY) {
        // Scrolls are forwarded only when the screen listens, as CouponingDetailActivity does.
        if (getParentActivity() instanceof ObservableScrollView.OnScrollChangedCallback) {
            ((ObservableScrollView.OnScrollChangedCallback) getParentActivity()).onScroll(scrollX, scrollY);
        }
    }
}
