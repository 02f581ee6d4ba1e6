/*
 * Painter subtype that adds no methods of its own.
 */
package com.telvator.herolife.widget.painter.velocimeter;

import com.telvator.herolife.widget.painter.Painter;

public interface InternalVelocimeterPainter extends Painter {
}
