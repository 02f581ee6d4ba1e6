/*
 * Draws a reading at the centre of a view: the number, its units just after it on the same
 * baseline, and a grade line beneath. The setters and onSizeChanged only store state, and draw
 * reads all of it on every call. The centre stays at (0,0) until onSizeChanged has run, so it must
 * come before the first useful draw.
 */
package com.telvator.herolife.widget.painter.digital;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.text.DecimalFormat;

/**
 * Draws the value in the middle of the dial (with up to two decimals), the units after it and the
 * grade below it. Sizes are in pixels; the value's baseline is marginTop below the centre.
 */
public class DigitalImp implements Digital {

    protected Paint digitPaint;
    private final Paint smallPaint;
    /**
     * "0.##" drops trailing zeros and rounds to two places, so 12.0 prints as "12", 2.5 as "2.5"
     * and 3.456 as "3.46".
     */
    private final DecimalFormat format = new DecimalFormat("0.##");
    private final int marginTop;
    private float value;
    private String units;
    /**
     * Starts empty so draw never passes null to drawText before setGrade is called.
     */
    private String grade = "";
    private float centerX;
    private float centerY;

    public DigitalImp(int color, Context context, int marginTop, int textSize, int levelSize, String units) {
        this.marginTop = marginTop;
        this.units = units == null ? "" : units;
        digitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        digitPaint.setColor(color);
        digitPaint.setTextSize(textSize);
        digitPaint.setTextAlign(Paint.Align.CENTER);
        smallPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        smallPaint.setColor(color);
        smallPaint.setTextSize(levelSize);
    }

    @Override
    public void draw(Canvas canvas) {
        String text = format.format(value);
        float baseline = centerY + marginTop;
        canvas.drawText(text, centerX, baseline, digitPaint);
        // The one small paint draws both the units and the grade, so its alignment is set again
        // before each use.
        smallPaint.setTextAlign(Paint.Align.LEFT);
        // Units start 4 px past the number's right edge: with centerX 100 and a number 60 px wide,
        // they start at x = 134.
        canvas.drawText(units, centerX + digitPaint.measureText(text) / 2 + 4, baseline, smallPaint);
        smallPaint.setTextAlign(Paint.Align.CENTER);
        // The grade sits 1.6 small-text heights below the number's baseline, so a level size of 20
        // puts it 32 px lower.
        canvas.drawText(grade, centerX, baseline + smallPaint.getTextSize() * 1.6f, smallPaint);
    }

    @Override
    public void setColor(int color) {
        digitPaint.setColor(color);
        smallPaint.setColor(color);
    }

    @Override
    public int getColor() {
        return digitPaint.getColor();
    }

    @Override
    public void onSizeChanged(int width, int height) {
        centerX = width / 2f;
        centerY = height / 2f;
    }

    @Override
    public void setGrade(String grade) {
        this.grade = grade == null ? "" : grade;
    }

    @Override
    public void setValue(float value) {
        this.value = value;
    }

    @Override
    public void setUnits(String units) {
        this.units = units == null ? "" : units;
    }
}
