package com.obvizo.v2.core.common.fragments;

/**
 * A section's screen that pages through list pages; a list page without a navbar of its own
 * follows this one's (AbsBaseListFragment).
 */
public class SimpleNavbarPagerFragment extends SimpleNavbarFragment {

    public SimpleNavbarPagerFragment() {
    }

    public SimpleNavbarPagerFragment(String sectionId, int subsectionIndex) {
        super(sectionId, subsectionIndex);
    }
}
