/*
 * Builds an iOS-style centred alert or bottom action sheet as a view tree laid over the activity's
 * content frame, not as a separate window dialog. A BuilderAlert or BuilderSheet collects texts,
 * listeners and the cancelable flag. create() passes them to the private constructor. The
 * constructor merges the button labels into mDatas, inflates the layout for the chosen style, then
 * loads in/out animations that match the style's gravity. show() adds rootView to the content
 * frame and animates it in, while dismiss() animates out and removes it once the animation ends.
 * Every button tap reports a position to OnItemClickListener and then dismisses. The context must
 * be an Activity.
 */
package com.telvator.herolife.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.ListViewCompat;
import android.support.v7.widget.ViewStubCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.telvator.herolife.R;
import com.telvator.herolife.adapter.IosAlertViewAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * ios风格的对话框
 */
public class IosAlertView {
    /**
     * Position reported for cancel buttons, and the value getItem maps back to the cancel text.
     */
    public static final int CANCEL_POSITION = -1;

    /**
     * An Alert with at most this many entries in mDatas lays its buttons out in a row, and more
     * entries use a vertical list.
     */
    public static final int HORIZONTAL_BUTTONS_MAX_COUNT = 3;

    /**
     * Header group found by initHeaderView, and the parent addExtView appends to.
     */
    private ViewGroup loAlertHeader;
    /**
     * The activity's content frame that rootView is added to and removed from.
     */
    private ViewGroup decorView;
    private ViewGroup rootView;
    private ViewGroup contentContainer;
    /**
     * One LayoutParams instance shared by initViews and setMarginBottom. Changing it later affects
     * contentContainer only after it is set again.
     */
    private final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM);
    private Animation inAnim;
    private Animation outAnim;

    private Context context;
    private String title;
    private String msg;
    /**
     * Destructive labels, kept only to colour matching buttons red-style, and null when none were
     * given.
     */
    private List<String> mDestructive;
    /**
     * Button labels in display order: destructive first, then others, with cancel inserted at
     * index 0 for a small Alert.
     */
    private ArrayList<String> mDatas = new ArrayList<>();
    private String cancel;
    private Style style;
    private OnItemClickListener onItemClickListener;
    private OnDismissListener onDismissListener;
    /**
     * Drives which animation pair init loads. initViews sets it to BOTTOM for sheets and CENTER
     * for alerts.
     */
    private int gravity = Gravity.CENTER;
    /**
     * Blocks repeated dismiss calls while the out-animation runs.
     */
    private boolean isDismissing;

    /**
     * 完整参数，AlertView构造器
     *
     * @param context
     * @param title
     * @param msg
     * @param cancel
     * @param destructive
     * @param others
     * @param style
     * @param onItemClickListener
     * @param onDismissListener
     * @param isCancelable
     */
    private IosAlertView(
            Context context,
            String title, String msg, String cancel, String[] destructive, String[] others,
            Style style,
            OnItemClickListener onItemClickListener, OnDismissListener onDismissListener,
            boolean isCancelable) {
        this.context = context;
        this.title = title;
        this.msg = msg;
        this.style = style;
        this.onItemClickListener = onItemClickListener;
        this.onDismissListener = onDismissListener;

        // The order matters. Views read mDatas and cancel, so content data comes first. init runs
        // after initViews because initViews sets gravity, which selects the animations.
        initContentData(cancel, destructive, others);
        initViews();
        init();

        // When cancelable, touching the outer container dismisses on ACTION_DOWN. Returning false
        // leaves the event unconsumed.
        View view = rootView.findViewById(R.id.ios_out_most_container);
        if (isCancelable) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        dismiss();
                    }
                    return false;
                }
            });
        } else {
            view.setOnTouchListener(null);
        }
    }

    /**
     * For example, Alert, commit "OK" and cancel "Cancel" give ["OK"], and since 1 < 3 this
     * becomes ["Cancel","OK"]. With three or more entries, or in an ActionSheet, cancel stays out
     * of mDatas and is shown as a separate view.
     */
    protected void initContentData(String cancel, String[] destructive, String[] others) {
        if (destructive != null) {
            mDestructive = Arrays.asList(destructive);
            mDatas.addAll(mDestructive);
        }
        if (others != null) {
            List<String> mOthers = Arrays.asList(others);
            mDatas.addAll(mOthers);
        }
        if (cancel != null) {
            this.cancel = cancel;

            // Insertion at index 0 is the case getItem detects by comparing mDatas.get(0) with
            // cancel.
            if (style == Style.Alert && mDatas.size() < HORIZONTAL_BUTTONS_MAX_COUNT) {
                mDatas.add(0, cancel);
            }
        }
    }

    protected void initViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // The cast requires an Activity context. Any other Context throws ClassCastException here.
        decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        // Inflating against decorView with attachToRoot false gives frame layout params without
        // attaching, and show() attaches later.
        rootView = (ViewGroup) layoutInflater.inflate(R.layout.ios_layout_alert_view_container, decorView, false);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        contentContainer = (ViewGroup) rootView.findViewById(R.id.ios_content_container);
        AtomicInteger margin_alert_left_right = new AtomicInteger(0);

        // ActionSheet anchors at the bottom with side and bottom margins, while Alert is centred
        // with side margins only.
        switch (style) {
            case ActionSheet:
                params.gravity = Gravity.BOTTOM;
                margin_alert_left_right.set(context.getResources().getDimensionPixelSize(R.dimen.ios_margin_action_sheet_left_right));
                params.setMargins(
                        margin_alert_left_right.get(),
                        0,
                        margin_alert_left_right.get(),
                        margin_alert_left_right.get());
                contentContainer.setLayoutParams(params);
                gravity = Gravity.BOTTOM;
                initActionSheetViews(layoutInflater);
                break;
            case Alert:
                params.gravity = Gravity.CENTER;
                margin_alert_left_right.set(context.getResources().getDimensionPixelSize(R.dimen.ios_margin_alert_left_right));
                params.setMargins(
                        margin_alert_left_right.get(),
                        0,
                        margin_alert_left_right.get(),
                        0);
                contentContainer.setLayoutParams(params);
                gravity = Gravity.CENTER;
                initAlertViews(layoutInflater);
                break;
        }
    }

    /**
     * A null title or message hides its text view instead of showing empty text.
     */
    protected void initHeaderView(ViewGroup viewGroup) {
        loAlertHeader = (ViewGroup) viewGroup.findViewById(R.id.iosAlertHeader);
        AppCompatTextView tvAlertTitle = (AppCompatTextView) viewGroup.findViewById(R.id.iosAlertTitle);
        AppCompatTextView tvAlertMsg = (AppCompatTextView) viewGroup.findViewById(R.id.iosAlertMsg);

        if (title != null) {
            tvAlertTitle.setText(title);
        } else {
            tvAlertTitle.setVisibility(View.GONE);
        }
        if (msg != null) {
            tvAlertMsg.setText(msg);
        } else {
            tvAlertMsg.setVisibility(View.GONE);
        }
    }

    /**
     * Used by ActionSheet and by an Alert with more than three entries. List positions index
     * mDatas directly, from 0.
     */
    protected void initListView() {
        ListViewCompat alertButtonListView = (ListViewCompat) contentContainer.findViewById(R.id.iosAlertButtonListView);
        // In a long Alert, cancel is not in mDatas, so it is added as a footer whose own click
        // listener reports CANCEL_POSITION. It is added before setAdapter, which older ListView
        // versions require.
        if (cancel != null && style == Style.Alert) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.ios_list_item, null);
            AppCompatTextView tvAlert = (AppCompatTextView) itemView.findViewById(R.id.iosAlertText);
            tvAlert.setText(cancel);
            tvAlert.setClickable(true);
            tvAlert.setTypeface(Typeface.DEFAULT_BOLD);
            tvAlert.setTextColor(ContextCompat.getColor(context, R.color.ios_textColor_alert_button_cancel));
            tvAlert.setBackgroundResource(R.drawable.ios_alert_button_bottom);
            tvAlert.setOnClickListener(new OnTextClickListener(CANCEL_POSITION));
            alertButtonListView.addFooterView(itemView);
        }
        IosAlertViewAdapter adapter = new IosAlertViewAdapter(mDatas, mDestructive);
        alertButtonListView.setAdapter(adapter);

        alertButtonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The listener runs before dismiss starts, so it still sees the view attached.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(IosAlertView.this, position);
                }
                dismiss();
            }
        });
    }

    protected void initActionSheetViews(LayoutInflater layoutInflater) {
        // With a root given, inflate attaches the layout to contentContainer and returns that
        // container.
        ViewGroup viewGroup = (ViewGroup) layoutInflater.inflate(R.layout.ios_layout_action_sheet, contentContainer);
        initHeaderView(viewGroup);

        initListView();

        AppCompatTextView tvAlertCancel = (AppCompatTextView) contentContainer.findViewById(R.id.iosAlertCancel);
        // The sheet's cancel view is made visible only when cancel text was given, but its click
        // listener is always set.
        if (cancel != null) {
            tvAlertCancel.setVisibility(View.VISIBLE);
            tvAlertCancel.setText(cancel);
        }
        tvAlertCancel.setOnClickListener(new OnTextClickListener(CANCEL_POSITION));
    }

    protected void initAlertViews(LayoutInflater layoutInflater) {
        ViewGroup viewGroup = (ViewGroup) layoutInflater.inflate(R.layout.ios_layout_alert_view_dialog, contentContainer);
        initHeaderView(viewGroup);
        // Counts the positions reported by the row buttons. It is decremented for the cancel entry
        // so later buttons start from 0.
        int position = 0;
        // 不多于三个按钮时横向排列
        if (mDatas.size() <= HORIZONTAL_BUTTONS_MAX_COUNT) {
            ViewStubCompat viewStub = (ViewStubCompat) contentContainer.findViewById(R.id.iosViewStubHorizontal);
            viewStub.inflate();

            LinearLayoutCompat loAlertButtons = (LinearLayoutCompat) contentContainer.findViewById(R.id.loAlertButtons);
            for (int i = 0; i < mDatas.size(); i++) {
                // A divider of ios_size_divider width goes before every button except the first.
                if (i != 0) {
                    View divider = new View(context);
                    divider.setBackgroundColor(ContextCompat.getColor(context, R.color.ios_bgColor_divider));
                    LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams((int) context.getResources().getDimension(R.dimen.ios_size_divider), ViewGroup.LayoutParams.MATCH_PARENT);
                    loAlertButtons.addView(divider, params);
                }

                View itemView = LayoutInflater.from(context).inflate(R.layout.ios_list_item, null);
                AppCompatTextView tvAlert = (AppCompatTextView) itemView.findViewById(R.id.iosAlertText);
                tvAlert.setClickable(true);
                // One button gets the rounded bottom background, the first of several the left and
                // the last the right. Middle buttons keep the item layout's own background.
                if (mDatas.size() == 1) {
                    tvAlert.setBackgroundResource(R.drawable.ios_alert_button_bottom);
                } else if (i == 0) {
                    tvAlert.setBackgroundResource(R.drawable.ios_alert_button_left);
                } else if (i == mDatas.size() - 1) {
                    tvAlert.setBackgroundResource(R.drawable.ios_alert_button_right);
                }

                String data = mDatas.get(i);
                tvAlert.setText(data);
                // Cancel is identified by its text, so any label equal to the cancel text is
                // styled and counted as cancel too.
                if (data.equals(cancel)) {
                    tvAlert.setTypeface(Typeface.DEFAULT_BOLD);
                    tvAlert.setTextColor(ContextCompat.getColor(context, R.color.ios_textColor_alert_button_cancel));
                    // The listener attached after this branch replaces this one. With
                    // ["Cancel","OK"], cancel's position drops to -1 (CANCEL_POSITION) and "OK"
                    // then reports 0.
                    tvAlert.setOnClickListener(new OnTextClickListener(CANCEL_POSITION));
                    position--;
                } else if (mDestructive != null && mDestructive.contains(data)) {
                    tvAlert.setTextColor(ContextCompat.getColor(context, R.color.ios_textColor_alert_button_destructive));
                }
                tvAlert.setOnClickListener(new OnTextClickListener(position));
                position++;
                loAlertButtons.addView(itemView, new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
            }
        } else {
            // More than three entries switch to the vertical stub and the list.
            ViewStubCompat viewStub = (ViewStubCompat) contentContainer.findViewById(R.id.iosViewStubVertical);
            viewStub.inflate();
            initListView();
        }
    }

    protected void init() {
        inAnim = getInAnimation();
        outAnim = getOutAnimation();
    }

    /**
     * The view is appended to the header found by initHeaderView, which the constructor always
     * calls, so this can be chained right after create().
     */
    public IosAlertView addExtView(View extView){
        loAlertHeader.addView(extView);
        return this;
    }

    /**
     * Rebuilds all margins on the shared params, using the Alert side-margin dimension for either
     * style plus the given bottom margin.
     */
    public IosAlertView setMarginBottom(int marginBottom){
        int margin_alert_left_right = context.getResources().getDimensionPixelSize(R.dimen.ios_margin_alert_left_right);
        params.setMargins(
                margin_alert_left_right,
                0,
                margin_alert_left_right,
                marginBottom);
        contentContainer.setLayoutParams(params);
        return this;
    }
    /**
     * 显示AlertView
     */
    public void show() {
        // If a container with this id is already in the content frame, this instance's rootView is
        // removed first. Re-adding a view that still has a parent would throw
        // IllegalStateException.
        View view = decorView.findViewById(R.id.ios_out_most_container);
        if (view != null) {
            onDisAttached(rootView);
        }
        onAttached(rootView);
    }

    /**
     * 取消AlertView对话框
     */
    public void dismiss() {
        // A new end listener is installed on each call. Removal is posted so it runs after the
        // animation callback returns.
        if (!isDismissing) {
            outAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    decorView.post(new Runnable() {
                        @Override
                        public void run() {
                            decorView.removeView(rootView);
                            // Clearing the flag after removal lets the same instance be shown and
                            // dismissed again.
                            isDismissing = false;
                            if (onDismissListener != null) {
                                onDismissListener.onDismiss(IosAlertView.this);
                            }
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            contentContainer.startAnimation(outAnim);
            isDismissing = true;
        }
    }

    /**
     * Removes the view at once with no animation. It leaves isDismissing set, so later dismiss and
     * dismissInRootview calls on this instance return without acting.
     */
    public void dismissInRootview() {
        if (!isDismissing) {
            decorView.removeView(rootView);
            if (onDismissListener != null) {
                onDismissListener.onDismiss(IosAlertView.this);
            }
            isDismissing = true;
        }
    }

    private void onAttached(View view) {
        decorView.addView(view);
        contentContainer.startAnimation(inAnim);
    }

    private void onDisAttached(View view) {
        decorView.removeView(view);
        contentContainer.clearAnimation();
    }

    /**
     * True when any view with the container id is in the content frame, which need not be this
     * instance's.
     */
    public boolean isShowing() {
        View view = decorView.findViewById(R.id.ios_out_most_container);
        return (view != null);
    }

    public Context getContext() {
        return context;
    }

    /**
     * When an Alert holds cancel at index 0 of mDatas, position + 1 maps back to mDatas: -1 gives
     * the cancel text and 0 the next entry. Otherwise CANCEL_POSITION maps to cancel and other
     * positions index mDatas directly.
     */
    public String getItem(int position) {
        String item = null;
        if (style == Style.Alert && cancel != null && !mDatas.isEmpty() && mDatas.get(0).equals(cancel)) {
            item = getItems().get(position + 1);
        } else {
            switch (position) {
                case IosAlertView.CANCEL_POSITION:
                    item = cancel;
                    break;
                default:
                    // Other positions index mDatas directly. A position outside its range throws
                    // IndexOutOfBoundsException from ArrayList.get.
                    item = getItems().get(position);
                    break;
            }
        }

        return item;
    }

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<String> getItems() {
        return mDatas;
    }

    public View getRootView() {
        return rootView;
    }

    public View getDecorView() {
        return decorView;
    }

    public Animation getInAnimation() {
        int res = getAnimationResource(this.gravity, true);
        return AnimationUtils.loadAnimation(context, res);
    }

    public Animation getOutAnimation() {
        int res = getAnimationResource(this.gravity, false);
        return AnimationUtils.loadAnimation(context, res);
    }

    /**
     * Only BOTTOM and CENTER have animations. Any other gravity yields -1, which initViews never
     * produces.
     */
    protected static int getAnimationResource(int gravity, boolean isInAnimation) {
        int resId = -1;
        switch (gravity) {
            case Gravity.BOTTOM:
                resId = isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
                break;

            case Gravity.CENTER:
                resId = isInAnimation ? R.anim.fade_in_center : R.anim.fade_out_center;
                break;
        }

        return resId;
    }

    public enum Style {
        ActionSheet,
        Alert
    }

    /**
     * Binds a fixed position to one button. Each click reports it to the listener, if any, and
     * then dismisses.
     */
    private class OnTextClickListener implements View.OnClickListener {
        private int position;

        public OnTextClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(IosAlertView.this, position);
            }
            IosAlertView.this.dismiss();
        }
    }

    public static class BuilderAlert extends Builder {
        public BuilderAlert(Context context) {
            super(context);
            // Alert style makes short button sets lay out in a row and puts cancel in mDatas.
            this.style = Style.Alert;
        }

        public BuilderAlert setTitle(String title) {
            this.title = title;
            return this;
        }

        public BuilderAlert setTitle(@StringRes int title) {
            this.title = getString(title);
            return this;
        }

        public BuilderAlert setMsg(String msg) {
            this.msg = msg;
            return this;
        }

        public BuilderAlert setMsg(@StringRes int msg) {
            this.msg = getString(msg);
            return this;
        }

        /**
         * 取消按钮
         *
         * @param cancel
         * @return
         */
        public BuilderAlert setCancel(String cancel) {
            this.cancel = cancel;
            return this;
        }

        public BuilderAlert setCancel(@StringRes int cancel) {
            this.cancel = getString(cancel);
            return this;
        }

        /**
         * 确认按钮
         *
         * @param commit
         * @return
         */
        public BuilderAlert setCommit(String commit) {
            // The commit label is stored as the single destructive entry, replacing any earlier
            // one, so it takes the destructive text colour.
            this.destructive = new String[]{commit};
            return this;
        }

        public BuilderAlert setCommit(@StringRes int commit) {
            this.destructive = new String[]{getString(commit)};
            return this;
        }

        /**
         * Add other button
         *
         * @param other
         * @return
         */
        public BuilderAlert setOther(String other) {
            // Replaces the others array with one label, so repeated calls keep only the last.
            this.others = new String[]{other};
            return this;
        }

        public BuilderAlert setOther(@StringRes int other) {
            this.others = new String[]{getString(other)};
            return this;
        }

        public BuilderAlert setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
            return this;
        }

        public BuilderAlert setOnDismissListener(OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        public BuilderAlert setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }
    }

    public static class BuilderSheet extends Builder {

        public BuilderSheet(Context context) {
            super(context);
            // ActionSheet style keeps cancel out of mDatas and shows it in its own view below the
            // list.
            this.style = Style.ActionSheet;
        }

        /**
         * 标题
         *
         * @param title
         * @return
         */
        public BuilderSheet setTitle(String title) {
            this.title = title;
            return this;
        }

        public BuilderSheet setTitle(@StringRes int title) {
            this.title = getString(title);
            return this;
        }

        /**
         * 描述信息
         *
         * @param msg
         * @return
         */
        public BuilderSheet setMsg(String msg) {
            this.msg = msg;
            return this;
        }

        public BuilderSheet setMsg(@StringRes int msg) {
            this.msg = getString(msg);
            return this;
        }

        /**
         * 取消按钮
         *
         * @param cancel
         * @return
         */
        public BuilderSheet setCancel(String cancel) {
            this.cancel = cancel;
            return this;
        }

        public BuilderSheet setCancel(@StringRes int cancel) {
            this.cancel = getString(cancel);
            return this;
        }

        /**
         * 单个破坏性按钮
         *
         * @param destructive
         * @return
         */
        public BuilderSheet setDestructive(String destructive) {
            this.destructive = new String[]{destructive};
            return this;
        }

        public BuilderSheet setDestructive(@StringRes int destructive) {
            this.destructive = new String[]{getString(destructive)};
            return this;
        }

        /**
         * 多个破坏性按钮
         *
         * @param destructive
         * @return
         */
        public BuilderSheet setDestructives(String[] destructive) {
            this.destructive = destructive;
            return this;
        }

        /**
         * Each string resource is resolved through the builder's context when this is called.
         */
        public BuilderSheet setDestructives(@StringRes int[] destructive) {
            this.destructive = new String[destructive.length];
            for (int i = 0; i < destructive.length; i++) {
                this.destructive[i] = getString(destructive[i]);
            }
            return this;
        }

        /**
         * 多个非破坏性按钮
         *
         * @param others
         * @return
         */
        public BuilderSheet setOthers(String[] others) {
            this.others = others;
            return this;
        }

        public BuilderSheet setOthers(@StringRes int[] others) {
            this.others = new String[others.length];
            for (int i = 0; i < others.length; i++) {
                this.others[i] = getString(others[i]);
            }
            return this;
        }

        /**
         * 点击按钮的监听器
         *
         * @param onItemClickListener
         * @return
         */
        public BuilderSheet setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
            return this;
        }

        /**
         * ActionSheet被销毁时的监听器
         *
         * @param onDismissListener
         * @return
         */
        public BuilderSheet setOnDismissListener(OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        /**
         * 是否能够点击空白处取消ActionSheet
         *
         * @param cancelable
         * @return
         */
        public BuilderSheet setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }
    }

    /**
     * Holds all settings until create. Unset fields stay null, and cancelable defaults to false,
     * so outside touches do nothing unless enabled.
     */
    private static class Builder {
        String title;
        String msg;
        String cancel;
        String[] destructive;
        String[] others;
        Style style;

        OnItemClickListener onItemClickListener;
        OnDismissListener onDismissListener;

        Context context;
        boolean cancelable;

        Builder(Context context) {
            this.context = context;
        }

        String getString(@StringRes int stringRes) {
            return context.getString(stringRes);
        }

        /**
         * Each call builds a new IosAlertView with freshly inflated views from the current
         * settings.
         */
        public IosAlertView create() {
            return new IosAlertView(
                    context,
                    title, msg, cancel, destructive, others,
                    style, onItemClickListener, onDismissListener, cancelable);
        }
    }

    public interface OnDismissListener {
        void onDismiss(IosAlertView alertView);
    }

    public interface OnItemClickListener {
        /**
         * The position is CANCEL_POSITION for cancel, and otherwise a 0-based button index that
         * getItem maps to its label.
         */
        void onItemClick(IosAlertView alertView, int position);
    }
}
