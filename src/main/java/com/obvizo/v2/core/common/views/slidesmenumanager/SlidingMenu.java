/*
 * Wraps an activity's content in a frame that also holds a black dim layer and a fixed-width side
 * menu. attachToActivity should run before setMenu, so the menu is added after the content and the
 * dim and is drawn above them. setMode and setBehindWidthRes must come before setMenu, and
 * showMenu needs a menu to be set. showMenu slides the menu in from off-screen and shows the dim
 * at the fade degree, while a tap on the dim or showContent hides both at once. While the menu
 * shows, a shadow strip is drawn along its inner edge.
 */
package com.obvizo.v2.core.common.views.slidesmenumanager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A menu that slides in over a side of an activity's content: showMenu() (or, in TOUCHMODE_MARGIN,
 * a drag from that edge) brings it in with a shadow on its inner edge and the content dimmed by the
 * fade degree; a tap on the content puts it away.
 */
public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;
    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;

    private int mMode = LEFT;
    private int mTouchModeAbove = TOUCHMODE_MARGIN;
    /**
     * The shadow width in pixels also sets the drag zone: a drag must start within two shadow
     * widths of the edge and move more than one width inward.
     */
    private int mShadowWidth;
    private Drawable mShadowDrawable;
    private int mBehindWidth;
    /**
     * The dim's alpha while the menu shows: 0 means no dimming and 1 means fully black.
     */
    private float mFadeDegree;
    private View mMenu;
    private final View mDim;
    private boolean mMenuShowing;
    private float mDownX;

    public SlidingMenu(Context context) {
        super(context);
        mDim = new View(context);
        mDim.setBackgroundColor(Color.BLACK);
        mDim.setVisibility(GONE);
        mDim.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showContent();
            }
        });
        setWillNotDraw(false);
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setTouchModeAbove(int touchMode) {
        mTouchModeAbove = touchMode;
    }

    public void setShadowWidthRes(int dimenRes) {
        mShadowWidth = getResources().getDimensionPixelSize(dimenRes);
    }

    public void setShadowDrawable(int drawableRes) {
        mShadowDrawable = getResources().getDrawable(drawableRes);
    }

    public void setBehindWidthRes(int dimenRes) {
        mBehindWidth = getResources().getDimensionPixelSize(dimenRes);
    }

    public void setFadeDegree(float fadeDegree) {
        mFadeDegree = fadeDegree;
    }

    /** Takes the activity's content (SLIDING_CONTENT) or its whole window (SLIDING_WINDOW) under this menu. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup parent = slideStyle == SLIDING_CONTENT ? (ViewGroup) activity.findViewById(android.R.id.content)
                : (ViewGroup) activity.getWindow().getDecorView();
        // Only the parent's first child is moved into this frame; this frame is then added to the
        // parent last.
        View content = parent.getChildAt(0);
        parent.removeView(content);
        addView(content);
        // The dim is placed above the content, so it both darkens it and catches the tap that
        // closes the menu.
        addView(mDim, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View menu) {
        if (mMenu != null) {
            removeView(mMenu);
        }
        mMenu = menu;
        menu.setVisibility(GONE);
        // Width and side are read now, so later setMode or setBehindWidthRes calls do not change a
        // menu that is already added.
        addView(menu, new LayoutParams(mBehindWidth, LayoutParams.MATCH_PARENT, mMode == RIGHT ? Gravity.RIGHT : Gravity.LEFT));
    }

    public void showMenu() {
        mMenuShowing = true;
        mDim.setAlpha(mFadeDegree);
        mDim.setVisibility(VISIBLE);
        mMenu.setVisibility(VISIBLE);
        // The menu starts one width off-screen on its side and animates to 0. Example: a LEFT menu
        // 300 px wide starts at -300.
        mMenu.setTranslationX(mMode == RIGHT ? mBehindWidth : -mBehindWidth);
        mMenu.animate().translationX(0).start();
        invalidate();
    }

    public void showContent() {
        mMenuShowing = false;
        // Hides at once, with no slide-out animation.
        mDim.setVisibility(GONE);
        mMenu.setVisibility(GONE);
        invalidate();
    }

    public boolean isMenuShowing() {
        return mMenuShowing;
    }

    /** In TOUCHMODE_MARGIN, a drag that starts at the menu's edge opens it. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // There is no intercept while the menu shows, so the dim receives the closing tap.
        if (mMenuShowing || mTouchModeAbove != TOUCHMODE_MARGIN || mMenu == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Example with a 10 px shadow, LEFT: a down at x 15 counts as starting from the edge,
            // and a move to x 26, 11 px inward, opens the menu.
            boolean fromEdge = mMode == RIGHT ? mDownX > getWidth() - 2 * mShadowWidth : mDownX < 2 * mShadowWidth;
            float inward = mMode == RIGHT ? mDownX - event.getX() : event.getX() - mDownX;
            if (fromEdge && inward > mShadowWidth) {
                showMenu();
                // Returning true takes the rest of the gesture away from the children.
                return true;
            }
        }
        return false;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mMenuShowing && mShadowDrawable != null) {
            // The menu's inner edge includes its current translation. A RIGHT menu's shadow lies
            // to the left of that edge, and a LEFT menu's lies to the right.
            int edge = (int) (mMode == RIGHT ? mMenu.getLeft() + mMenu.getTranslationX() : mMenu.getRight() + mMenu.getTranslationX());
            mShadowDrawable.setBounds(mMode == RIGHT ? edge - mShadowWidth : edge, 0, mMode == RIGHT ? edge : edge + mShadowWidth, getHeight());
            mShadowDrawable.draw(canvas);
        }
    }
}
