/*
 * DigitalImp variant that puts a NORMAL blur mask filter of radius 6 on digitPaint, so whatever
 * that paint draws comes out blurred.
 */
package com.telvator.herolife.widget.painter.digital;

import android.content.Context;
import android.graphics.BlurMaskFilter;

public class DigitalBlurImp extends DigitalImp {

    public DigitalBlurImp(int color, Context context, int marginTop, int textSize, int levelSize,String units) {
        super(color, context, marginTop, textSize, levelSize,units);
        digitPaint.setMaskFilter(new BlurMaskFilter(6, BlurMaskFilter.Blur.NORMAL));
    }

}
