/*
 * Shows WifiItem entries one per row, with the name, a check mark when the item is checked, a lock
 * when auth is 1, and a signal icon for strength 0 to 4. Rows are recycled through a ViewHolder
 * stored in the view tag. The adapter reads the caller's list directly, so changes to it appear
 * after notifyDataSetChanged is called.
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
import com.telvator.herolife.entity.WifiItem;

import java.util.ArrayList;

public class WifiAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<WifiItem> list;
    private LayoutInflater inflater;

    public WifiAdapter(Context context, ArrayList<WifiItem> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_activity_wifi_list, null);
            holder = new ViewHolder();
            holder.check = (ImageView) convertView.findViewById(R.id.item_wifi_check);
            holder.signal = (ImageView) convertView.findViewById(R.id.item_wifi_signal);
            holder.lock = (ImageView) convertView.findViewById(R.id.item_wifi_lock);
            holder.name = (TextView) convertView.findViewById(R.id.item_wifi_name);

            convertView.setTag(holder);
        } else holder = (ViewHolder) convertView.getTag();

        holder.name.setText(list.get(position).getWifiName());
        // Check and lock visibility are set both ways on every bind, so a recycled row never keeps
        // an earlier row's marks.
        holder.check.setVisibility(list.get(position).isChecked() ? View.VISIBLE : View.GONE);
        holder.lock.setVisibility((list.get(position).getAuth() == 1) ? View.VISIBLE : View.GONE);

        // A signal value outside 0 to 4 matches no case and leaves the icon as it was, which on a
        // recycled row is the previous row's icon.
        switch (list.get(position).getSignal()) {
            case 0:
                holder.signal.setImageResource(R.drawable.ic_wifi_list_signal_0);
                break;
            case 1:
                holder.signal.setImageResource(R.drawable.ic_wifi_list_signal_1);
                break;
            case 2:
                holder.signal.setImageResource(R.drawable.ic_wifi_list_signal_2);
                break;
            case 3:
                holder.signal.setImageResource(R.drawable.ic_wifi_list_signal_3);
                break;
            case 4:
                holder.signal.setImageResource(R.drawable.ic_wifi_list_signal_4);
                break;
        }


        return convertView;
    }

    class ViewHolder {
        ImageView check;
        ImageView signal;
        ImageView lock;
        TextView name;
    }
}
