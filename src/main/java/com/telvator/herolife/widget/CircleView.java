/*
 * Draws a single centred circle sized to the smaller view dimension, either filled or as a ring.
 * The attributes are read once in init, which all three constructors call. Centre and radius are
 * recomputed in onSizeChanged and used by onDraw. Each setter stores its value and invalidates so
 * the next frame reflects it.
 */
package com.telvator.herolife.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.telvator.herolife.R;

/**
 * A circle of radius min(w,h)/2: filled with the fill colour, or a ring in the stroke colour. Its
 * attributes are those of VerticalOvalView: fill flag, fill colour, stroke colour, stroke width.
 */
public class CircleView extends View {

    private boolean isFill;
    private int fillColor = Color.WHITE;
    private int strokeColor = Color.WHITE;
    private float strokeWidth;
    /**
     * This field and both centre fields stay 0 until the first onSizeChanged, so their getters
     * return 0 before layout.
     */
    private float radius;
    private float centerX;
    private float centerY;
    private Paint paint;

    public CircleView(Context context) {
        super(context);
        init(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleView);
        isFill = typedArray.getBoolean(R.styleable.CircleView_circle_fill, false);
        fillColor = typedArray.getColor(R.styleable.CircleView_circle_fill_color, fillColor);
        strokeColor = typedArray.getColor(R.styleable.CircleView_circle_stroke_color, strokeColor);
        // The default width of 0 gives a hairline ring in stroke mode, as Paint draws a zero
        // stroke width one pixel wide.
        strokeWidth = typedArray.getDimension(R.styleable.CircleView_circle_stroke_width, 0);
        typedArray.recycle();
        // One Paint is shared by both modes; onDraw sets the style and colour each time, because
        // either mode may follow the other after setIsFill.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2f;
        centerY = h / 2f;
        // Using the smaller side keeps the circle inside a non-square view. For example, a 200 x
        // 100 view gives centre (100, 50) and radius 50.
        radius = Math.min(w, h) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isFill) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fillColor);
            canvas.drawCircle(centerX, centerY, radius, paint);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(strokeColor);
            paint.setStrokeWidth(strokeWidth);
            // A stroke is centred on its path, so drawing at radius - strokeWidth keeps the outer
            // edge strokeWidth/2 inside the view. For example, radius 50 and width 4 draw the ring
            // path at 46, and its outer edge lies at 48.
            canvas.drawCircle(centerX, centerY, radius - strokeWidth, paint);
        }
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        // The width only affects drawing while in ring mode; fill mode ignores it.
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    public float getRadius() {
        return radius;
    }

    public boolean isFill() {
        return isFill;
    }

    public void setIsFill(boolean isFill) {
        this.isFill = isFill;
        invalidate();
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        invalidate();
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        invalidate();
    }
}
