/*
 * Shows code-library entries in a list, each row displaying the entry's brand name. The caller
 * supplies the row layout and the id of its text view, so one adapter fits several layouts as long
 * as the root is a LinearLayout. The list is held by reference and handed back by getList.
 */
package com.telvator.herolife.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvator.herolife.data.ircodelib.CodeLib;

import java.util.ArrayList;

/**
 * 红外码库匹配一对
 */
public class IRCodeLibMatchRightAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<CodeLib> list;
	private int layoutID;
	private int textViewID;
	
	public IRCodeLibMatchRightAdapter(Activity activity, ArrayList<CodeLib> list, int layoutID, int textViewID){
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
	public CodeLib getItem(int position) {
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
		// isNull tells ViewHolder.get whether the row was just inflated or is being reused.
		ViewHolder mViewHolder=ViewHolder.get(v,isNull);
		TextView textView=mViewHolder.getView(textViewID);
		textView.setText(getItem(position).getBrandName());
		return v;
	}
	
	/**
	 * Returns the list the adapter reads, not a copy.
	 */
	public ArrayList<CodeLib> getList(){
		return list;
	}
}
