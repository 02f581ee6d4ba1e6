/*
 * Draws a round gauge for one value. The value sets the length of an arc on a 270° track, and the
 * text in the middle is handed to a Digital painter. setValue stores the number both here and in
 * the painter, and setMax changes only the arc scale. Because onDraw computes the arc fraction
 * each frame from value and max, setting them in either order gives the same picture.
 * onSizeChanged sizes the arc square and passes the view size on to the painter.
 */
package com.telvator.herolife.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.telvator.herolife.R;
import com.telvator.herolife.widget.painter.digital.Digital;
import com.telvator.herolife.widget.painter.digital.DigitalImp;

/**
 * Dial for one reading: a 270° track, an arc in the progress colour for value/max, and in the
 * middle the value with its units and grade. Value and max may be set in either order.
 */
public class VelocimeterView extends View {

    /**
     * Canvas angles start at 3 o'clock and run clockwise, so 135° is the lower left. A 270° sweep
     * ends at the lower right (405°, i.e. 45°), which leaves the gap at the bottom.
     */
    private static final float START_ANGLE = 135;
    private static final float SWEEP_ANGLE = 270;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private final Digital digital;
    private float value;
    private int max;

    public VelocimeterView(Context context) {
        this(context, null);
    }

    public VelocimeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VelocimeterView);
        trackPaint.setColor(a.getColor(R.styleable.VelocimeterView_internal_velocimeter_color, Color.argb(0x55, 0xFF, 0xFF, 0xFF)));
        progressPaint.setColor(a.getColor(R.styleable.VelocimeterView_external_progress_color, Color.WHITE));
        int digitColor = a.getColor(R.styleable.VelocimeterView_digital_number_color, Color.WHITE);
        max = a.getInt(R.styleable.VelocimeterView_max, 100);
        String units = a.getString(R.styleable.VelocimeterView_units);
        a.recycle();
        // Both arcs share the same style and 8 dp width, so the progress arc lies exactly over the
        // track.
        for (Paint paint : new Paint[]{trackPaint, progressPaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(8 * density);
        }
        digital = new DigitalImp(digitColor, context, (int) (12 * density), (int) (40 * density), (int) (14 * density), units);
    }

    public void setValue(float value) {
        this.value = value;
        digital.setValue(value);
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setGrade(String grade) {
        digital.setGrade(grade);
        invalidate();
    }

    public void setUnits(String units) {
        digital.setUnits(units);
        invalidate();
    }

    public void setExternalProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Insetting by the full stroke width on each side, while a stroke extends only half its
        // width outward, leaves a half-stroke margin. For example, a 200 x 200 view at density 2
        // gives side 200 - 32 = 168.
        float inset = progressPaint.getStrokeWidth();
        float side = Math.min(w, h) - 2 * inset;
        arcRect.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        digital.onSizeChanged(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        // The ratio is clamped to 0..1, so out-of-range values draw an empty or full arc, and a
        // max of 0 or below draws none. For example, value 30 with max 120 gives 0.25, a sweep of
        // 67.5°.
        float fraction = max > 0 ? Math.max(0, Math.min(1, value / max)) : 0;
        // Skipping a zero-length sweep avoids drawing a lone round cap dot at the start.
        if (fraction > 0) canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE * fraction, false, progressPaint);
        digital.draw(canvas);
    }
}
