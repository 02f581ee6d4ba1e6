/*
 * Acts as a gate shown at launch that chooses between the login screen, the main screen and a
 * gesture-lock check. It reads the first stored cookie, and it goes to login if there is no cookie
 * or if its session, token or account is empty. Otherwise it initialises HttpManage and parses the
 * saved gesture answer from JSON. If there is no usable answer, it goes straight to the main
 * screen. With an answer it shows the account and avatar and waits: a matching pattern opens the
 * main screen, a wrong one shows an error, and passing the widget's limit sends the user to login
 * with the account passed along. Every navigation starts the next activity and finishes this one.
 */
package com.telvator.herolife.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.telvator.herolife.R;
import com.telvator.herolife.data.http.HttpManage;
import com.telvator.herolife.data.sqlite.Cookie;
import com.telvator.herolife.data.sqlite.Gesture;
import com.telvator.herolife.data.sqlite.GestureJson;
import com.telvator.herolife.data.sqlite.SqlManage;
import com.telvator.herolife.data.sqlite.User;
import com.telvator.herolife.widget.GestureLockViewGroup;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class GestureActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.toolbar_title)
    AppCompatTextView toolbarTitle;
    @Bind(R.id.gesture_photo)
    CircleImageView gesturePhoto;
    @Bind(R.id.gesture_prompt)
    AppCompatTextView gesturePrompt;
    @Bind(R.id.set_gesture_lock_view)
    GestureLockViewGroup gestureLockView;
    @Bind(R.id.gesture_forget)
    AppCompatTextView gestureForget;
    @Bind(R.id.change_account)
    AppCompatTextView changeAccount;
    @Bind(R.id.bg)
    View backgroundView;

    /**
     * Used as the Context inside the anonymous listener, where a bare this would mean the
     * listener.
     */
    private GestureActivity mActivity = this;
    private List<Cookie> list;
    /**
     * Set from the cookie before its fields are checked, then read by the gesture listener and by
     * onClick.
     */
    private String account;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture);
        // Binding has to follow setContentView because the views are looked up in that layout, and
        // setSupportActionBar needs the bound toolbar.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        setViewsClick(gestureForget, changeAccount);
        checkCookie();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadImageFromStorage(backgroundView);
    }

    private void checkCookie() {
        list = SqlManage.findCookie(mActivity);
        // Only the first cookie is used; a null or empty list goes to login without an account
        // extra.
        if (list != null && list.size() > 0) {
            Cookie cookie = list.get(0);
            checkCookieContent(cookie.getSessionInfo(), cookie.getToken(), cookie.getAccount());
        } else {
            gotoLogin();
        }
    }

    private void checkCookieContent(String session_Info, String token, String account) {
        this.account = account;
        // One empty value among the three is enough to reject the cookie.
        if (TextUtils.isEmpty(session_Info) || TextUtils.isEmpty(token) || TextUtils.isEmpty(account)) {
            gotoLogin();
            return;
        }
        HttpManage.init(mActivity, session_Info, token);
        checkGesture();
    }

    private void checkGesture() {
        // The stored answer is a JSON string that is turned into GestureJson; no rows, an empty
        // string or a null parse result all fall through to gotoMain.
        List<Gesture> gestures = SqlManage.findGestureInnerJoinCookie(mActivity);
        if (gestures != null && gestures.size() > 0) {
            String answer = gestures.get(0).getAnswer();
            if (!TextUtils.isEmpty(answer)) {
                GestureJson gestureJson = new Gson().fromJson(answer, GestureJson.class);
                if (gestureJson != null) {
                    checkGestureContent(gestureJson.getAnswer());
                    return;
                }
            }
        }
        gotoMain();
    }

    private void checkGestureContent(List<Integer> answer) {
        // An empty pattern list counts the same as having no gesture, so the user goes straight to
        // the main screen.
        if (answer != null && answer.size() > 0) {
            toolbarTitle.setText(account);
            List<User> users = SqlManage.findUserInnerJoinCookie(mActivity);
            if (users != null && users.size() > 0) {
                String photoLocalPath = users.get(0).getPhotoLocalPath();
                // Without a local photo path the avatar view keeps whatever the layout gives it.
                if (!TextUtils.isEmpty(photoLocalPath)) {
                    Glide.with(mActivity).load(photoLocalPath).fitCenter().into(gesturePhoto);
                }
            }
            // The expected pattern is given to the widget before the listener is attached, so it
            // is in place before the first gesture event is reported.
            gestureLockView.setAnswer(answer);
            gestureLockView.setOnGestureLockViewListener(new GestureLockViewGroup.OnGestureLockViewListener() {
                @Override
                public void onBlockSelected(int cId) {
                }

                @Override
                public void onGestureEvent(boolean matched) {
                    if (matched) {
                        gotoMain();
                    } else {
                        // The gesture_error message is filled in with the widget's
                        // getUnMatchExceedBoundary value and turned to the accent colour.
                        gesturePrompt.setText(getString(R.string.gesture_error, gestureLockView.getUnMatchExceedBoundary()));
                        gesturePrompt.setTextColor(ContextCompat.getColor(mActivity, R.color.colorAccent));
                    }
                }

                @Override
                public void onUnmatchedExceedBoundary() {
                    // Sends the user to login with the locked account passed along.
                    gotoLogin(account);
                }
            });
        } else {
            gotoMain();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gesture_forget:
                // Uses an empty string when account was never set, so an extra is still attached,
                // unlike the change-account case.
                gotoLogin(account == null ? "" : account);
                break;
            case R.id.change_account:
                gotoLogin();
                break;
            default:
                break;
        }
    }

    private void gotoLogin(String account) {
        Intent intent = new Intent(mActivity, LoginActivity.class);
        // A null account adds no extra at all, but an empty string is still put.
        if (account != null) intent.putExtra("com.telvator.herolife.intent.Extra_String", account);
        startActivity(intent);
        // Finishing this activity means Back from the next screen does not return to the lock.
        supportFinishAfterTransition();
    }

    private void gotoLogin() {
        gotoLogin(null);
    }

    private void gotoMain() {
        startActivity(new Intent(mActivity, MainActivity.class));
        supportFinishAfterTransition();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bound view references are released here, after the base class's own teardown.
        ButterKnife.unbind(this);
    }
}
