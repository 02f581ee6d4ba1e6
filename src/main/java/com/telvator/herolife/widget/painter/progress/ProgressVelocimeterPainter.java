/*
 * Painter that additionally accepts a float value to render.
 */
package com.telvator.herolife.widget.painter.progress;

import com.telvator.herolife.widget.painter.Painter;

public interface ProgressVelocimeterPainter extends Painter {
    void setValue(float value);
}
