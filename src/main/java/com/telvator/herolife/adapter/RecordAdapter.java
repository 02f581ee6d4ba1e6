/*
 * Fills a ListView with lock records, one row per string array, showing control, update and user
 * text plus an unread marker taken from the matching record; the strings and the records are
 * parallel lists read by the same position.
 */
package com.telvator.herolife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvator.herolife.R;
import com.telvator.herolife.entity.HRSC_Lock_Record;

import java.util.ArrayList;

public class RecordAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String[]> list;
    private ArrayList<HRSC_Lock_Record> records;
    private LayoutInflater inflater;

    public RecordAdapter(Context context, ArrayList<String[]> list, ArrayList<HRSC_Lock_Record> records) {
        this.context = context;
        this.list = list;
        this.records = records;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // The row count comes from the string list alone, so records must hold at least as many
        // entries or records.get throws for the later rows.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Child views are looked up once per inflated row and kept in the tag, so recycled
            // rows skip findViewById.
            convertView = inflater.inflate(R.layout.item_activity_record, null);
            ViewHolder holder = new ViewHolder();
            holder.update = (TextView) convertView.findViewById(R.id.item_record_update);
            holder.control = (TextView) convertView.findViewById(R.id.item_record_control);
            holder.user = (TextView) convertView.findViewById(R.id.item_record_user);
            holder.unRead = (ImageView) convertView.findViewById(R.id.item_record_unread);

            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Each array is read as control at index 0, update at 1 and user at 2, so it needs at
        // least three elements.
        holder.control.setText(list.get(position)[0]);
        holder.update.setText(list.get(position)[1]);
        holder.user.setText(list.get(position)[2]);
        // Any unread value other than "read" shows the marker; INVISIBLE rather than GONE keeps
        // the marker's space in the row either way.
        if (!records.get(position).getUnread().equals("read"))
            holder.unRead.setVisibility(View.VISIBLE);
        else
            holder.unRead.setVisibility(View.INVISIBLE);
        return convertView;
    }

    class ViewHolder {
        TextView update;
        TextView control;
        TextView user;
        ImageView unRead;
    }
}
