/*
 * Shows a cancelable progress dialog in a custom layout whose text view carries an animated
 * drawable. The constructor stores the message. onCreate inflates the layout, starts the animation
 * and applies the text. setContent may be called before or after onCreate.
 */
package com.telvator.herolife.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.TextView;

import com.telvator.herolife.R;

public class CustomProgressDialog extends ProgressDialog {

    private AnimationDrawable mAnimation;
    private TextView textView;
    /**
     * Holds the message until initData applies it, so text passed before onCreate is kept.
     */
    private String content = "";

    public CustomProgressDialog(Context mContext, String content) {
        super(mContext, R.style.Theme_bottom_dialog);
        this.content = content;
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }
    /**
     * [Summary]
     * setContent 设置显示内容
     * @param msg 显示内容
     */
    public void setContent(String msg){
        content = msg;
        // Before onCreate the view is still null, and the stored content is applied later by
        // initData.
        if (textView != null) {
            textView.setText(msg);
        }
    }
    /**
     * [Summary]
     * initView 方法
     */
    private void initView() {
        setContentView(R.layout.custom_progress_dialog);
        textView = (TextView) findViewById(R.id.custom_text_view);
    }

    /**
     * [Summary]
     * initData 方法
     */
    private void initData() {
        // Index 1 of getCompoundDrawables is the top drawable, so the layout must give that slot
        // an AnimationDrawable or the cast fails.
        mAnimation = (AnimationDrawable) textView.getCompoundDrawables()[1];
        textView.post(new Runnable() {
            @Override
            public void run() {
                mAnimation.start();
            }
        });
        textView.setText(content);
    }

}
