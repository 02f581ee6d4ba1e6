/*
 * Supplies a list view with one row per string, inflating the caller's layout and writing the
 * string into the text view whose id was given; the list passed in is held by reference, so
 * getList returns the same list the rows are read from.
 */
package com.telvator.herolife.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class IRCodeLibMatchTypeAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<String> list;
    private int layoutID;
    private int textViewID;

    public IRCodeLibMatchTypeAdapter(Activity activity, ArrayList<String> datas, int resouce, int id3) {
        this.activity = activity;
        this.list = datas;
        this.layoutID = resouce;
        this.textViewID = id3;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Records whether the row view was just inflated, so the holder lookup can tell a new view
        // from a recycled one.
        boolean createConvertView = false;
        if (convertView == null) {
            createConvertView = true;
            // The cast requires the root of layoutID to be a LinearLayout, or it throws
            // ClassCastException.
            convertView = (LinearLayout) LayoutInflater.from(activity).inflate(layoutID, parent, false);
        }

        //界面初始化
        ViewHolder mViewHolder = ViewHolder.get(convertView, createConvertView);
        // The cast assumes textViewID names a TextView inside layoutID.
        TextView textView = (TextView) mViewHolder.getView(textViewID);
        textView.setText(getItem(position));

        return convertView;
    }

    public ArrayList<String> getList() {
        return list;
    }
}
