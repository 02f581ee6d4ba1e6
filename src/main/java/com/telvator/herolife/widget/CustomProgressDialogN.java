package com.telvator.herolife.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.telvator.herolife.R;

/**
 * Loading dialog without text: only a spinning indicator. Like CustomProgressDialog it can be
 * cancelled with Back but not by touching outside.
 */
public class CustomProgressDialogN extends Dialog {

    public CustomProgressDialogN(Context context) {
        super(context, R.style.Theme_bottom_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_progress_dialog_n);
    }
}
