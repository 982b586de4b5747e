// Stand-in for the SlidingMenu library's SlidingMenu: attached to an activity it takes the
// activity's content into itself, keeps a menu layout behind it, and showMenu slides the content
// aside (to the left for a RIGHT menu) by the behind width to show the menu beside it; showContent
// slides it back. While the menu shows, a tap on the content shows the content again. Shadow, fade
// and touch mode are kept only: there is no shadow, fade or swipe-to-open.
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    /** The menu is on the right of the content. */
    public static final int RIGHT = 1;
    /** Only the activity's content slides, not its title. */
    public static final int SLIDING_CONTENT = 1;
    /** Opening by a swipe from the content's edge. */
    public static final int TOUCHMODE_MARGIN = 0;

    private static final int SLIDE_MILLIS = 250;

    private final FrameLayout behind;
    private final FrameLayout above;
    private int mode = RIGHT;
    private int behindWidth = LayoutParams.MATCH_PARENT;
    private int shadowWidth;
    private float fadeDegree;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private boolean menuShowing;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        behind.setVisibility(GONE);
        above = new FrameLayout(context) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent event) {
                return menuShowing;
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                if (menuShowing && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    showContent();
                }
                return menuShowing;
            }
        };
        addView(behind, behindLayoutParams());
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMode(int mode) {
        this.mode = mode;
        behind.setLayoutParams(behindLayoutParams());
    }

    /** In pixels. */
    public void setBehindWidth(int width) {
        behindWidth = width;
        behind.setLayoutParams(behindLayoutParams());
    }

    public void setShadowWidth(int width) {
        shadowWidth = width;
    }

    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    /**
     * Moves the views of the activity's content into this menu's content and puts this menu in
     * their place. Call after setContentView. The only style is SLIDING_CONTENT.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        while (content.getChildCount() > 0) {
            final View child = content.getChildAt(0);
            content.removeViewAt(0);
            above.addView(child, child.getLayoutParams());
        }
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Inflates the layout as the menu, in place of any earlier one. */
    public void setMenu(int layoutResId) {
        behind.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, behind, true);
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void showMenu() {
        if (menuShowing) {
            return;
        }
        menuShowing = true;
        behind.setVisibility(VISIBLE);
        final int width = (behindWidth > 0 ? behindWidth : getWidth());
        above.animate().translationX(mode == RIGHT ? -width : width).setDuration(SLIDE_MILLIS).setListener(null);
    }

    public void showContent() {
        if (!menuShowing) {
            return;
        }
        menuShowing = false;
        above.animate().translationX(0).setDuration(SLIDE_MILLIS).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!menuShowing) {
                    behind.setVisibility(GONE);
                }
            }
        });
    }

    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    private LayoutParams behindLayoutParams() {
        return new LayoutParams(behindWidth, LayoutParams.MATCH_PARENT,
                                (mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP);
    }
}
