/*
 * Implements a pattern lock on a square grid of circles. onSizeChanged lays out the circle
 * centres, and onTouchEvent adds each circle the finger enters to the chosen list, in the order
 * reached. On lift it compares that list with the answer, counts down the remaining tries on a
 * mismatch and reports to the listener. onDraw paints the grid and path from the shared chosen and
 * failed state. A delayed reset task clears that state, and a new press cancels and runs that task
 * at once.
 */
package com.telvator.herolife.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.telvator.herolife.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pattern lock: a count x count grid (3 x 3 by default) of blocks with ids 1..count*count, row by
 * row. Each block the finger reaches is reported once; on lift the drawn ids are compared with the
 * answer. A mismatch uses up one try, and when none is left the listener hears of it. The grid
 * clears itself shortly after each gesture.
 */
public class GestureLockViewGroup extends RelativeLayout {

    public interface OnGestureLockViewListener {
        void onBlockSelected(int cId);

        void onGestureEvent(boolean matched);

        void onUnmatchedExceedBoundary();
    }

    /**
     * Clamped to at least 1 when read, so the grid always has a block and the cell size division
     * is finite.
     */
    private int count;
    /**
     * The number of mismatches still allowed. It is decremented on each mismatched lift while
     * above 0, and setUnMatchExceedBoundary sets it back.
     */
    private int tryTimes;
    private int colorInner;
    private int colorOuter;
    private int colorFingerOn;
    private int colorFingerUp;
    private boolean closePath;
    private List<Integer> answer = new ArrayList<>();
    /**
     * Holds 1-based block ids in the order they were reached; each id appears at most once, which
     * the contains check in onTouchEvent ensures.
     */
    private final List<Integer> chosen = new ArrayList<>();
    private OnGestureLockViewListener listener;

    /**
     * These arrays are null until the first onSizeChanged; onDraw and onTouchEvent both return
     * early while they are null.
     */
    private float[] centerX;
    private float[] centerY;
    private float radius;
    private float fingerX, fingerY;
    private boolean fingerDown;
    /** true from a mismatched lift until the grid clears: the blocks are then drawn in colorFingerUp */
    private boolean failed;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Clears the selection and the failure colour. It runs both delayed after a lift and directly
     * at the start of the next press.
     */
    private final Runnable reset = new Runnable() {
        @Override
        public void run() {
            chosen.clear();
            failed = false;
            invalidate();
        }
    };

    public GestureLockViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GestureLockViewGroup);
        colorInner = a.getColor(R.styleable.GestureLockViewGroup_color_no_finger_inner_circle, Color.WHITE);
        colorOuter = a.getColor(R.styleable.GestureLockViewGroup_color_no_finger_outer_circle, Color.LTGRAY);
        colorFingerOn = a.getColor(R.styleable.GestureLockViewGroup_color_finger_on, Color.rgb(0x1E, 0x88, 0xE5));
        colorFingerUp = a.getColor(R.styleable.GestureLockViewGroup_color_finger_up, Color.RED);
        count = Math.max(1, a.getInt(R.styleable.GestureLockViewGroup_count, 3));
        // two tries: the setup screen's first draw and its confirmation
        tryTimes = a.getInt(R.styleable.GestureLockViewGroup_tryTimes, 2);
        a.recycle();
        // A RelativeLayout skips onDraw by default, so this is needed for the grid to appear.
        setWillNotDraw(false);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Whether the lines joining the chosen blocks are drawn. */
    public void setClosePath(boolean closePath) {
        this.closePath = closePath;
        invalidate();
    }

    public void setAnswer(List<Integer> answer) {
        this.answer = answer;
    }

    public void setUnMatchExceedBoundary(int boundary) {
        tryTimes = boundary;
    }

    /** The tries left before onUnmatchedExceedBoundary. */
    public int getUnMatchExceedBoundary() {
        return tryTimes;
    }

    public void setOnGestureLockViewListener(OnGestureLockViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The grid is a centred square cut from the larger axis. For w = 300, h = 400 and count 3,
        // cell = 100 and radius = 25, and block 5 (i = 4) gets centre (0 + 100 * 1.5, 50 + 100 *
        // 1.5) = (150, 200).
        float side = Math.min(w, h);
        float cell = side / count;
        radius = cell / 4;
        centerX = new float[count * count];
        centerY = new float[count * count];
        for (int i = 0; i < count * count; i++) {
            centerX[i] = (w - side) / 2 + cell * (i % count + 0.5f);
            centerY[i] = (h - side) / 2 + cell * (i / count + 0.5f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (centerX == null) return;
        int active = failed ? colorFingerUp : colorFingerOn;
        paint.setStrokeWidth(radius / 8);
        for (int i = 0; i < centerX.length; i++) {
            // chosen holds 1-based ids, so index i is looked up as i + 1; the path loop below
            // converts ids back with - 1.
            boolean on = chosen.contains(i + 1);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(on ? active : colorOuter);
            canvas.drawCircle(centerX[i], centerY[i], radius, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(on ? active : colorInner);
            canvas.drawCircle(centerX[i], centerY[i], radius / 3, paint);
        }
        if (closePath && !chosen.isEmpty()) {
            paint.setColor(active);
            paint.setStrokeWidth(radius / 6);
            for (int i = 1; i < chosen.size(); i++) {
                int from = chosen.get(i - 1) - 1, to = chosen.get(i) - 1;
                canvas.drawLine(centerX[from], centerY[from], centerX[to], centerY[to], paint);
            }
            // While the finger is down, an extra segment follows it from the last chosen block.
            if (fingerDown) {
                int last = chosen.get(chosen.size() - 1) - 1;
                canvas.drawLine(centerX[last], centerY[last], fingerX, fingerY, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (centerX == null) return false;
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Removes any reset still pending from the previous gesture and applies it now, so
                // the old path and red state do not show during the new press or clear it part way
                // through.
                removeCallbacks(reset);
                reset.run();
                fingerDown = true;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the first block may be under the finger already
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < centerX.length; i++) {
                    float dx = fingerX - centerX[i], dy = fingerY - centerY[i];
                    // A block is hit when the finger lies within the outer ring's radius, using
                    // squared distances to avoid a square root. Already chosen blocks are skipped,
                    // so each is reported to onBlockSelected at most once per gesture.
                    if (dx * dx + dy * dy <= radius * radius && !chosen.contains(i + 1)) {
                        chosen.add(i + 1);
                        if (listener != null) listener.onBlockSelected(i + 1);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                fingerDown = false;
                // A cancel, or a lift with nothing chosen, gives no verdict and uses no try; only
                // the visual reset follows.
                if (event.getAction() == MotionEvent.ACTION_UP && !chosen.isEmpty()) {
                    boolean matched = matches();
                    failed = !matched;
                    // The guard keeps tries from going below 0. Once they reach 0, each further
                    // mismatch calls onUnmatchedExceedBoundary again.
                    if (!matched && tryTimes > 0) tryTimes--;
                    if (listener != null) {
                        listener.onGestureEvent(matched);
                        if (!matched && tryTimes == 0) listener.onUnmatchedExceedBoundary();
                    }
                }
                invalidate();
                // The result stays visible for 600 ms before the grid clears.
                postDelayed(reset, 600);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean matches() {
        // List.equals requires the same ids in the same order and the same length, so a path that
        // is correct but drawn in reverse fails. A null or empty answer never matches.
        return answer != null && !answer.isEmpty() && answer.equals(chosen);
    }
}
