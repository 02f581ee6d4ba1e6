/*
 * Builds a drop-down list menu inside a PopupWindow, with the layout supplied by subclasses
 * through three hooks. The constructor calls those hooks, wires an ArrayAdapter to the internal
 * item list and creates the popup. addItem appends to that same list and notifies the adapter, so
 * rows can be added before or after showing. A click dismisses the window and then reports the
 * clicked Item and its position.
 */
package com.telvator.herolife.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;

/**
 * Drop-down menu in a PopupWindow. Subclasses give the content view and its list; choosing an
 * item closes the menu and calls the listener. Works with any Context, the application's too.
 */
public abstract class PopMenu {

    public interface OnItemSelectedListener {
        void selected(View view, Item item, int position);
    }

    public static class Item {
        public int id;
        public String text;

        public Item(String text, int id) {
            this.text = text;
            this.id = id;
        }

        /**
         * ArrayAdapter shows each row with toString, so this is what puts the item's text in the
         * row.
         */
        @Override
        public String toString() {
            return text;
        }
    }

    private final ArrayList<Item> items = new ArrayList<>();
    private final ArrayAdapter<Item> adapter;
    private final PopupWindow popupWindow;
    private OnItemSelectedListener listener;

    public PopMenu(Context context) {
        // The abstract hooks run inside this constructor, before a subclass's field initialisers
        // and constructor body, so implementations must not depend on subclass fields.
        View content = onCreateView(context);
        ListView listView = findListView(content);
        // The adapter uses items directly as its backing list, so addItem only has to notify it.
        adapter = new ArrayAdapter<>(context, getItemLayout(), items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The window is closed before the listener runs, so a listener that opens another
                // menu or dialog does not have this one still showing.
                popupWindow.dismiss();
                if (listener != null) listener.selected(view, items.get(position), position);
            }
        });
        // The final true makes the popup focusable, so it takes key input such as Back while
        // shown.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set, and made transparent so the content's own look shows, so
        // that touches outside can dismiss the window.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    /** The menu's content view. */
    protected abstract View onCreateView(Context context);

    /** The list inside the content view that shows the items. */
    protected abstract ListView findListView(View content);

    /** Row layout: a single TextView. */
    protected abstract int getItemLayout();

    public void addItem(String text, int id) {
        items.add(new Item(text, id));
        adapter.notifyDataSetChanged();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void showAsDropDown(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }
}
