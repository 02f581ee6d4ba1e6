/*
 * Feeds an expandable list in which each group is an HRSC_Authority from list and its children are
 * the AuthChildItem entries stored under that same object in child. Group rows show the second
 * entry of the authority's person list, a fixed icon, an expand indicator and a time text. Child
 * rows show an authority string with a checked or unchecked mark. The list and the map are held by
 * reference, so callers that change them must notify the adapter themselves. Every group object
 * needs an entry in the map, because every child lookup goes through child.get on the group.
 */
package com.telvator.herolife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvator.herolife.R;
import com.telvator.herolife.entity.AuthChildItem;
import com.telvator.herolife.entity.HRSC_Authority;

import java.util.ArrayList;
import java.util.HashMap;

public class AuthorityAdapter extends BaseExpandableListAdapter{

	private ArrayList<HRSC_Authority> list;
	private HashMap<HRSC_Authority, ArrayList<AuthChildItem>> child;
	private Context context;
	private LayoutInflater inflater;
	
	/**
	 * Keeps the given list and map as they are, without copying, and builds the inflater once from
	 * the context.
	 */
	public AuthorityAdapter(ArrayList<HRSC_Authority> list, HashMap<HRSC_Authority, ArrayList<AuthChildItem>> child, Context context){
		this.child = child;
		this.list = list;
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override  

    public Object getGroup(int groupPosition) {  
  
        return list.get(groupPosition);  
    }  
  
    @Override  
    public int getGroupCount() {  
  
        return list.size();  
    }  
  
    @Override  
    public long getGroupId(int groupPosition) {  
  
        return groupPosition;  
    }  
  
    @Override  
    public View getGroupView(int groupPosition, boolean isExpanded,  
            View convertView, ViewGroup parent) {  
        
        // Inflates the group layout only when no recycled row is passed in; a recycled row is
        // refilled below, so every view in it must be set on each call.
        if(convertView == null){
        	convertView = inflater.inflate(R.layout.item_activity_authority_group, null);
        }
        
        ImageView img = (ImageView)convertView.findViewById(R.id.item_authority_img);
        TextView text = (TextView)convertView.findViewById(R.id.item_authority_txt);
        TextView time = (TextView)convertView.findViewById(R.id.item_authority_time);
        ImageView img2 = (ImageView)convertView.findViewById(R.id.item_authority_indicator);
  
        text.setText(list.get(groupPosition).getPerson().get(1));  
        img.setImageResource(R.drawable.ic_register_mail);
        
        // The indicator follows the expansion state: a down arrow when expanded, a right arrow
        // when collapsed.
        if(isExpanded){
        	img2.setImageResource(R.drawable.ic_frag_scan_down);
		}else{
			img2.setImageResource(R.drawable.ic_frag_set_right);
		}
        
        // A stored time of "none" is shown as the fixed label 永久; any other value is shown as it
        // is.
        time.setText(list.get(groupPosition).getTime().equals("none") ? "永久":list.get(groupPosition).getTime());
        
        return convertView;  
    }  
  
    @Override  
    public int getChildrenCount(int groupPosition) {  
  
        // Finds the children by using the group object as the map key, so HRSC_Authority's
        // equality and hashing must match the keys placed in the map.
        return child.get(list.get(groupPosition)).size();  
    }  
  
    @Override  
    public Object getChild(int groupPosition, int childPosition) {  
  
        return child.get(list.get(groupPosition)).get(childPosition);  
    }  
  
    @Override  
    public long getChildId(int groupPosition, int childPosition) {  
  
        return childPosition;  
    }  
  
    @Override  
    public boolean hasStableIds() {  
  
        // Ids are plain positions, so they are reported as not stable.
        return false;  
    }  
  
    @Override  
    public View getChildView(int groupPosition, int childPosition,  
            boolean isLastChild, View convertView, ViewGroup parent) {  
    	
    	if(convertView == null){
    		 convertView = inflater.inflate(R.layout.item_activity_authority_child, null); 
    	}
    	
    	TextView text = (TextView)convertView.findViewById(R.id.item_authority_txt_child);
    	ImageView img = (ImageView)convertView.findViewById(R.id.item_authority_indicator_child);
        
        text.setText(child.get(list.get(groupPosition)).get(childPosition).getAuth());  
        // The check mark is read from the child item on each bind, so toggling isChecked on the
        // item and refreshing the adapter is enough to update the row.
        img.setImageResource(child.get(list.get(groupPosition)).get(childPosition).isChecked()?R.drawable.ic_child_check:R.drawable.ic_child_uncheck);
  
        return convertView;  
    }  
  
    @Override  
    public boolean isChildSelectable(int groupPosition, int childPosition) {  
  
        return true;  
    }  
	
}
