/*
 * Binds a mixed list of devices and scenes into a RecyclerView of labelled icons, each row reusing
 * one text item layout whose top drawable shows the kind and, for switches and plugs, the on or
 * off state. The type string of each entry picks the subclass it is cast to and the field that
 * gives the label. Click and long click listeners are handed to each view holder as it is created,
 * and the item list is shared with the caller and changed through removeItem, addItem or
 * onRestoreInstanceState.
 */
package com.telvator.herolife.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvator.herolife.R;
import com.telvator.herolife.entity.XR_ACDevice;
import com.telvator.herolife.entity.XR_Device;
import com.telvator.herolife.entity.XR_GMDevice;
import com.telvator.herolife.entity.XR_Scene;
import com.telvator.herolife.entity.XR_SwitchDevice;
import com.telvator.herolife.listener.MyItemClickListener;
import com.telvator.herolife.listener.MyItemLongClickListener;
import com.telvator.herolife.utils.SceneUtils;

import java.util.ArrayList;

public class InfraredAdapter extends RecyclerView.Adapter<MyViewHolder> {

    private ArrayList<XR_Device> list;
    private Context context;

    private MyItemClickListener mItemClickListener;
    private MyItemLongClickListener mItemLongClickListener;

    public InfraredAdapter(ArrayList<XR_Device> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_text_item, parent, false);
        MyViewHolder vh = new MyViewHolder(itemView, mItemClickListener, mItemLongClickListener);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        AppCompatTextView iconView = (AppCompatTextView) holder.getView(R.id.simple_text_item);
        XR_Device data = getItem(position);
        // Each type string must match the entry's subclass, since the cast below fails otherwise;
        // a type other than the four handled leaves the recycled view with its earlier icon and
        // text.
        if (data.getTypes().equals("hrdo")) {
            XR_SwitchDevice device = (XR_SwitchDevice) data;
            // Only the first picture entry is read, so the picture list must not be empty here;
            // for example picture "2" with channel status "1" gives the lit lamp, while status "0"
            // gives the unlit one.
            if (device.getPicture().get(0).equals("1") || device.getPicture().get(0).equals("2") ||
                    device.getPicture().get(0).equals("4")) {
                if (device.getChannelStatus().equals("1"))
                    iconView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.lamp_on, 0, 0);
                else
                    iconView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.lamp_off, 0, 0);
            } else if (device.getPicture().get(0).equals("3")) {
                if (device.getChannelStatus().equals("1"))
                    iconView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_plug_on, 0, 0);
                else
                    iconView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_plug_off, 0, 0);
            } else if (device.getPicture().get(0).equals("5"))
                iconView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_curtain, 0, 0);
            else
                iconView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // A picture value outside 1 to 5 clears the icon of this recycled view.
            iconView.setText(device.getChannelName());
        } else if (data.getTypes().equals("irac")) {
            XR_ACDevice device = (XR_ACDevice) data;
            iconView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_infrared_air_conditioning, 0, 0);
            iconView.setText(device.getTitle());
        } else if (data.getTypes().equals("irgm")) {
            XR_GMDevice device = (XR_GMDevice) data;
            // Unlike the switch branch, a null or empty picture list is allowed here and falls
            // back to the television icon.
            if (device.getPicture() != null && device.getPicture().size() > 0 && device.getPicture().get(0).equals("2"))
                iconView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_infrared_common, 0, 0);
            else
                iconView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_television, 0, 0);
            iconView.setText(device.getTitle());
        } else if (data.getTypes().equals("scene")) {
            XR_Scene device = (XR_Scene) data;
            // The scene icon comes from SceneUtils mapping the first picture entry to a drawable
            // resource.
            iconView.setCompoundDrawablesWithIntrinsicBounds(0, SceneUtils.getInstance().getImageResource(device.getPicture().get(0)), 0, 0);
            iconView.setText(device.getTitle());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // The stable id is the device did parsed as a decimal long, so did must be numeric text
        // within long range or Long.parseLong throws NumberFormatException.
        return Long.parseLong(list.get(position).getDid());
    }

    public XR_Device getItem(int position) {
        XR_Device mDevice = null;
        // ArrayList.get throws IndexOutOfBoundsException for an out-of-range position,
        // which is caught so that null is returned.
        try {
            mDevice = list.get(position);
        } catch (IndexOutOfBoundsException e) {
            //position越界时返回null
        }
        return mDevice;
    }

    /**
     * Takes effect only for view holders created after this call, because onCreateViewHolder
     * passes the current listener into each new holder.
     */
    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public void setOnItemLongClickListener(MyItemLongClickListener listener) {
        this.mItemLongClickListener = listener;
    }

    public void removeItem(int position) {
        list.remove(position);
        // notifyItemRemoved lets the RecyclerView update just this row; an out-of-range position
        // throws from list.remove before any notification.
        notifyItemRemoved(position);
    }

    public void addItem(XR_Device device) {
        list.add(device);
        // Appending notifies the whole data set, so every visible row is rebound.
        notifyDataSetChanged();
    }

    public ArrayList<XR_Device> getList() {
        return list;
    }

    public void onRestoreInstanceState(ArrayList<XR_Device> list) {
        // Replaces the list reference rather than its contents, so a list obtained earlier from
        // getList no longer backs the adapter.
        this.list = list;
        notifyDataSetChanged();
    }

}
