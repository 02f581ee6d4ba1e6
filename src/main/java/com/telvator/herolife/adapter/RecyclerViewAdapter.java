/*
 * Binds the same lock record rows as the list adapter into a RecyclerView: three text fields from
 * each string array, an unread marker from the matching record, and an optional click callback.
 * The string list sets the item count and the record list is read by the same position, so both
 * must line up.
 */
package com.telvator.herolife.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvator.herolife.R;
import com.telvator.herolife.entity.HRSC_Lock_Record;

import java.util.ArrayList;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
    private Context context;
    private ArrayList<String[]> list;
    private ArrayList<HRSC_Lock_Record> records;
    private LayoutInflater inflater;

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_record, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Indexes 0, 1 and 2 of each array fill control, update and user, so every array needs at
        // least three elements.
        holder.control.setText(list.get(position)[0]);
        holder.update.setText(list.get(position)[1]);
        holder.user.setText(list.get(position)[2]);
        // Any unread value other than "read" shows the marker, and INVISIBLE keeps its space in
        // the row.
        if (!records.get(position).getUnread().equals("read"))
            holder.unRead.setVisibility(View.VISIBLE);
        else
            holder.unRead.setVisibility(View.INVISIBLE);
        // Without a callback set before binding, no click listener is attached; the listener
        // reports the position given when this row was bound.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public RecyclerViewAdapter(Context context, ArrayList<String[]> list, ArrayList<HRSC_Lock_Record> records) {
        this.context = context;
        this.list = list;
        this.records = records;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Callback for a tap on a whole row, receiving the row view and its bound position.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView update;
        TextView control;
        TextView user;
        ImageView unRead;

        /**
         * Child views are looked up once when the holder is created and reused on every bind.
         */
        public ViewHolder(View convertView) {
            super(convertView);
            update = (TextView) convertView.findViewById(R.id.item_record_update);
            control = (TextView) convertView.findViewById(R.id.item_record_control);
            user = (TextView) convertView.findViewById(R.id.item_record_user);
            unRead = (ImageView) convertView.findViewById(R.id.item_record_unread);
        }
    }
}
