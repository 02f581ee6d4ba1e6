package com.telvator.herolife.widget.painter.inside;

import com.telvator.herolife.widget.painter.Painter;

/**
 * @Description: 刻度盘内圈的刻度线
 */
public interface InsideVelocimeterMarkerPainter extends Painter {}
