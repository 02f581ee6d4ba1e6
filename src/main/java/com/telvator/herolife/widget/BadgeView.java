/*
 * A TextView drawn as a red rounded badge with white 11sp text, hidden until show() is called. The
 * wrapping happens on the first show(); later calls only make the badge visible. setBadgePosition
 * maps a POSITION_ constant to FrameLayout gravity and reapplies it once the badge is attached,
 * and change() swaps the text.
 */
package com.telvator.herolife.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small text badge laid over a target view. On the first show() the target is wrapped in a
 * FrameLayout that takes its place (and its layout params and id) in the parent, and the badge
 * is added on top of it at the chosen corner.
 */
public class BadgeView extends TextView {

    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    private final View target;
    private int badgePosition = POSITION_TOP_RIGHT;

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        // Sizes are given in dp and converted with the screen density; a density of 2 gives a 16
        // px corner radius and 8 px side padding.
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(8 * density);
        setBackgroundDrawable(background);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        int pad = (int) (4 * density);
        setPadding(pad, 0, pad, 0);
        setVisibility(GONE);
    }

    public void setBadgePosition(int position) {
        badgePosition = position;
        // Before attachment there are no layout params to replace; attach() applies the position
        // itself.
        if (getParent() != null) setLayoutParams(badgeParams());
    }

    public void show() {
        // A null parent means the badge was never attached, so the wrapping happens only once.
        if (getParent() == null) attach();
        setVisibility(VISIBLE);
    }

    /**
     * Sets a new text with a short fade-in.
     */
    public void change(String text) {
        setText(text);
        // A hidden badge only gets the new text, without animation.
        if (getVisibility() == VISIBLE) {
            AlphaAnimation fade = new AlphaAnimation(0f, 1f);
            fade.setDuration(200);
            startAnimation(fade);
        }
    }

    private void attach() {
        ViewGroup parent = (ViewGroup) target.getParent();
        // If the target has no parent yet, nothing is wrapped and the badge stays detached,
        // although show() still marks it visible.
        if (parent == null) return;
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeViewAt(index);
        FrameLayout container = new FrameLayout(getContext());
        // The container takes the target's id, so lookups by that id now find the FrameLayout
        // instead of the target.
        container.setId(target.getId());
        parent.addView(container, index, params);
        container.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this, badgeParams());
    }

    private FrameLayout.LayoutParams badgeParams() {
        int gravity;
        switch (badgePosition) {
            case POSITION_TOP_LEFT: gravity = Gravity.TOP | Gravity.LEFT; break;
            case POSITION_BOTTOM_LEFT: gravity = Gravity.BOTTOM | Gravity.LEFT; break;
            case POSITION_BOTTOM_RIGHT: gravity = Gravity.BOTTOM | Gravity.RIGHT; break;
            case POSITION_CENTER: gravity = Gravity.CENTER; break;
            // Any value other than the constants falls back to top right, the default position.
            default: gravity = Gravity.TOP | Gravity.RIGHT; break;
        }
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
    }
}
