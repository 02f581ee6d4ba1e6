/*
 * Lets a logged-in account draw, confirm and store a gesture pattern, or delete the stored one.
 * onCreate checks for a gesture joined to a cookie to choose between insert and update, then wires
 * the lock view: reported blocks collect in cache, an unmatched draw copies them into answer as
 * the pattern to repeat and lights the matching circles, and a matched draw saves answer as JSON
 * and closes. Passing the unmatched limit resets everything. Unless opened with the forgot-gesture
 * flag, the screen returns whether the save succeeded.
 */
package com.telvator.herolife.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.telvator.herolife.R;
import com.telvator.herolife.data.constant.ForResultConstants;
import com.telvator.herolife.data.sqlite.Cookie;
import com.telvator.herolife.data.sqlite.Gesture;
import com.telvator.herolife.data.sqlite.GestureJson;
import com.telvator.herolife.data.sqlite.SqlManage;
import com.telvator.herolife.utils.MyLog;
import com.telvator.herolife.utils.MyToast;
import com.telvator.herolife.widget.CircleView;
import com.telvator.herolife.widget.GestureLockViewGroup;
import com.telvator.herolife.widget.IosAlertView;

import java.util.ArrayList;
import java.util.List;

public class SetGestureActivity extends BaseActivity {
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.set_gesture_circle_1) CircleView circle1;
    @Bind(R.id.set_gesture_circle_2) CircleView circle2;
    @Bind(R.id.set_gesture_circle_3) CircleView circle3;
    @Bind(R.id.set_gesture_circle_4) CircleView circle4;
    @Bind(R.id.set_gesture_circle_5) CircleView circle5;
    @Bind(R.id.set_gesture_circle_6) CircleView circle6;
    @Bind(R.id.set_gesture_circle_7) CircleView circle7;
    @Bind(R.id.set_gesture_circle_8) CircleView circle8;
    @Bind(R.id.set_gesture_circle_9) CircleView circle9;

    @Bind(R.id.set_gesture_prompt) AppCompatTextView gesturePrompt;
    @Bind(R.id.set_gesture_lock_view) GestureLockViewGroup gestureLockView;
    @Bind(R.id.set_gesture_delete_button) AppCompatButton deleteBtn;
    @Bind(R.id.bg)
    View backgroundView;

    /**
     * isFirst is true when no gesture row joins a cookie and picks insert over update;
     * isForgotGesture, read from the intent, suppresses the result on save.
     */
    private boolean isFirst, isForgotGesture;
    private SetGestureActivity mActivity = this;
    /**
     * cache collects every block id reported since onCreate or the last reset; answer is the list
     * given to the lock view as the pattern a later draw must match.
     */
    private List<Integer> cache, answer;
    Bitmap[] bitmaps;
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag;
        switch (item.getItemId()) {
            case android.R.id.home:
                supportFinishAfterTransition();
                flag = true;
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_gesture);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        List<Gesture> l = SqlManage.findGestureInnerJoinCookie(mActivity);
        // A null or empty list both count as first time; one stored row gives isFirst false, so
        // saving updates instead.
        isFirst = !(l != null && l.size() > 0);

        MyLog.d_sql(String.valueOf(isFirst));
        // Defaults to false when the extra is absent, so a normal launch returns a result.
        isForgotGesture = getIntent().getBooleanExtra("com.telvator.herolife.intent.Extra_Boolean", false);

        setViewsClick(deleteBtn);

        cache = new ArrayList<>();
        answer = new ArrayList<>();
        // The lock view starts with an empty answer; the listener refills that list after a draw
        // and passes it in again.
        gestureLockView.setClosePath(true);
        gestureLockView.setAnswer(answer);
        gestureLockView.setOnGestureLockViewListener(new GestureLockViewGroup.OnGestureLockViewListener() {
            @Override
            public void onBlockSelected(int cId) {
                cache.add(cId);
            }

            @Override
            public void onGestureEvent(boolean matched) {
                if (matched) {
                    // intId stays 0 when no cookie exists, so the result then reports false;
                    // insert's long row id is cast to int, and only a value above 0 counts as
                    // success.
                    int intId = 0;
                    List<Cookie> cookies = SqlManage.findCookie(mActivity);
                    if (cookies != null && cookies.size() > 0) {
                        Gesture gesture = new Gesture();
                        // Only the first cookie's account is used, and the pattern is stored as
                        // Gson JSON of a GestureJson wrapping answer.
                        gesture.setAccount(cookies.get(0).getAccount());
                        gesture.setAnswer(new Gson().toJson(new GestureJson(answer)));
                        if (isFirst) intId = (int) SqlManage.insertGesture(mActivity, gesture);
                        else intId = SqlManage.updateGesture(mActivity, gesture);
                    }
                    if (!isForgotGesture)
                        setResult(ForResultConstants.SET_GESTURE_ACTIVITY, new Intent().putExtra("com.telvator.herolife.intent.Extra_Boolean", intId > 0));
                    supportFinishAfterTransition();
                }
                else {
                    // Not matched: the blocks in cache are lit and copied into answer so the next
                    // draw must repeat them; a first draw of 1, 5, 9 fills those three circles and
                    // sets answer to [1, 5, 9]. Clearing first makes answer equal cache rather
                    // than grow.
                    showSelect(cache);
                    answer.clear();
                    answer.addAll(cache);
                    gestureLockView.setAnswer(answer);
                    gesturePrompt.setText(getString(R.string.gesture_draw_again));
                    gesturePrompt.setTextColor(ContextCompat.getColor(mActivity, R.color.blue));
                }
            }

            @Override
            public void onUnmatchedExceedBoundary() {
                // Empties both lists and every circle, restoring the starting state, with the
                // prompt switched to the error text in the accent color.
                cache.clear();
                answer.clear();
                gestureLockView.setAnswer(answer);
                gestureLockView.setUnMatchExceedBoundary(2);
                gesturePrompt.setText(getString(R.string.gesture_draw_error));
                gesturePrompt.setTextColor(ContextCompat.getColor(mActivity, R.color.colorAccent));
                initSelect(circle1, circle2, circle3, circle4, circle5, circle6, circle7, circle8, circle9);
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        loadImageFromStorage(backgroundView);
    }
    /**
     * Unfills each given circle; the reset path passes all nine.
     */
    private void initSelect(CircleView... circleViews) {
        for (CircleView circle : circleViews) {
            circle.setIsFill(false);
        }
    }

    /**
     * Fills the circle for each id in the list, in order.
     */
    private void showSelect(List<Integer> answer) {
        for (Integer id : answer) {
            showSelect(id);
        }
    }

    /**
     * Maps block numbers 1 to 9 to circle1 to circle9; any other value matches no case and changes
     * nothing.
     */
    private void showSelect(int witch) {
        switch (witch) {
            case 1: circle1.setIsFill(true); break;
            case 2: circle2.setIsFill(true); break;
            case 3: circle3.setIsFill(true); break;
            case 4: circle4.setIsFill(true); break;
            case 5: circle5.setIsFill(true); break;
            case 6: circle6.setIsFill(true); break;
            case 7: circle7.setIsFill(true); break;
            case 8: circle8.setIsFill(true); break;
            case 9: circle9.setIsFill(true); break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this); bitmaps = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_gesture_delete_button:
                 // The confirm dialog is titled with the delete button's own text, and its message
                 // appends the gesture-password phrase to the shared delete prompt.
                 new IosAlertView.BuilderAlert(this)
                         .setTitle(deleteBtn.getText().toString())
                        .setMsg(getString(R.string.device_del_alert) + "手势密码？")
                        .setCancel(R.string.cancel)
                        .setCommit(R.string.commit)
                        .setCancelable( true)
                        .setOnItemClickListener(new IosAlertView.OnItemClickListener() {
                            @Override
                            public void onItemClick(IosAlertView iosView, int witch) {
                                switch (witch) {
                                    // A reported -1 only shows that item's text in a Snackbar; any
                                    // other value runs the deletion.
                                    case -1: Snackbar.make(iosView.getDecorView(), iosView.getItem(witch), Snackbar.LENGTH_LONG).show(); break;
                                    default:
                                        List<Cookie> cookies = SqlManage.findCookie(mActivity);
                                        List<Gesture> gestures = SqlManage.findGestureInnerJoinCookie(mActivity);
                                        // A null or empty cookie list ends the handler with no
                                        // message.
                                        if (cookies != null) {
                                            if (cookies.size() > 0) {
                                                // No stored gesture: a toast says none is set and
                                                // break leaves the switch.
                                                if (gestures == null || gestures.size() == 0) {
                                                    MyToast.initBy(mActivity).showShort("当前没有设置手势密码");
                                                    break;
                                                }
                                                // i counts gestures whose account differs from the
                                                // first cookie's; if every row differs, i reaches
                                                // the list size and the "none set" toast shows, e.g.
                                                // two rows for other accounts give i = 2.
                                                int i = 0;
                                                for (Gesture gesture : gestures) {
                                                    if (!gesture.getAccount().equals(cookies.get(0).getAccount())) { i++; continue; }
                                                    // Any return other than -1 counts as deleted: the
                                                    // result reports false, the screen closes and break
                                                    // ends the loop with i below the size. A -1 shows a
                                                    // failure toast and the loop moves on without
                                                    // counting that row.
                                                    int intId = SqlManage.deleteGesture(mActivity, gesture);
                                                    if (intId != -1) {
                                                        MyToast.initBy(mActivity).showFast("删除成功");
                                                        setResult(ForResultConstants.SET_GESTURE_ACTIVITY, new Intent().putExtra("com.telvator.herolife.intent.Extra_Boolean", false));
                                                        supportFinishAfterTransition();
                                                        break;
                                                    }
                                                    else MyToast.initBy(mActivity).showFast("删除失败");
                                                }
                                                if (i == gestures.size()) MyToast.initBy(mActivity).showShort("当前没有设置手势密码");
                                            }
                                        }
                                        break;
                                }
                            }
                        })
                        .create().show();
                break;
        }
    }
}
