/*
 * Painter that additionally accepts a float value to render.
 */
package com.telvator.herolife.widget.painter.needle;

import com.telvator.herolife.widget.painter.Painter;

/**
 * @Description: 指针
 */
public interface NeedlePainter extends Painter {

    void setValue(float value);
}
