/*
 * Draws a vertical capsule: two semicircles of equal radius joined by straight sides, either
 * filled solid or outlined. init reads the optional XML attributes and creates the reusable paint
 * and arc bounds. onSizeChanged turns the padded content box into a radius, the two circle centers
 * and the arc rectangles. onDraw only reads those cached values, so it depends on onSizeChanged
 * having run first. A layout whose content height is less than its width is rejected with an
 * exception.
 */
package com.telvator.herolife.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.telvator.herolife.R;
import com.telvator.herolife.utils.SystemRes;

/**
 * @描述： 竖椭圆 View，宽不能大于高
 **/
public class VerticalOvalView extends View {

    private int fillColor;
    private int strokeColor;

    // 是否填充圆形
    private boolean isFill;
    // 边框宽度
    private float strokeWidth;

    // 画笔
    private Paint paint;
    // 上部圆外接正方形的区域
    private RectF topRect;
    // 底部圆外接正方形的区域
    private RectF bottomRect;

    // 上部圆的圆心 Y轴坐标
    private float topY;
    // 底部圆的圆心 Y轴坐标
    private float bottomY;
    // 两个圆的圆心 X轴坐标，两个圆的圆心 X轴坐标相同
    private float centerX;
    // 两个圆的半径，两个圆的半径相同
    private float radius;

    public VerticalOvalView(Context context) {
        super(context);
        init(context, null);
    }

    public VerticalOvalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public VerticalOvalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 初始化属性 view 属性
     *
     * @param context
     * @param attrs
     */
    private void init(Context context, @Nullable AttributeSet attrs) {
        // With no attrs, the fields keep Java defaults: outline mode, both colors 0 (fully
        // transparent) and stroke width 0.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VerticalOvalView);
            int indexCount = typedArray.getIndexCount();
            int attr;
            for (int i = 0; i < indexCount; i++) {
                attr = typedArray.getIndex(i);
                // 索引依次为：是否填充、填充颜色、边框颜色、边框宽度
                switch (attr) {
                    case 0:
                        isFill = typedArray.getBoolean(attr, false);
                        break;
                    case 1:
                        fillColor = typedArray.getColor(attr, Color.BLUE);
                        break;
                    case 2:
                        strokeColor = typedArray.getColor(attr, Color.GRAY);
                        break;
                    case 3:
                        strokeWidth = typedArray.getDimension(attr, 2 * SystemRes.getDensity());
                        break;
                    default:
                        break;
                }
            }
            // The TypedArray must be recycled once read, because the framework reuses these
            // arrays.
            typedArray.recycle();
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);

        topRect = new RectF();
        bottomRect = new RectF();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float paddingLeft = getPaddingLeft();
        float paddingTop = getPaddingTop();
        float width = getWidth() - getPaddingRight() - getPaddingLeft();
        float height = getHeight() - getPaddingBottom() - getPaddingTop();
        // The check runs at layout time, so a content box of, say, 100 wide and 80 high throws
        // while the view is being sized.
        if (height < width) {
            throw new RuntimeException("Height does not allow less than width!");
        }

        // 这里 strokeWidth 有点难理解，如果传入的不是填充，那么就需要先减去 strokeWidth 画内圆，相当于是一个填充的内圆，
        // 再给内圆外面包一个 strokeWidth 宽度的框
        if (isFill) {
            // Filled mode uses the full half-width, so the shape touches both padded edges.
            radius = width / 2;
        } else {
            // The stroke is centered on the path. With width 100 and stroke 4, radius is 46 and
            // the outer edge of the stroke reaches 48, staying inside the 50 half-width.
            radius = width / 2 - strokeWidth;
        }

        // With padding 10 and a content box of 100 by 300: centerX is 60, topY is 60 and bottomY
        // is 300 + 10 - 50 = 260. Each circle is therefore tangent to the top or bottom content
        // edge.
        centerX = width / 2 + paddingLeft;
        topY = width / 2 + paddingTop;
        bottomY = height + paddingTop - width / 2;

        // Each rect is the square that bounds a circle of the shared radius around its center;
        // drawArc needs these as its bounds.
        topRect.set(centerX - radius, topY - radius, centerX + radius, topY + radius);
        bottomRect.set(centerX - radius, bottomY - radius, centerX + radius, bottomY + radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        if (isFill) {
            paint.setColor(fillColor);
            paint.setStyle(Paint.Style.FILL);
            // The rectangle fills the band between the two centers, and the arcs drawn below cap
            // its ends.
            canvas.drawRect(centerX - radius, topY, centerX + radius, bottomY, paint);
        } else {
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            // Outline mode draws only the left and right sides at centerX minus and plus radius;
            // the arcs supply the rounded ends.
            canvas.drawLine(centerX - radius, topY, centerX - radius, bottomY, paint);
            canvas.drawLine(centerX + radius, bottomY, centerX + radius, topY, paint);
        }
        // Angles run clockwise from the positive x axis with y pointing down, so start 180
        // sweeping 180 covers the top half. Passing isFill as useCenter makes filled mode draw
        // half-discs and outline mode draw bare arcs.
        canvas.drawArc(topRect, 180, 180, isFill, paint);
        // Start 0 sweeping 180 covers the bottom half, from the right side through the bottom to
        // the left side.
        canvas.drawArc(bottomRect, 0, 180, isFill, paint);
        canvas.restore();
    }

}
