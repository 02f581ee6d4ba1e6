package com.telvator.herolife.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * Holder kept in a row view's tag; it looks each child view up once and caches it by id.
 */
public class ViewHolder {

    private View convertView;
    private SparseArray<View> views = new SparseArray<>();

    private ViewHolder(View convertView) {
        this.convertView = convertView;
    }

    /**
     * isNew means convertView was just inflated: a holder is created and stored in its tag.
     * Otherwise the holder already in the tag is returned.
     */
    public static ViewHolder get(View convertView, boolean isNew) {
        if (isNew) {
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            return holder;
        }
        return (ViewHolder) convertView.getTag();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }
}
