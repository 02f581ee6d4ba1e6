package com.telvator.herolife.widget.painter.inside;

import com.telvator.herolife.widget.painter.Painter;

/**
 * @Description: 内圈刻度
 */
public interface InsideVelocimeterPainter extends Painter {
}
