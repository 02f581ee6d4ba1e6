/*
 * Wires NoticeSetActivity's view fields to the views of its layout and releases them again. For
 * each field, bind finds the view by id with findRequiredView, casts it to the field's declared
 * type with castView, and writes it straight into the target. unbind later sets the same sixteen
 * fields to null. The string passed with each lookup names the field, so a missing or mistyped
 * view fails with a message that points at that field.
 */
package com.telvator.herolife.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvator.herolife.R;

/**
 * T is bounded by NoticeSetActivity so the binder can assign the activity's package-private fields
 * directly, which works because both classes share a package.
 */
public class NoticeSetActivity$$ViewBinder<T extends NoticeSetActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder decides how source is searched, so the same code serves an activity or a view root.
   * A required id that isn't found makes the lookup throw, so the fields after it are never
   * assigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_notice_set_box_1, "field 'box1'");
    target.box1 = finder.castView(view, R.id.activity_notice_set_box_1, "field 'box1'");
    view = finder.findRequiredView(source, R.id.activity_notice_set_rl_3, "field 'notice1'");
    target.notice1 = finder.castView(view, R.id.activity_notice_set_rl_3, "field 'notice1'");
    view = finder.findRequiredView(source, R.id.activity_notice_set_box_2, "field 'box2'");
    target.box2 = finder.castView(view, R.id.activity_notice_set_box_2, "field 'box2'");
    view = finder.findRequiredView(source, R.id.activity_notice_set_rl_4, "field 'notice2'");
    target.notice2 = finder.castView(view, R.id.activity_notice_set_rl_4, "field 'notice2'");
    view = finder.findRequiredView(source, R.id.activity_notice_set_box_3, "field 'box3'");
    target.box3 = finder.castView(view, R.id.activity_notice_set_box_3, "field 'box3'");
    view = finder.findRequiredView(source, R.id.activity_notice_set_rl_5, "field 'notice3'");
    target.notice3 = finder.castView(view, R.id.activity_notice_set_rl_5, "field 'notice3'");
    view = finder.findRequiredView(source, R.id.activity_notice_set_box_4, "field 'box4'");
    target.box4 = finder.castView(view, R.id.activity_notice_set_box_4, "field 'box4'");
    view = finder.findRequiredView(source, R.id.activity_notice_set_rl_6, "field 'notice4'");
    target.notice4 = finder.castView(view, R.id.activity_notice_set_rl_6, "field 'notice4'");
    view = finder.findRequiredView(source, R.id.activity_notice_set_box_5, "field 'box5'");
    target.box5 = finder.castView(view, R.id.activity_notice_set_box_5, "field 'box5'");
    view = finder.findRequiredView(source, R.id.activity_notice_set_rl_8, "field 'notice5'");
    target.notice5 = finder.castView(view, R.id.activity_notice_set_rl_8, "field 'notice5'");
    view = finder.findRequiredView(source, R.id.activity_notice_set_box_6, "field 'box6'");
    target.box6 = finder.castView(view, R.id.activity_notice_set_box_6, "field 'box6'");
    view = finder.findRequiredView(source, R.id.activity_notice_set_rl_9, "field 'notice6'");
    target.notice6 = finder.castView(view, R.id.activity_notice_set_rl_9, "field 'notice6'");
    view = finder.findRequiredView(source, R.id.activity_setting_commit, "field 'commit'");
    target.commit = finder.castView(view, R.id.activity_setting_commit, "field 'commit'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // backgroundView is declared as a plain View, so the found view is assigned without a cast.
    view = finder.findRequiredView(source, R.id.bg, "field 'backgroundView'");
    target.backgroundView = view;
    view = finder.findRequiredView(source, R.id.tv_usename, "field 'usernameTv'");
    target.usernameTv = finder.castView(view, R.id.tv_usename, "field 'usernameTv'");
  }

  /**
   * Clears exactly the fields that bind set, so after unbinding the activity no longer references
   * its views.
   */
  @Override public void unbind(T target) {
    target.box1 = null;
    target.notice1 = null;
    target.box2 = null;
    target.notice2 = null;
    target.box3 = null;
    target.notice3 = null;
    target.box4 = null;
    target.notice4 = null;
    target.box5 = null;
    target.notice5 = null;
    target.box6 = null;
    target.notice6 = null;
    target.commit = null;
    target.toolbar = null;
    target.backgroundView = null;
    target.usernameTv = null;
  }
}
