/*
 * Shows IR code-library match items in a list, each row displaying the item's electrical appliance
 * name. The layout and the id of the text view are passed in, so the same adapter serves any
 * layout whose root is a LinearLayout. The list is held by reference and returned as is by
 * getList.
 */
package com.telvator.herolife.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvator.herolife.data.IRCodeLibMatchItem;

import java.util.ArrayList;

/**
 * 红外码库匹配一对
 */
public class IRCodeLibMatchLeftAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<IRCodeLibMatchItem> list;
	private int layoutID;
	private int textViewID;
	
	public IRCodeLibMatchLeftAdapter(Activity activity, ArrayList<IRCodeLibMatchItem> list, int layoutID, int textViewID){
		super();
		this.activity = activity;
		this.list = list;
		this.layoutID = layoutID;
		this.textViewID = textViewID;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public IRCodeLibMatchItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		boolean isNull;
		if(v==null){
			isNull=true;
			// The inflated root is cast to LinearLayout, so layoutID must have a LinearLayout root
			// or this throws ClassCastException.
			v=(LinearLayout) LayoutInflater.from(activity).inflate(layoutID, parent, false);
		}else{
			isNull=false;
		}
		// isNull tells ViewHolder.get whether the row was just inflated or came back recycled.
		ViewHolder mViewHolder=ViewHolder.get(v,isNull);
		TextView textView=mViewHolder.getView(textViewID);
		textView.setText(getItem(position).getElecName());
		return v;
	}
	
	/**
	 * Returns the same list the adapter reads from, so changes made through it show up after the
	 * next refresh.
	 */
	public ArrayList<IRCodeLibMatchItem> getList(){
		return list;
	}
}
