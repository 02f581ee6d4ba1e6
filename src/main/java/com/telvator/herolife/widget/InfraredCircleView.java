/*
 * Draws a bitmap centred inside the base circle view, choosing the checked image while the circle
 * is filled and the unchecked one otherwise. init reads two raw image resources and a stroke width
 * from XML attributes and gives the base view a default stroke width. onSizeChanged sizes one
 * square target rectangle per image from the base view's radius and centre. onDraw scales the
 * chosen bitmap into that rectangle after the base class has drawn. The checked/unchecked colour
 * and checkable accessors are aliases for the base view's fill colour, stroke colour and fill
 * flag.
 */
package com.telvator.herolife.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.telvator.herolife.R;
import com.telvator.herolife.utils.SystemRes;

import java.io.IOException;
import java.io.InputStream;

public class InfraredCircleView extends CircleView {

    private BitmapDrawable checkedSrc;
    private BitmapDrawable uncheckedSrc;
    /**
     * Set only from styleable index 3 and separate from the base view's stroke width. Only this
     * field is subtracted when sizing the image rectangles.
     */
    private float strokeWidth;
    /**
     * The two rectangles always receive identical bounds in onSizeChanged, and only the one
     * matching the fill state is used in onDraw.
     */
    private RectF checkedRectF;
    private RectF uncheckedRectF;

    public InfraredCircleView(Context context) {
        super(context);
        init(context, null);
    }

    public InfraredCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public InfraredCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.InfraredCircleView);
            int count = typedArray.getIndexCount();
            // getIndexCount covers only the attributes actually present in the XML, so an unset
            // image leaves its drawable null and nothing is drawn for that state.
            for (int i = 0; i < count; i++) {
                int attr = typedArray.getIndex(i);
                // indices within the InfraredCircleView styleable
                switch (attr) {
                    case 0:
                        int checkedId = typedArray.getResourceId(attr, 0);
                        checkedSrc = decodeRaw(checkedId);
                        break;
                    case 1:
                        int uncheckedId = typedArray.getResourceId(attr, 0);
                        uncheckedSrc = decodeRaw(uncheckedId);
                        break;
                    case 3:
                        strokeWidth = typedArray.getDimension(attr, 0);
                        break;
                    default:
                        break;
                }
            }
            // Recycling returns the TypedArray to the framework pool, so it must not be read after
            // this point.
            typedArray.recycle();
        }
        // The base view's stroke width defaults to two density-scaled pixels when still 0, for
        // example 4 px at density 2.0.
        if (getStrokeWidth() == 0) {
            setStrokeWidth(SystemRes.getDensity() * 2);
        }
        checkedRectF = new RectF();
        uncheckedRectF = new RectF();
    }

    /**
     * Decodes a raw resource into a BitmapDrawable. The stream is closed in finally whether
     * decoding succeeds or throws, and a failure while closing is ignored.
     */
    private BitmapDrawable decodeRaw(int id) {
        InputStream is = getResources().openRawResource(id);
        try {
            return new BitmapDrawable(getResources(), is);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The image inset is 10 dp plus this view's stroke width. For example, at density 2,
        // radius 100 and strokeWidth 4: padding 20 gives drawRadius 76, a 152 px square around the
        // centre.
        float padding = SystemRes.getDensity() * 10f;
        float drawRadius = getRadius() - padding;
        if (!isFill()) {
            // 空心圆，要考虑stroke width
            drawRadius = drawRadius - strokeWidth;
        } else {
            drawRadius = drawRadius - strokeWidth;
        }
        checkedRectF.set(getCenterX() - drawRadius,
                getCenterY() - drawRadius,
                getCenterX() + drawRadius,
                getCenterY() + drawRadius);

        uncheckedRectF.set(getCenterX() - drawRadius,
                getCenterY() - drawRadius,
                getCenterX() + drawRadius,
                getCenterY() + drawRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The save/restore pair leaves the canvas state as the base class left it for anything
        // drawn afterwards.
        canvas.save();
        if (isFill()) {
            if (checkedSrc != null) {
                // A null source rectangle scales the whole bitmap into the target rectangle, and a
                // missing drawable for the current state just skips the image.
                canvas.drawBitmap(checkedSrc.getBitmap(), null, checkedRectF, null);
            }
        } else {
            if (uncheckedSrc != null) {
                canvas.drawBitmap(uncheckedSrc.getBitmap(), null, uncheckedRectF, null);
            }
        }
        canvas.restore();
    }

    public Drawable getCheckedSrc() {
        return checkedSrc;
    }

    public void setCheckedSrc(BitmapDrawable checkedSrc) {
        this.checkedSrc = checkedSrc;
    }

    public Drawable getUncheckedSrc() {
        return uncheckedSrc;
    }

    public void setUncheckedSrc(BitmapDrawable uncheckedSrc) {
        this.uncheckedSrc = uncheckedSrc;
    }

    /**
     * Checked colour maps to the base fill colour and unchecked colour to the stroke colour.
     * Changing checkable flips isFill, which also picks which bitmap onDraw uses.
     */
    public @ColorInt int getCheckedColor() {
        return getFillColor();
    }

    public void setCheckedColor(@ColorInt int checkedColor) {
        setFillColor(checkedColor);
    }

    public @ColorInt int getUncheckedColor() {
        return getStrokeColor();
    }

    public void setUncheckedColor(@ColorInt int uncheckedColor) {
        setStrokeColor(uncheckedColor);
    }

    public boolean isCheckable() {
        return isFill();
    }

    public void setCheckable(boolean checkable) {
        setIsFill(checkable);
    }
}
