package com.telvator.herolife.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telvator.herolife.R;

import java.util.List;

/**
 * Button rows of an IosAlertView list. A row whose text is in destructive (which may be null) is
 * drawn in the destructive colour.
 */
public class IosAlertViewAdapter extends BaseAdapter {

    private List<String> datas;
    private List<String> destructive;

    public IosAlertViewAdapter(List<String> datas, List<String> destructive) {
        this.datas = datas;
        this.destructive = destructive;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public String getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ios_list_item, parent, false);
        }
        AppCompatTextView text = (AppCompatTextView) convertView.findViewById(R.id.iosAlertText);
        String data = getItem(position);
        text.setText(data);
        // The list handles the clicks, so the row text must not take them.
        text.setClickable(false);
        boolean isDestructive = destructive != null && destructive.contains(data);
        text.setTextColor(ContextCompat.getColor(parent.getContext(), isDestructive
                ? R.color.ios_textColor_alert_button_destructive : R.color.ios_textColor_alert_button_others));
        return convertView;
    }
}
