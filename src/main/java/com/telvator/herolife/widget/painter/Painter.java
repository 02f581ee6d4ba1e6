package com.telvator.herolife.widget.painter;

import android.graphics.Canvas;

/**
 * @description: 画图 的基类，所有 画图 相关的类都要实现该接口
 **/
public interface Painter {

    /**
     * 画自身
     *
     * @param canvas
     */
    void draw(Canvas canvas);

    /**
     * 设置画笔颜色
     * @param color
     */
    void setColor(int color);

    /**
     * 获取画笔颜色
     * @return
     */
    int getColor();

    /**
     * 大小发送变化的时候通知
     *
     * @param width
     * @param height
     */
    void onSizeChanged(int width, int height);

    /**
     * 分级
     * @param grade
     */
    void setGrade(String grade);
}
