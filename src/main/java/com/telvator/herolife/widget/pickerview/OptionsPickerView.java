/*
 * Builds a bottom sheet of three NumberPicker wheels over the Activity's content view and refills
 * them from nested lists. setPicker stores the lists and fills every wheel. A user change on the
 * first or second wheel refills only the wheels after it. show attaches and animates the sheet in.
 * A click reports the chosen indices or a cancel, then dismiss animates the sheet out and detaches
 * it. The dismissing flag, shared by dismiss and onClick, blocks repeat clicks and repeat
 * dismissals while the exit animation runs.
 */
package com.telvator.herolife.widget.pickerview;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.telvator.herolife.R;
import com.telvator.herolife.listener.EmptyViewAnimatorListener;
import com.telvator.herolife.widget.pickerview.utils.PickerViewAnimateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet with up to three linked wheels: the second wheel lists options2[index of the
 * first], the third options3[first][second]. A wheel whose list is null is hidden, and a wheel
 * shows each item's toString(). It lays itself over the Activity's content view; Submit reports
 * the chosen indices, Cancel or a tap outside reports a cancel, and both close it.
 */
public class OptionsPickerView<T> implements View.OnClickListener {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    public interface OnOptionsCancelListener {
        void onOptionCancel();
    }

    private final ViewGroup decorView;
    private final View rootView;
    private final View contentContainer;
    private final TextView title;
    /**
     * The three arrays are indexed by wheel, 0 to 2, matching the first, second and third option
     * lists.
     */
    private final NumberPicker[] wheels = new NumberPicker[3];
    private final TextView[] labels = new TextView[3];
    private final boolean[] cyclic = new boolean[3];
    private ArrayList<T> options1;
    private ArrayList<ArrayList<T>> options2;
    private ArrayList<ArrayList<ArrayList<T>>> options3;
    /**
     * When false, the second and third wheels always show the lists at index 0, whatever the
     * earlier wheels hold.
     */
    private boolean linkage;
    /**
     * True from the start of the exit animation until the posted removal has run.
     */
    private boolean dismissing;
    private OnOptionsSelectListener selectListener;
    private OnOptionsCancelListener cancelListener;

    public OptionsPickerView(Activity activity) {
        decorView = (ViewGroup) activity.findViewById(android.R.id.content);
        rootView = LayoutInflater.from(activity).inflate(R.layout.pickerview_options, decorView, false);
        contentContainer = rootView.findViewById(R.id.content_container);
        title = (TextView) rootView.findViewById(R.id.tvTitle);
        int[] wheelIds = {R.id.options1, R.id.options2, R.id.options3};
        int[] labelIds = {R.id.label1, R.id.label2, R.id.label3};
        for (int i = 0; i < 3; i++) {
            wheels[i] = (NumberPicker) rootView.findViewById(wheelIds[i]);
            // Blocking descendant focus keeps the wheel's inner text field from taking focus, so
            // values change only by scrolling.
            wheels[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            labels[i] = (TextView) rootView.findViewById(labelIds[i]);
        }
        NumberPicker.OnValueChangeListener relink = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Only the first two wheels carry this listener: a change on wheel 0 refills
                // wheels 1 and 2, and a change on wheel 1 refills only wheel 2.
                refresh(picker == wheels[0] ? 1 : 2);
            }
        };
        wheels[0].setOnValueChangedListener(relink);
        wheels[1].setOnValueChangedListener(relink);
        // A tap on the dimmed root counts as a cancel; making the content container clickable
        // consumes taps inside the sheet so they never reach the root.
        rootView.setOnClickListener(this);
        contentContainer.setClickable(true);
        rootView.findViewById(R.id.btnSubmit).setOnClickListener(this);
        rootView.findViewById(R.id.btnCancel).setOnClickListener(this);
    }

    public void setPicker(ArrayList<T> options1, ArrayList<ArrayList<T>> options2,
                          ArrayList<ArrayList<ArrayList<T>>> options3, boolean linkage) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        this.linkage = linkage;
        // The first wheel is always shown. A null inner list for the current first index does not
        // hide a wheel; fill shows it with one blank row.
        wheels[1].setVisibility(options2 == null ? View.GONE : View.VISIBLE);
        wheels[2].setVisibility(options3 == null ? View.GONE : View.VISIBLE);
        refresh(0);
    }

    public void setLabels(String label1) {
        setLabels(label1, null);
    }

    /**
     * Only the first two labels are set here; a null text hides that label, and the third label
     * keeps its layout state.
     */
    public void setLabels(String label1, String label2) {
        String[] texts = {label1, label2};
        for (int i = 0; i < texts.length; i++) {
            labels[i].setText(texts[i]);
            labels[i].setVisibility(texts[i] == null ? View.GONE : View.VISIBLE);
        }
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        cyclic[0] = cyclic1;
        cyclic[1] = cyclic2;
        cyclic[2] = cyclic3;
        // fill applies wrapping again after each refill, because changing a wheel's range can
        // change its wrapping.
        for (int i = 0; i < 3; i++) wheels[i].setWrapSelectorWheel(cyclic[i]);
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    /**
     * Setting a value in code does not fire the change listener, so each wheel is refilled by hand
     * before the next wheel's value is set. Otherwise option2 would be clamped to the old list's
     * range.
     */
    public void setSelectOptions(int option1, int option2, int option3) {
        wheels[0].setValue(option1);
        refresh(1);
        wheels[1].setValue(option2);
        refresh(2);
        wheels[2].setValue(option3);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        selectListener = listener;
    }

    public void setOnOptionsCancelListener(OnOptionsCancelListener listener) {
        cancelListener = listener;
    }

    public void show() {
        // Showing an already attached sheet does nothing, so it is never added twice.
        if (rootView.getParent() != null) return;
        decorView.addView(rootView);
        contentContainer.startAnimation(AnimationUtils.loadAnimation(rootView.getContext(),
                PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true)));
    }

    public void dismiss() {
        // A second dismiss during the exit animation is ignored.
        if (rootView.getParent() == null || dismissing) return;
        dismissing = true;
        Animation out = AnimationUtils.loadAnimation(rootView.getContext(),
                PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, false));
        out.setAnimationListener(new EmptyViewAnimatorListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted to run after the animation callback, not done while the view
                // is still being drawn.
                decorView.post(new Runnable() {
                    @Override
                    public void run() {
                        decorView.removeView(rootView);
                        dismissing = false;
                    }
                });
            }
        });
        contentContainer.startAnimation(out);
    }

    @Override
    public void onClick(View v) {
        // Clicks during the exit animation are dropped, so a listener fires at most once per
        // showing.
        if (dismissing) return;
        if (v.getId() == R.id.btnSubmit) {
            if (selectListener != null) {
                // Values are indices, because every wheel's minimum is 0; a hidden wheel reports
                // 0.
                selectListener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue());
            }
        } else if (cancelListener != null) {
            cancelListener.onOptionCancel();
        }
        dismiss();
    }

    /** Refills the wheels from the given one on, after a change of the wheel before it. */
    private void refresh(int from) {
        // Example with linkage on and wheel 0 at 2: wheel 1 lists options2.get(2), and wheel 2
        // lists options3.get(2).get(wheel 1's value). Wheel 2 is refilled on every call, whatever
        // from is.
        if (from <= 0) fill(0, options1);
        int i1 = linkage ? wheels[0].getValue() : 0;
        // A missing outer list, or a first index past its end, gives one blank row.
        if (from <= 1) fill(1, options2 == null || options2.size() <= i1 ? null : options2.get(i1));
        int i2 = linkage ? wheels[1].getValue() : 0;
        if (options3 != null && options3.size() > i1 && options3.get(i1).size() > i2) {
            fill(2, options3.get(i1).get(i2));
        } else {
            fill(2, null);
        }
    }

    private void fill(int wheel, List<T> items) {
        NumberPicker picker = wheels[wheel];
        int size = items == null ? 0 : items.size();
        // At least one entry, so an empty or null list still gives the valid range 0..0 with a
        // single blank row.
        String[] texts = new String[Math.max(1, size)];
        texts[0] = "";
        for (int i = 0; i < size; i++) texts[i] = String.valueOf(items.get(i));
        // Keeps the current index, clamped to the new last one: index 5 over a 3-item list becomes
        // 2.
        int value = Math.min(picker.getValue(), texts.length - 1);
        // Displayed values are cleared before min and max change, so the old array never has to
        // match the new range.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(texts.length - 1);
        picker.setDisplayedValues(texts);
        picker.setValue(value);
        picker.setWrapSelectorWheel(cyclic[wheel]);
    }
}
