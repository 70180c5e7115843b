/*
 * Lists a section's coupons as cards inside a vertical scroll view in the navbar fragment's
 * content. onCreateView builds the card column, padded by the navbar height, and requests the
 * section's items. itemsRetrieved clears the old cards and child fragments, then puts one
 * list-minimal coupon fragment into a new card for each GBCoupon. Each card takes all touches and
 * opens the coupon's detail screen on tap.
 */
package com.obvizo.v2.core.couponing.list.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.couponing.details.fragments.CouponingDetailMinimalFragment;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;

/**
 * A couponing section: the coupons of its feed, one minimal card each, under the navbar. A tap on
 * a card opens the coupon's detail.
 */
public class CouponingListMinimalFragment extends SimpleNavbarFragment implements IDataManager.ItemsListener {

    private LinearLayout mCards;

    public CouponingListMinimalFragment() {
    }

    public CouponingListMinimalFragment(String sectionId) {
        super(sectionId, -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        ScrollView scrollView = new ScrollView(getActivity());
        mCards = new LinearLayout(getActivity());
        mCards.setOrientation(LinearLayout.VERTICAL);
        // The top padding starts the first card below the navbar's height.
        mCards.setPadding(0, mNavbar.getNavBarHeight(), 0, 0);
        scrollView.addView(mCards);
        getContentView().addView(scrollView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // -1 asks for the whole section rather than a sub-section; the answer arrives later on the
        // main thread through itemsRetrieved or itemsNotRetrieved.
        DataManager.instance().getItems(this, mSectionId, -1, false);
        return v;
    }

    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer container) {
        // The answer can arrive after the fragment is detached; its views and child fragment
        // manager are then left alone.
        if (!isAdded()) {
            return;
        }
        // Emptying the column also restarts card ids at 1, since ids come from the child count.
        mCards.removeAllViews();
        // Old fragments are removed in the same transaction that adds the new ones, so a reload
        // replaces the list instead of doubling it. getFragments may be null or contain null
        // entries, hence the checks.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (getChildFragmentManager().getFragments() != null) {
            for (Fragment card : getChildFragmentManager().getFragments()) {
                if (card != null) {
                    transaction.remove(card);
                }
            }
        }
        // Items other than GBCoupon are skipped. Each coupon's card is added to the column first,
        // and its id then names the container for that coupon's fragment.
        for (Object item : container.items) {
            if (item instanceof GBCoupon) {
                transaction.add(addCard((GBCoupon) item).getId(), CouponingDetailMinimalFragment.newInstance(getActivity(),
                        CouponingDetailMinimalFragment.CouponingMinimalType.LIST_MINIMAL, mSectionId, (GBCoupon) item));
            }
        }
        // Allowing state loss lets the update run even when the answer arrives after the state is
        // saved; the change may then be missing on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void itemsNotRetrieved() {
    }

    private View addCard(final GBCoupon coupon) {
        FrameLayout card = new FrameLayout(getActivity()) {
            // The whole card is one tap target: the coupon's own views don't take the touches.
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return true;
            }
        };
        // Ids 1, 2…: the card's place in the list (the views of the screen have resource ids).
        card.setId(mCards.getChildCount() + 1);
        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(NavigationAndDetailsFactory.createCouponDetailIntent(getActivity(), mSectionId, coupon));
            }
        });
        mCards.addView(card, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return card;
    }
}
