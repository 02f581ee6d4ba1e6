package com.telvator.herolife.data.constant;

import com.telvator.herolife.activity.SetGestureActivity;

/**
 * Activity 跳转时的 requestCode
 */
public class ForResultConstants {

    /**
     * 跳转到 SetGestureActivity
     * 请求打开手势密码界面
     */
    public static final int SET_GESTURE_ACTIVITY = (short) SetGestureActivity.class.getSimpleName().hashCode();

}
