// Stand-in for the me.crosswall coverflow library's PagerContainer: a frame that holds a ViewPager and lets its side pages show.
package me.crosswall.lib.coverflow.core;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class PagerContainer extends FrameLayout {
    private ViewPager pager;

    public PagerContainer(Context context) {
        this(context, null);
    }

    public PagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
    }

    /** The ViewPager child; one filling the frame is added when the layout has none. */
    public ViewPager getViewPager() {
        if (pager == null) {
            for (int i = 0; i < getChildCount() && pager == null; i++) {
                if (getChildAt(i) instanceof ViewPager) pager = (ViewPager) getChildAt(i);
            }
            if (pager == null) {
                pager = new ViewPager(getContext());
                addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
        return pager;
    }

    /** Touches on the side pages, outside the pager's own bounds, are passed on to the pager. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        ViewPager p = getViewPager();
        ev.offsetLocation(-p.getLeft(), -p.getTop());
        return p.dispatchTouchEvent(ev);
    }
}
