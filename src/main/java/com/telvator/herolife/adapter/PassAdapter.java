package com.telvator.herolife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvator.herolife.R;
import com.telvator.herolife.entity.HRSC_Password;

import java.util.ArrayList;

/**
 * One row per lock password: person[0] is the name and person[1] the password number. The list
 * is held by reference and only holds entries whose person list has two items.
 */
public class PassAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<HRSC_Password> list;

    public PassAdapter(Context context, ArrayList<HRSC_Password> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public HRSC_Password getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_pass, parent, false);
        }
        ViewHolder holder = ViewHolder.get(convertView, convertView.getTag() == null);
        TextView name = holder.getView(R.id.item_pass_name);
        TextView number = holder.getView(R.id.item_pass_number);
        name.setText(getItem(position).getPerson().get(0));
        number.setText(getItem(position).getPerson().get(1));
        return convertView;
    }
}
