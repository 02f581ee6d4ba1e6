/*
 * Supplies PopMenu's three hooks with this app's menu layout, list id and row layout; it keeps no
 * state, so nothing it does depends on the superclass running its hooks first.
 */
package com.telvator.herolife.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.telvator.herolife.R;

/**
 * The user menu of the lock authority screen (family share / temporary authorisation).
 */
public class UserMenu extends PopMenu {

    public UserMenu(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView(Context context) {
        // Inflated with no parent, because the popup window, not a view tree, hosts this view.
        return LayoutInflater.from(context).inflate(R.layout.popmenu_user, null);
    }

    @Override
    protected ListView findListView(View content) {
        return (ListView) content.findViewById(R.id.popmenu_list);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.popmenu_item;
    }
}
