package com.telvator.herolife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvator.herolife.R;

import java.util.ArrayList;

/**
 * Device titles of the home drop-down. The list is held, not copied, so the caller refills it and
 * calls notifyDataSetChanged.
 */
public class TitleAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> titles;

    public TitleAdapter(Context context, ArrayList<String> titles) {
        this.context = context;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public String getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hr_myspinner_dropdown_items, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.myspinner_dropdown_items_txt)).setText(getItem(position));
        return convertView;
    }
}
