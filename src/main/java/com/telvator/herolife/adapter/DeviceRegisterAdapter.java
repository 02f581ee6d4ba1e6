/*
 * Lists registered switch devices in a RecyclerView, each row being one text item with an icon
 * above the title. The adapter keeps the caller's list by reference, and its add, remove and
 * restore methods change that list and then notify the view. Click and long-click listeners are
 * handed to each MyViewHolder when it is created, so they must be set before the RecyclerView
 * builds its holders.
 */
package com.telvator.herolife.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvator.herolife.R;
import com.telvator.herolife.entity.XR_DODevice;
import com.telvator.herolife.entity.XR_Device;
import com.telvator.herolife.listener.MyItemClickListener;
import com.telvator.herolife.listener.MyItemLongClickListener;

import java.util.ArrayList;

/**
 * A simple adapter for the registered device list.
 */
public class DeviceRegisterAdapter extends RecyclerView.Adapter<MyViewHolder> {
    private ArrayList<XR_DODevice> list;
    private Context context;
    private MyItemClickListener mItemClickListener;
    private MyItemLongClickListener mItemLongClickListener;
    
    public DeviceRegisterAdapter(ArrayList<XR_DODevice> list, Context context) {
        this.list = list;
        this.context = context;
    }
    
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.simple_text_item, parent, false);
        // Passes the current listener values into the holder; setting a listener later does not
        // reach holders already created.
        MyViewHolder vh = new MyViewHolder(itemView, mItemClickListener, mItemLongClickListener);
        return vh;
    }
    
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
		// The row layout must hold an AppCompatTextView with this id, or the cast fails.
		AppCompatTextView view = (AppCompatTextView) holder.getView(R.id.simple_text_item);
        XR_Device data = getItem(position);
        // The first picture value selects the icon. Any value other than 1 to 5 clears the
        // drawable.
        if(data.getPicture().get(0).equals("1") || data.getPicture().get(0).equals("2") || data.getPicture().get(0).equals("4")){
			view.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.lamp_off, 0, 0);
		}else if(data.getPicture().get(0).equals("3")){
			view.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_plug_off, 0, 0);
		}else if(data.getPicture().get(0).equals("5")){
			view.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_curtain, 0, 0);
		}else{
			view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		view.setText(data.getTitle());
    }
    
    @Override
    public int getItemCount() {
        return list.size();
    }
    
    @Override
    public long getItemId(int position) {
        // The id is the device did read as a number, so did must hold digits that fit in a long;
        // anything else makes parseLong throw NumberFormatException.
        return Long.parseLong(list.get(position).getDid());
    }
    
    /**
     * Returns the device at position; the value is null only if the catch block runs.
     */
    public XR_Device getItem(int position) {
		XR_Device e = null;
		try{
			e = list.get(position);
		}catch(ArrayIndexOutOfBoundsException ex){

		}
		return e;
	}
    
    public void setOnItemClickListener(MyItemClickListener li){
    	this.mItemClickListener = li;
    }
    
    public void setOnItemLongClickListener(MyItemLongClickListener li){
    	this.mItemLongClickListener = li;
    }
    
    /**
     * Removes from the shared list first and then reports the single removal, so the RecyclerView
     * can animate just that row.
     */
    public void removeItem(int position){
    	list.remove(position);
    	notifyItemRemoved(position);
    }
    
    /**
     * Appends to the end of the shared list and redraws every row.
     */
    public void addItem(XR_DODevice e){
    	list.add(e);
    	notifyDataSetChanged();
    }
    
    public ArrayList<XR_DODevice> getList(){
    	return list;
    }
    
    /**
     * Replaces the list reference with the given one, so later changes go to the new list and not
     * the one passed to the constructor.
     */
    public void onRestoreInstanceState(ArrayList<XR_DODevice> list) {  
    	this.list = list;
    	notifyDataSetChanged();
    }  

}
