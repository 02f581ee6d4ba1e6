/*
 * Connects EditChatTitleActivity's title text, nickname input, and commit and cancel buttons to
 * their layout views, and clears all four in unbind.
 */
package com.telvator.herolife.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvator.herolife.R;

public class EditChatTitleActivity$$ViewBinder<T extends EditChatTitleActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * commit and cancel are cast to TextView, so the layout may use any TextView subclass for
     * them. A missing id or a view of another type fails the bind.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.chat_title, "field 'title'");
        target.title = (TextView) finder.castView(view, R.id.chat_title, "field 'title'");
        view = (View) finder.findRequiredView(source, R.id.chat_nickname, "field 'nickName'");
        target.nickName = (EditText) finder.castView(view, R.id.chat_nickname, "field 'nickName'");
        view = (View) finder.findRequiredView(source, R.id.chat_commit, "field 'commit'");
        target.commit = (TextView) finder.castView(view, R.id.chat_commit, "field 'commit'");
        view = (View) finder.findRequiredView(source, R.id.chat_cancel, "field 'cancel'");
        target.cancel = (TextView) finder.castView(view, R.id.chat_cancel, "field 'cancel'");
    }

    @Override
    public void unbind(T target) {
        target.title = null;
        target.nickName = null;
        target.commit = null;
        target.cancel = null;
    }
}
