/*
 * Three no-argument callbacks: one before a flip animation runs, one after each of its two phases
 * ends.
 */
package com.telvator.herolife.listener;

public interface FlipCenterXListener {

    /**
     * 执行动画之前
     */
    public void beforeRunning();

    /**
     * 退出动画结束
     */
    public void onOutEnd();

    /**
     * 进入动画结束
     */
    public void onInEnd();

}
