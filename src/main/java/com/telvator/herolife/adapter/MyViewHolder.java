package com.telvator.herolife.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telvator.herolife.listener.MyItemClickListener;
import com.telvator.herolife.listener.MyItemLongClickListener;

/**
 * RecyclerView row holder that reports clicks and long clicks with the row's position. Either
 * listener may be null.
 */
public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    private MyItemClickListener clickListener;
    private MyItemLongClickListener longClickListener;

    public MyViewHolder(View itemView, MyItemClickListener clickListener, MyItemLongClickListener longClickListener) {
        super(itemView);
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    /**
     * findViewById also matches the row's root view.
     */
    public View getView(int id) {
        return itemView.findViewById(id);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onItemClick(v, getAdapterPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (longClickListener != null) {
            longClickListener.onItemLongClick(v, getAdapterPosition());
            return true;
        }
        return false;
    }
}
