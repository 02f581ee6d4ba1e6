/*
 * Shows a centered, wrap-content screen for editing a device name and a key name, passed in
 * through the intent extras "device name" and "key name". onCreate binds the views and shrinks the
 * window, then initView prefills both fields and sends commit and cancel clicks to onClick. Cancel
 * returns CommonActivity.CANCEL with no data. Commit runs tryToEdit, which returns
 * CommonActivity.COMMIT with both edited strings under the same extra keys, but only when neither
 * field is empty.
 */
package com.telvator.herolife.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvator.herolife.R;

public class EditCommonActivity extends Activity implements View.OnClickListener{
    @Bind(R.id.common_device_title)
    TextView title;
    @Bind(R.id.common_device_dev_name)
    EditText devName;
    @Bind(R.id.common_device_key_name)
    EditText keyName;
    @Bind(R.id.common_device_commit)
    TextView commit;
    @Bind(R.id.common_device_cancel)
    TextView cancel;

    private String dev;
    private String key;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_common);
        ButterKnife.bind(this);
        // Setting wrap-content size and center gravity on the window makes the activity take only
        // its content's size, in the middle of the screen.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        initView();
    }

    private void initView() {
        // Either extra may be absent, in which case getStringExtra returns null and the field
        // starts empty.
        dev = getIntent().getStringExtra("device name");
        key = getIntent().getStringExtra("key name");
        devName.setText(dev);
        keyName.setText(key);
        commit.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_device_commit:
                tryToEdit();
                break;
            case R.id.common_device_cancel:
                setResult(CommonActivity.CANCEL);
                finish();
                break;
        }
    }

    private void tryToEdit() {
        // The checks run in order, so only the first empty field gets an error mark. No result is
        // set and the screen stays open until both fields are filled.
        if(TextUtils.isEmpty(devName.getText().toString())){
            devName.setError("设备名不能为空");
        }else if(TextUtils.isEmpty(keyName.getText().toString())){
            keyName.setError("按键名不能为空");
        }else {
            Intent i = new Intent();
            // The result carries the edited values under the same keys that initView read them
            // from.
            i.putExtra("key name",keyName.getText().toString());
            i.putExtra("device name",devName.getText().toString());
            setResult(CommonActivity.COMMIT,i);
            finish();
        }
    }
}
