/*
 * Painter that also accepts a float value and a units string.
 */
package com.telvator.herolife.widget.painter.digital;

import com.telvator.herolife.widget.painter.Painter;

public interface Digital extends Painter {
    void setValue(float value);
    void setUnits(String units);
}
