/*
 * Tells vertical pull-to-refresh drags apart from sideways swipes, so horizontally scrolling
 * children keep the gesture. On each touch down it stores the start point. On each move it
 * compares the distance travelled on the two axes until the motion exceeds the touch slop, mostly
 * sideways. From then on, and until the next down, it declines to intercept, and otherwise defers
 * to SwipeRefreshLayout's own interception.
 */
package com.telvator.herolife.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A SwipeRefreshLayout that leaves mostly horizontal drags to its children (the home screen's
 * cover-flow pager) and only takes vertical pulls.
 */
public class DiySwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * The platform's scaled touch slop: the distance a finger must move before the motion counts
     * as a drag.
     */
    private final int touchSlop;
    private float startX, startY;
    private boolean horizontalDrag;

    public DiySwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public DiySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                // Cleared on each new press, so the sideways decision lasts only for one gesture.
                horizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a gesture is judged sideways, the super call is skipped, so the refresh
                // layout never steals it part way through.
                if (horizontalDrag) return false;
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                // Both conditions are needed. For example, with a slop of 16, a move of dx 20 and
                // dy 5 is claimed as sideways, while dx 20 and dy 30 goes on to the normal
                // vertical handling.
                if (dx > touchSlop && dx > dy) {
                    horizontalDrag = true;
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
