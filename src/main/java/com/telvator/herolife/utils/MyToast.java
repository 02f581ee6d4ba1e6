/*
 * Shows toasts with a custom centered layout, reusing one Toast object per MyToast instance. The
 * first show inflates the layout and creates the Toast. Later shows only replace the text and show
 * it again, until cancel clears the reference. showFast shows a long toast and cancels it after
 * one second, and only while MyLifecycleHandler reports the app as visible.
 */
package com.telvator.herolife.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.support.annotation.StringRes;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.telvator.herolife.R;

public class MyToast {
    private Toast toast;
    private Context context;

    public MyToast(Context context) {
        this.context = context;
    }

    public static MyToast initBy(Context context) {
        return new MyToast(context);
    }

    private void myToast(CharSequence text, int duration) {
        try {
            // Duration is set only when the toast is created, so a showShort after a showLong
            // keeps the long duration until cancel forces a rebuild.
            if (toast == null) {
                //加载自定义的布局
                View rootView = LayoutInflater.from(context).inflate(R.layout.my_toast_dialog, null);
                AppCompatTextView textView = (AppCompatTextView) rootView.findViewById(R.id.my_toast_text);
                textView.setText(text);
                toast = new Toast(context);
                // Moves the toast down from center by one seventh of the screen height, read from
                // system resources rather than this context.
                toast.setGravity(Gravity.CENTER, 0, Resources.getSystem().getDisplayMetrics().heightPixels / 7);//设置显示位置
                toast.setDuration(duration);
                toast.setView(rootView);
            } else {
                // 如果现在显示多个 toast 则只 setText
                ((AppCompatTextView) toast.getView().findViewById(R.id.my_toast_text)).setText(text);
            }
            toast.show();
        } catch (Exception e) {
            // Any failure while building or showing drops the cached toast, so the next call
            // rebuilds it.
            this.cancel();
        }
    }

    public void showShort(CharSequence text) {
        myToast(text, Toast.LENGTH_SHORT);
    }

    public void showShort(@StringRes int resId) {
        showShort(context.getResources().getText(resId));
    }

    public void showLong(CharSequence text) {
        myToast(text, Toast.LENGTH_LONG);
    }

    public void showLong(@StringRes int resId) {
        showLong(context.getResources().getText(resId));
    }

    /**
     * The Handler binds to the calling thread's Looper, so this must run on a thread that has one,
     * normally the main thread; cancel also nulls the toast, so the next show rebuilds it.
     */
    private void show(CharSequence text, int millisecond) {

        myToast(text, Toast.LENGTH_LONG);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                cancel();
            }
        }, millisecond);
    }

    //限定显示长短的toast
    public void showFast(CharSequence text) {
        MyLifecycleHandler.getInstance();
        if (MyLifecycleHandler.isApplicationVisible()) {
            show(text, 1000);
        }
    }

    public void showFast(@StringRes int resId) {
        showFast(context.getResources().getText(resId));
    }

    public void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
