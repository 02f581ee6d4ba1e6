/*
 * Draws a tab as an icon centred above a text label, and cross-fades both from their plain look to
 * a highlight colour. Both are drawn twice per frame at complementary alpha values set by
 * setIconAlpha. The icon's square is computed in onSizeChanged from the space left after the
 * label's height. The label text is fixed at construction, so its bounds are measured only then.
 */
package com.telvator.herolife.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.telvator.herolife.R;

/**
 * A tab: an icon above a label. setIconAlpha(a) cross-fades both from their plain look (a = 0) to
 * the highlight colour (a = 1).
 */
public class ChangeColorIconView extends View {

    private Drawable icon;
    private int color = Color.rgb(0x45, 0xC0, 0x1A);
    private String text = "";
    /**
     * Expected in 0..1: 0 shows only the plain icon and white text, and 1 shows only the tinted
     * versions.
     */
    private float alpha;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect iconRect = new Rect();
    private final Rect textBound = new Rect();

    public ChangeColorIconView(Context context) {
        this(context, null);
    }

    public ChangeColorIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = 12 * getResources().getDisplayMetrics().scaledDensity;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChangeColorIconView);
        icon = a.getDrawable(R.styleable.ChangeColorIconView_icon);
        color = a.getColor(R.styleable.ChangeColorIconView_color, color);
        // Only an attribute that is present replaces the default empty text, so text is never null
        // in getTextBounds or drawText.
        if (a.getString(R.styleable.ChangeColorIconView_text) != null) text = a.getString(R.styleable.ChangeColorIconView_text);
        textSize = a.getDimension(R.styleable.ChangeColorIconView_text_size, textSize);
        a.recycle();
        // mutate gives this view its own drawable state, so the alpha and colour filter changed in
        // onDraw do not leak into other users of the same drawable resource.
        if (icon != null) icon = icon.mutate();
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setIconAlpha(float alpha) {
        this.alpha = alpha;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        textPaint.getTextBounds(text, 0, text.length(), textBound);
        // The icon side is the smaller of the padded width and the padded height minus the text
        // height, and never negative. For w = 100 and h = 120 with no padding and a text height of
        // 16, side = min(100, 104) = 100.
        int side = Math.max(0, Math.min(w - getPaddingLeft() - getPaddingRight(),
                h - getPaddingTop() - getPaddingBottom() - textBound.height()));
        int left = (w - side) / 2;
        // Centres the icon-plus-label block vertically. In the example above, top = (120 - 16 -
        // 100) / 2 = 2, so the icon spans 2..102 and the text baseline falls at 118.
        int top = (h - textBound.height() - side) / 2;
        iconRect.set(left, top, left + side, top + side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: alpha 0.5 gives highlight 128, so the plain pass is drawn at 127 and the tinted
        // pass at 128, and the two sum to full opacity.
        int highlight = Math.round(255 * alpha);
        if (icon != null) {
            icon.setBounds(iconRect);
            // The filter is cleared first because the previous frame's tint pass left the SRC_IN
            // filter on the shared drawable.
            icon.setColorFilter(null);
            icon.setAlpha(255 - highlight);
            icon.draw(canvas);
            // SRC_IN keeps the icon's shape from its alpha and replaces its colours with the
            // highlight colour.
            icon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            icon.setAlpha(highlight);
            icon.draw(canvas);
        }
        float x = getWidth() / 2f;
        // The text height is added to the icon bottom to get the baseline, which puts the label
        // just under the icon.
        float y = iconRect.bottom + textBound.height();
        textPaint.setColor(Color.WHITE);
        textPaint.setAlpha(255 - highlight);
        canvas.drawText(text, x, y, textPaint);
        textPaint.setColor(color);
        textPaint.setAlpha(highlight);
        canvas.drawText(text, x, y, textPaint);
    }
}
