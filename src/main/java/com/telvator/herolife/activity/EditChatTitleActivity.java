/*
 * Shows a small centered window where the user enters a chat nickname. Commit stores a non-empty
 * nickname through SPManage and returns ChatActivity.COMMIT, and cancel returns
 * ChatActivity.CANCEL. The back key does nothing, so only the two buttons close the window.
 */
package com.telvator.herolife.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvator.herolife.R;
import com.telvator.herolife.data.spdata.SPManage;

public class EditChatTitleActivity extends Activity implements View.OnClickListener {

    @Bind(R.id.chat_title)
    TextView title;
    @Bind(R.id.chat_nickname)
    EditText nickName;
    @Bind(R.id.chat_commit)
    TextView commit;
    @Bind(R.id.chat_cancel)
    TextView cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_chat_title);
        ButterKnife.bind(this);
        // The window is shrunk to its content and centered after the layout is set, so the
        // activity appears as a popup instead of filling the screen.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        initView();
    }

    private void initView() {
        commit.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // 不处理
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_commit:
                tryToEdit();
                break;
            case R.id.chat_cancel:
                setResult(ChatActivity.CANCEL);
                finish();
                break;

            default:
                break;
        }
    }

    private void tryToEdit() {
        // Empty text only shows an inline error and keeps the window open. Any non-empty text,
        // even text of only spaces, is saved and closes the window.
        if (TextUtils.isEmpty(nickName.getText().toString())) {
            nickName.setError("昵称不能为空");
        } else {
            SPManage.saveChatName(this, nickName.getText().toString());
            setResult(ChatActivity.COMMIT);
            finish();
        }
    }
}
