package com.obvizo.v2.core.common.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.navbar.utils.NavbarScrollHelper;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.data.ads.AdsBannerManager;
import com.obvizo.v2.data.ads.AdsManagerListener;
import com.obvizo.v2.data.ads.GBNativeAd;

/**
 * A section's screen: the section's navbar, with its navigation toolbar, over a content view that
 * the subclass fills.
 */
public class SimpleNavbarFragment extends Fragment {

    protected String mSectionId;
    protected int mSubsectionIndex = -1;
    public CommonNavbar mNavbar;
    protected View mRootView;
    protected int mUnderNavbarHeight;
    private ViewGroup mContentView;

    public SimpleNavbarFragment() {
    }

    /**
     * The section and sub-section go in the arguments because the framework re-creates a fragment
     * through the empty constructor and hands back only its arguments.
     */
    public SimpleNavbarFragment(String sectionId, int subsectionIndex) {
        Bundle args = createOrGetBundle();
        args.putString("sectionId", sectionId);
        args.putInt("subsectionIndex", subsectionIndex);
        setArguments(args);
    }

    /**
     * Reusing arguments already set lets each constructor in a chain add keys to one bundle; a
     * fresh bundle passed to setArguments would drop the earlier keys.
     */
    protected Bundle createOrGetBundle() {
        return getArguments() != null ? getArguments() : new Bundle();
    }

    /**
     * A null bundle leaves the fields as they are: no section, and sub-section -1.
     */
    protected void recoverBundle(Bundle bundle) {
        if (bundle != null) {
            mSectionId = bundle.getString("sectionId");
            mSubsectionIndex = bundle.getInt("subsectionIndex", -1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state comes first; onSaveInstanceState copies every argument into it, so a
        // re-created screen gets the same keys.
        recoverBundle(savedInstanceState != null ? savedInstanceState : getArguments());
    }

    /** The arguments are kept, so a re-created screen reads them back from its saved state. */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putAll(createOrGetBundle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.simple_navbar_fragment, container, false);
        mContentView = (ViewGroup) mRootView.findViewById(R.id.snf_content);
        // A pager's page returns before mNavbar is made, so mNavbar stays null there, and
        // attachNavbarToScroll and computeUnderNavbarHeight must not be called on such a page.
        if (getParentFragment() instanceof SimpleNavbarPagerFragment) {
            // A page of a pager has no navbar of its own: it shows under the pager's, which
            // AbsBaseListFragment takes.
            mUnderNavbarHeight = ((SimpleNavbarPagerFragment) getParentFragment()).mNavbar.getNavBarHeight();
            return mRootView;
        }
        // The navbar must exist before computeUnderNavbarHeight, which reads its height.
        mNavbar = NavbarUtils.generateNavbar(getActivity(), mSectionId, mSubsectionIndex, isNavbarCollapsed(), true,
                (FrameLayout) mRootView.findViewById(R.id.navbar_container));
        computeUnderNavbarHeight();
        return mRootView;
    }

    public ViewGroup getContentView() {
        return mContentView;
    }

    /** The navbar follows the scroll of the list (a RecyclerView or a list view). */
    protected void attachNavbarToScroll(View scrollView) {
        // The helper registers its listener in its constructor, so the built object need not be
        // kept. On a list view, setOnScrollListener replaces any scroll listener already set.
        new NavbarScrollHelper.Builder(mNavbar).setRecycler(scrollView).setAnimThreshold(getTemplateNavbarAnimationThreshold()).build();
    }

    /**
     * Subclasses override this to start with the collapsed bar; onCreateView reads it once.
     */
    protected boolean isNavbarCollapsed() {
        return false;
    }

    protected void computeUnderNavbarHeight() {
        mUnderNavbarHeight = mNavbar.getNavBarHeight();
    }

    private AdsBannerManager mBannerManager;

    /** The section's banner at the bottom of the screen: asked for on the first resume, refreshed on the next ones. */
    @Override
    public void onResume() {
        super.onResume();
        // The manager is made once per fragment; every later resume only refreshes its banner.
        if (mBannerManager != null) {
            mBannerManager.refreshBanner(getActivity());
            return;
        }
        // With no view yet, mBannerManager stays null, so the next resume tries again.
        final ViewGroup adView = mRootView == null ? null : (ViewGroup) mRootView.findViewById(R.id.snf_ad_view);
        if (adView == null) {
            return; // a screen of its own layout, with no banner container
        }
        mBannerManager = new AdsBannerManager(getActivity(), new AdsManagerListener() {
            @Override
            public void onAdExists(View v) {
                // Earlier ads are removed first so that the container holds only one ad.
                adView.removeAllViews();
                adView.addView(v);
                adView.setVisibility(View.VISIBLE);
            }

            // Native ads are ignored here; only ads given as a view fill the container.
            @Override
            public void onAdExists(GBNativeAd ad) {
            }

            @Override
            public void onAdFailed() {
                // On failure the container is collapsed so that it takes no space.
                adView.setVisibility(View.GONE);
            }
        }, false, mSectionId);
    }

    /** How far the list scrolls before the navbar starts to follow it (a header's height). */
    protected int getTemplateNavbarAnimationThreshold() {
        return 0;
    }
}
