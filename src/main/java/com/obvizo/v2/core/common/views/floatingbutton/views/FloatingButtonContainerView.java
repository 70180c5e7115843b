/*
 * Stacks a hidden vertical menu above a main floating button, both centred horizontally. A tap on
 * the main button toggles the menu when a menu listener is set, and otherwise goes to the main
 * listener, so the menu listener wins when both are set. The menu's contents come from a
 * FloatingSecondaryEditor: callers add button parameters and then commit, which rebuilds the
 * menu's children and wires each button to report a MenuItem and its position to the menu
 * listener.
 */
package com.obvizo.v2.core.common.views.floatingbutton.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obvizo.recyclerindicator.BaseUIParameters;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * A floating main button; with a menu listener, a tap on it opens or closes its menu of
 * secondary buttons, whose taps come back to that listener (getUIParamsId() is the button's id).
 */
public class FloatingButtonContainerView extends LinearLayout {

    private final LinearLayout mMenu;
    private final FloatingButtonView mMainButton;
    private GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener mMenuListener;
    private View.OnClickListener mMainListener;

    public FloatingButtonContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        mMenu = new LinearLayout(context);
        mMenu.setOrientation(VERTICAL);
        // The menu starts hidden; only a tap on the main button or closeMenu changes its
        // visibility.
        mMenu.setVisibility(GONE);
        // The menu is added first, so it sits above the main button in the vertical stack.
        addView(mMenu);
        mMainButton = new FloatingButtonView(context);
        addView(mMainButton);
        mMainButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both listeners are read at tap time, so they can be set or replaced after
                // construction.
                if (mMenuListener != null) {
                    mMenu.setVisibility(mMenu.getVisibility() == VISIBLE ? GONE : VISIBLE);
                } else if (mMainListener != null) {
                    mMainListener.onClick(v);
                }
            }
        });
    }

    /**
     * This styles only the main button; the menu buttons get their look through the editor.
     */
    public void initUI(String sectionId, FloatingButtonView.FloatingButtonUIParameters uiParameters) {
        mMainButton.initUI(uiParameters);
    }

    public void setOnMenuClickListener(GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener listener) {
        mMenuListener = listener;
    }

    public void setOnMainFloatingButtonListener(View.OnClickListener listener) {
        mMainListener = listener;
    }

    public void closeMenu() {
        mMenu.setVisibility(GONE);
    }

    public FloatingSecondaryEditor getFloatingSecondaryEditor() {
        // Each call returns a new editor with an empty list, so buttons added to an earlier editor
        // are not carried over.
        return new FloatingSecondaryEditor();
    }

    /** Collects the menu's buttons; cleanAndCommit puts them in place of the previous ones. */
    public class FloatingSecondaryEditor {
        private final List<FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters> mButtons = new ArrayList<>();

        public void addSecondaryFloatingButton(FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters uiParameters) {
            mButtons.add(uiParameters);
        }

        public void cleanAndCommit() {
            // All earlier menu buttons are removed first, so committing an empty editor clears the
            // menu.
            mMenu.removeAllViews();
            for (int i = 0; i < mButtons.size(); i++) {
                // Copied into finals for the click listener; the position is the button's index in
                // the order the buttons were added.
                final int position = i;
                // The button's unique id is passed to the item's constructor, so the listener can
                // tell the buttons apart.
                final MenuItem item = new MenuItem(mButtons.get(i).mFloatingButtonUIParams.mUniqueId);
                FloatingButtonSecondaryContainerView button = new FloatingButtonSecondaryContainerView(getContext());
                button.initUI(mButtons.get(i));
                button.getButton().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The menu listener is read when the button is tapped, not when the menu
                        // is committed.
                        mMenuListener.onItemClick(v, item, position);
                    }
                });
                mMenu.addView(button);
            }
        }
    }

    /** A menu entry as the menu listener gets it: its id is the button's. */
    private static class MenuItem extends GBRecyclerViewIndicator<View, Integer, BaseUIParameters> {
        MenuItem(int uniqueId) {
            super(uniqueId);
        }

        @Override
        public String getUIParamsId() {
            // The item's data as text, for example 42 becomes "42".
            return String.valueOf(getObjectData());
        }

        @Override
        public View getViewCell(Context context, ViewGroup parent) {
            // The menu draws its own buttons, so no cell view is built here; the other cell hooks
            // below are left empty for the same reason.
            return null;
        }

        @Override
        public void initCell(GBRecyclerViewHolder<View> viewHolder, BaseUIParameters uiParameters) {
        }

        @Override
        public void refreshCell(GBRecyclerViewHolder<View> viewHolder, GBBaseRecyclerAdapter adapter, BaseUIParameters uiParameters, int position, int columnPosition) {
        }

        @Override
        public BaseUIParameters getUIParameters(String sectionId) {
            return null;
        }
    }
}
