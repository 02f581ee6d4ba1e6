/*
 * Draws a horizontal seek bar over a whole-number range, with a filled circle above the thumb that
 * shows the current number, and lets the user drag the thumb. The track and bubble geometry are
 * computed from the view's width, padding and display density on each draw and each touch. Touch
 * positions are mapped back onto the range and clamped, and every change goes through setProgress,
 * which repaints. The release listener runs once per press, and only if the finger is lifted; a
 * cancelled gesture clears the drag state without reporting.
 */
package com.telvator.herolife.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telvator.herolife.R;

/**
 * Horizontal seek bar for whole numbers (by default 16..30 °C) with a bubble above the thumb that
 * shows the value. The end listener is called when the user lets go of the thumb.
 */
public class BubbleSeekBar extends View {

    public interface OnProgressEndListener {
        void onProgressEnd(int progress);
    }

    private int min;
    private int max;
    /**
     * Always kept within min..max, because both the constructor and setProgress pass values
     * through clamp.
     */
    private int progress;
    /**
     * Set on ACTION_DOWN so that a later UP or CANCEL knows it ends a press that this view
     * started.
     */
    private boolean dragging;
    private OnProgressEndListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int trackColor;
    private final int bubbleColor;
    private final float density;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        // min and max are read before progress, because clamp uses them to bound the attribute's
        // value.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BubbleSeekBar);
        min = a.getInt(R.styleable.BubbleSeekBar_min, 16);
        max = a.getInt(R.styleable.BubbleSeekBar_max, 30);
        // 23 is the temperature the air-condition screen shows before any state arrives
        progress = clamp(a.getInt(R.styleable.BubbleSeekBar_progress, 23));
        trackColor = a.getColor(R.styleable.BubbleSeekBar_track_color, Color.LTGRAY);
        bubbleColor = a.getColor(R.styleable.BubbleSeekBar_bubble_color, Color.rgb(0x1E, 0x88, 0xE5));
        a.recycle();
        paint.setTextAlign(Paint.Align.CENTER);
        // Text size is 12 dp converted to pixels with the display density; it is not scaled by the
        // user's font setting.
        paint.setTextSize(12 * density);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = clamp(progress);
        invalidate();
    }

    public void setOnProgressEndListener(OnProgressEndListener listener) {
        this.listener = listener;
    }

    /**
     * Pins a value into min..max. For example, with the default 16..30, an input of 40 gives 30
     * and 5 gives 16.
     */
    private int clamp(int value) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * The track is inset by the bubble radius on each side, so the bubble stays whole inside the
     * padding when the thumb sits at either end.
     */
    private float trackLeft() {
        return getPaddingLeft() + bubbleRadius();
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - bubbleRadius();
    }

    private float bubbleRadius() {
        return 14 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is the bubble diameter (28 dp) plus 24 dp for the track area, plus vertical
        // padding; resolveSize lets an exact or smaller parent spec override it.
        int height = (int) (bubbleRadius() * 2 + 24 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = trackLeft();
        float right = trackRight();
        float trackY = getHeight() - getPaddingBottom() - 12 * density;
        // Places the thumb at the linear position of progress in the range. With 16..30 and
        // progress 23, the fraction is 7/14 = 0.5, so the thumb sits halfway between left and
        // right.
        float thumbX = left + (right - left) * (progress - min) / (float) (max - min);
        paint.setStrokeWidth(4 * density);
        paint.setColor(trackColor);
        canvas.drawLine(left, trackY, right, trackY, paint);
        paint.setColor(bubbleColor);
        canvas.drawLine(left, trackY, thumbX, trackY, paint);
        canvas.drawCircle(thumbX, trackY, 8 * density, paint);
        // the bubble with the value, above the thumb
        float bubbleY = getPaddingTop() + bubbleRadius();
        canvas.drawCircle(thumbX, bubbleY, bubbleRadius(), paint);
        paint.setColor(Color.WHITE);
        // Subtracting half of descent + ascent centres the digits vertically on bubbleY, because
        // ascent is negative.
        canvas.drawText(String.valueOf(progress), thumbX, bubbleY - (paint.descent() + paint.ascent()) / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the press itself moves the thumb
            case MotionEvent.ACTION_MOVE:
                // Uses the same inset track as onDraw, so a touch lands on the value drawn at that
                // x. The width check avoids dividing by zero before layout or when the view is
                // narrower than two bubble radii.
                float width = trackRight() - trackLeft();
                if (width > 0) {
                    // The inverse of the onDraw mapping, rounded to the nearest step. With a 200
                    // px track, a touch 100 px from its left end on 16..30 gives 16 + round(0.5 *
                    // 14) = 23. Touches beyond the ends are clamped by setProgress.
                    setProgress(min + Math.round((event.getX() - trackLeft()) / width * (max - min)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The check keeps an UP or CANCEL without a preceding DOWN from releasing the
                // parent's intercept or calling the listener.
                if (dragging) {
                    dragging = false;
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
                    if (listener != null && event.getAction() == MotionEvent.ACTION_UP) listener.onProgressEnd(progress);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
