/*
 * Connects CommonActivity's annotated fields and its click and long-click handlers to the views of
 * the layout the activity has already inflated. bind looks up each id through the Finder, stores
 * the view in the matching target field, and for seventeen views attaches a click listener and a
 * long-click listener that forward to target.onClick and target.onLongClick. Those two handlers
 * tell the views apart only by view id, so the same pair serves every key. unbind clears the
 * stored field references afterwards. Every lookup is required, so the layout must be set before
 * bind runs.
 */
package com.telvator.herolife.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvator.herolife.R;

/**
 * Typed on CommonActivity or a subclass so it can assign that class's package-private fields
 * directly, which works only because both classes share this package.
 */
public class CommonActivity$$ViewBinder<T extends CommonActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * With ButterKnife.bind(activity), source is the activity itself and the Finder searches its
     * content view. Fields are assigned in layout-independent order, and each key block does
     * lookup, cast, then listeners.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local reference is reassigned for every lookup. The listener methods below receive
        // the clicked view as their own parameter, which shadows this variable, so later
        // reassignments do not change what earlier listeners pass on.
        View view;
        // findRequiredView fails with an error that includes this description when the id is
        // absent, so the message names the field that could not be bound.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        // castView converts to the field's declared type, here Toolbar. A layout view of another
        // class fails at bind time with the field named, not later at first use.
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.toolbar_title, "field 'title'");
        target.title = finder.castView(view, R.id.toolbar_title, "field 'title'");
        // The description names the field and both methods because this one view feeds all three
        // bindings, so a missing id reports everything that depends on it.
        view = finder.findRequiredView(source, R.id.common_study_00, "field 'common_study_00', method 'onClick', and method 'onLongClick'");
        target.common_study_00 = finder.castView(view, R.id.common_study_00, "field 'common_study_00'");
        // DebouncingOnClickListener ignores further clicks on any debounced view until a task it
        // posts to the view's queue has run. Two taps handled in the same pass therefore reach
        // onClick once, and only one control command is sent.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // target is a final parameter so the anonymous class can capture it. The clicked
                // view is forwarded so onClick can switch on its id.
                target.onClick(view);
            }
        });
        // The long-click result is returned unchanged. CommonActivity.onLongClick always returns
        // true, which marks the event consumed so no click is delivered when the finger lifts.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return target.onLongClick(view);
            }
        });
        // Keys 01 to 10 repeat the same lookup, cast and listener pattern. Only the id and the
        // target field change.
        view = finder.findRequiredView(source, R.id.common_study_01, "field 'common_study_01', method 'onClick', and method 'onLongClick'");
        target.common_study_01 = finder.castView(view, R.id.common_study_01, "field 'common_study_01'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return target.onLongClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.common_study_02, "field 'common_study_02', method 'onClick', and method 'onLongClick'");
        target.common_study_02 = finder.castView(view, R.id.common_study_02, "field 'common_study_02'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return target.onLongClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.common_study_03, "field 'common_study_03', method 'onClick', and method 'onLongClick'");
        target.common_study_03 = finder.castView(view, R.id.common_study_03, "field 'common_study_03'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return target.onLongClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.common_study_04, "field 'common_study_04', method 'onClick', and method 'onLongClick'");
        target.common_study_04 = finder.castView(view, R.id.common_study_04, "field 'common_study_04'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return target.onLongClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.common_study_05, "field 'common_study_05', method 'onClick', and method 'onLongClick'");
        target.common_study_05 = finder.castView(view, R.id.common_study_05, "field 'common_study_05'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return target.onLongClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.common_study_06, "field 'common_study_06', method 'onClick', and method 'onLongClick'");
        target.common_study_06 = finder.castView(view, R.id.common_study_06, "field 'common_study_06'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return target.onLongClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.common_study_07, "field 'common_study_07', method 'onClick', and method 'onLongClick'");
        target.common_study_07 = finder.castView(view, R.id.common_study_07, "field 'common_study_07'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return target.onLongClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.common_study_08, "field 'common_study_08', method 'onClick', and method 'onLongClick'");
        target.common_study_08 = finder.castView(view, R.id.common_study_08, "field 'common_study_08'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return target.onLongClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.common_study_09, "field 'common_study_09', method 'onClick', and method 'onLongClick'");
        target.common_study_09 = finder.castView(view, R.id.common_study_09, "field 'common_study_09'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return target.onLongClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.common_study_10, "field 'common_study_10', method 'onClick', and method 'onLongClick'");
        target.common_study_10 = finder.castView(view, R.id.common_study_10, "field 'common_study_10'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return target.onLongClick(view);
            }
        });
        // The layout id iv_up is stored in field common_study_11, keeping the field numbering
        // going past the numbered ids. onClick turns this id into key number 11.
        view = finder.findRequiredView(source, R.id.iv_up, "field 'common_study_11', method 'onClick', and method 'onLongClick'");
        target.common_study_11 = finder.castView(view, R.id.iv_up, "field 'common_study_11'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return target.onLongClick(view);
            }
        });
        // iv_left goes into common_study_12, which onClick treats as key 12.
        view = finder.findRequiredView(source, R.id.iv_left, "field 'common_study_12', method 'onClick', and method 'onLongClick'");
        target.common_study_12 = finder.castView(view, R.id.iv_left, "field 'common_study_12'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return target.onLongClick(view);
            }
        });
        // The id ok goes into common_study_13. The field is a TextView, so castView fails here if
        // the layout declares another view class.
        view = finder.findRequiredView(source, R.id.ok, "field 'common_study_13', method 'onClick', and method 'onLongClick'");
        target.common_study_13 = finder.castView(view, R.id.ok, "field 'common_study_13'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return target.onLongClick(view);
            }
        });
        // iv_right goes into common_study_14, which onClick treats as key 14.
        view = finder.findRequiredView(source, R.id.iv_right, "field 'common_study_14', method 'onClick', and method 'onLongClick'");
        target.common_study_14 = finder.castView(view, R.id.iv_right, "field 'common_study_14'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return target.onLongClick(view);
            }
        });
        // iv_down goes into common_study_15, which onClick treats as key 15.
        view = finder.findRequiredView(source, R.id.iv_down, "field 'common_study_15', method 'onClick', and method 'onLongClick'");
        target.common_study_15 = finder.castView(view, R.id.iv_down, "field 'common_study_15'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return target.onLongClick(view);
            }
        });
        // No castView is needed because backgroundView is declared as a plain View. It gets no
        // listeners.
        view = finder.findRequiredView(source, R.id.bg, "field 'backgroundView'");
        target.backgroundView = view;
        // common_study_learn gets both listeners but has no field. The switches in onClick and
        // onLongClick have no case for its id, so a click on it does nothing and a long click is
        // only consumed.
        view = finder.findRequiredView(source, R.id.common_study_learn, "method 'onClick' and method 'onLongClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return target.onLongClick(view);
            }
        });
    }

    /**
     * Clears every field bind assigned so the activity stops holding the views. The listeners set
     * in bind are left on the views, and common_study_learn has no field to clear.
     */
    @Override
    public void unbind(T target) {
        target.toolbar = null;
        target.title = null;
        // Sixteen key fields are cleared here, matching the sixteen key views assigned in bind.
        target.common_study_00 = null;
        target.common_study_01 = null;
        target.common_study_02 = null;
        target.common_study_03 = null;
        target.common_study_04 = null;
        target.common_study_05 = null;
        target.common_study_06 = null;
        target.common_study_07 = null;
        target.common_study_08 = null;
        target.common_study_09 = null;
        target.common_study_10 = null;
        target.common_study_11 = null;
        target.common_study_12 = null;
        target.common_study_13 = null;
        target.common_study_14 = null;
        target.common_study_15 = null;
        // backgroundView is cleared last. The order of these assignments has no effect because
        // each one only drops a single reference.
        target.backgroundView = null;
    }
}
