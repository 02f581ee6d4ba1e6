/*
 * Painter subtype that adds no methods of its own.
 */
package com.telvator.herolife.widget.painter.bottom;

import com.telvator.herolife.widget.painter.Painter;

public interface BottomVelocimeterPainter extends Painter {
}
