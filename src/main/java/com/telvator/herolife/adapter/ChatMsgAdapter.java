/*
 * Shows chat messages in a list, with each message placed on the left or the right side depending
 * on its sender title. A message whose title equals the given title uses the right-hand layout;
 * every other message uses the left one. Messages whose title equals the device title get a fixed
 * device avatar, and all others load the image at MainActivity.photoLocalPath through Glide. Views
 * are recycled only when they already show the same title.
 */
package com.telvator.herolife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvator.herolife.R;
import com.telvator.herolife.activity.MainActivity;
import com.telvator.herolife.data.sqlite.MessageBody;

import java.util.ArrayList;

public class ChatMsgAdapter extends BaseAdapter {
     private Context context;
     /**
      * Title that marks a message as the local side's own; these messages go on the right.
      */
     private String title;
    private ArrayList<MessageBody> list;
    private LayoutInflater layoutInflater;
    /**
     * Title that marks device messages, which get the fixed device avatar.
     */
    private String devTitle;

    public ChatMsgAdapter(ArrayList<MessageBody> list, Context context,
    		String title,String devTile) {
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
        this.context=context;
        this.title=title;
        this.devTitle = devTile;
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
        ViewHolder holder = null;

        // A recycled view is kept only if its title text equals the new message's title, so a
        // left-hand layout is never reused for a right-hand message or the reverse. Otherwise it
        // is dropped and a fresh layout is inflated below.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
            if (holder.title.getText().toString().equals(list.get(position).getTitle())) {
                holder = new ViewHolder();
            } else {
                convertView = null;
                holder = new ViewHolder();
            }
        } else {
            holder = new ViewHolder();
        }

        if (convertView == null) {
        	
            // The two conditions are exact opposites, so one of the two layouts is always
            // inflated.
            if (!list.get(position).getTitle().equals(title)) {
                convertView = layoutInflater.inflate(R.layout.chat_list_item_left, null);
                
                holder.imageView = (ImageView) convertView.findViewById(R.id.left_iv);
                holder.textView = (TextView) convertView.findViewById(R.id.left_tv);
                holder.title = (TextView) convertView.findViewById(R.id.left_tv_title);
          
            } else if (list.get(position).getTitle().equals(title)) {
                convertView = layoutInflater.inflate(R.layout.chat_list_item_right, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.right_iv);
                holder.textView = (TextView) convertView.findViewById(R.id.right_tv);
                holder.title = (TextView) convertView.findViewById(R.id.right_tv_title);
            } 
            convertView.setTag(holder);
        } else {
        	// For a reused view the holder is taken from its tag, replacing the empty holder made
        	// above.
        	holder = (ViewHolder) convertView.getTag();
        }
        
        // Text and title are set on every call, since a reused view still shows the old message.
        holder.textView.setText(list.get(position).getMess());
        holder.title.setText(list.get(position).getTitle());
        // 设备消息显示设备头像，其余显示本地头像
        if(holder.title.getText().toString().equals(devTitle)){
        	holder.imageView.setImageResource(R.drawable.xiaorui);
        }else {       	
            // Glide shows the placeholder until the local photo has loaded, and fitCenter scales
            // it into the view.
            Glide.with(context)	
            .load(MainActivity.photoLocalPath)
            .fitCenter()
            .placeholder(R.drawable.ic_interaction_logo)		
            .into(holder.imageView);  
		}
        return convertView;
    }
    

    class ViewHolder {
        private ImageView imageView;
        private TextView textView;
        private TextView title;
    }

}
