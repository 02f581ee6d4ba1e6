package com.telvator.herolife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telvator.herolife.R;

/**
 * Grid of scene icons: cell p shows drawable ids[p].
 */
public class SceneIconAdapter extends BaseAdapter {

    private Context context;
    private int[] ids;

    public SceneIconAdapter(Context context, int[] ids) {
        this.context = context;
        this.ids = ids;
    }

    @Override
    public int getCount() {
        return ids.length;
    }

    @Override
    public Integer getItem(int position) {
        return ids[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_scene_icon, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.item_scene_icon)).setImageResource(ids[position]);
        return convertView;
    }
}
