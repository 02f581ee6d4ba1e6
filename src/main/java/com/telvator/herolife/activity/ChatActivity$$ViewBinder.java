/*
 * Copies views from the chat screen's layout into the matching fields of a ChatActivity. bind
 * looks up each id in the given source and stores the result in the target. unbind clears the same
 * nine fields so the activity stops holding those views.
 */
package com.telvator.herolife.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.telvator.herolife.R;

public class ChatActivity$$ViewBinder<T extends com.telvator.herolife.activity.ChatActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView stops binding with an error that names the quoted field when an id is
    // absent, so a layout missing any of these ids fails at that lookup. castView converts each
    // view to its field's declared type.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'");
    target.toolbar_title = finder.castView(view, R.id.toolbar_title, "field 'toolbar_title'");
    view = finder.findRequiredView(source, R.id.chat_list, "field 'chatList'");
    target.chatList = finder.castView(view, R.id.chat_list, "field 'chatList'");
    view = finder.findRequiredView(source, R.id.chat_et01, "field 'chatText'");
    target.chatText = finder.castView(view, R.id.chat_et01, "field 'chatText'");
    view = finder.findRequiredView(source, R.id.chat_iv03, "field 'chatMore'");
    target.chatMore = finder.castView(view, R.id.chat_iv03, "field 'chatMore'");
    view = finder.findRequiredView(source, R.id.chat_rl01, "field 'linearLayout'");
    target.linearLayout = finder.castView(view, R.id.chat_rl01, "field 'linearLayout'");
    view = finder.findRequiredView(source, R.id.chat_tv, "field 'chatSend'");
    target.chatSend = finder.castView(view, R.id.chat_tv, "field 'chatSend'");
    view = finder.findRequiredView(source, R.id.infrared_swipe_ly, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.infrared_swipe_ly, "field 'refreshLayout'");
    // The background field is declared as a plain View, so the found view is stored without a
    // cast.
    view = finder.findRequiredView(source, R.id.bg, "field 'backgroundView'");
    target.backgroundView = view;
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.toolbar_title = null;
    target.chatList = null;
    target.chatText = null;
    target.chatMore = null;
    target.linearLayout = null;
    target.chatSend = null;
    target.refreshLayout = null;
    target.backgroundView = null;
  }
}
