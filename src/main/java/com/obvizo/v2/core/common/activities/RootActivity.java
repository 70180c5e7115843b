package com.obvizo.v2.core.common.activities;

import com.obvizo.v2.core.roots.activities.AbsRootBrowsingActivity;

/**
 * A root screen of the app's sections.
 */
public abstract class RootActivity extends AbsRootBrowsingActivity {

    /** Hears a section's sorting tab or sub-section being chosen. */
    public interface SortingChangeListener {
        /**
         * Both take the zero-based index of the chosen entry.
         */
        void notifyChangeSorting(int tabIndex);

        void notifyChangeSubsection(int subsectionIndex);
    }
}
