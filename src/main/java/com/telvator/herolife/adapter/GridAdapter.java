/*
 * Shows a grid of image resources and marks one of them as selected by showing its bottom bar.
 * layoutPosition holds the selected index; it starts at the value given to the constructor and
 * moves to the clicked row. A click redraws every row so that only the new selection shows the
 * bar, then tells the registered callback.
 */
package com.telvator.herolife.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telvator.herolife.R;

import java.util.List;

/**
 * 图片列表GridViewAdapter
 */
public class GridAdapter extends RecyclerView.Adapter<GridAdapter.MyViewHolder> {
    private Context context;
    private LayoutInflater mInflater;
    private List<Integer> mDatas;
    /**
     * Index of the selected image; only the row at this position shows rlBottom. For example, with
     * BitmapPosition 2, only the third image shows its bar at first.
     */
    private int layoutPosition = 0;
 
    private OnItemClickLitener mOnItemClickLitener;
 
    public GridAdapter(Context context, List<Integer> datas,int BitmapPosition) {
        this.context = context;
        mInflater = LayoutInflater.from(this.context);
        mDatas = datas;
        layoutPosition = BitmapPosition;
    }
    
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    
    class MyViewHolder extends RecyclerView.ViewHolder
    {
        ImageView iv;
        RelativeLayout rlBottom;
 
        public MyViewHolder(View view)
        {
            super(view);
            iv = (ImageView) view.findViewById(R.id.iv_bg);
            rlBottom = (RelativeLayout) view.findViewById(R.id.rl_bottom);
        }
    }
    
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        MyViewHolder holder = new MyViewHolder(mInflater.inflate(
                R.layout.item_grid_list, parent, false));
        return holder;
    }
    
    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position)
    {
        // Each data entry is a drawable resource id, set straight onto the image view.
        holder.iv.setImageResource(mDatas.get(position));
        // 如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null)
        {
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                	// Reads the holder's current layout position at click time instead of the
                	// bound position, which may be stale after changes to the list.
                	layoutPosition=holder.getLayoutPosition();
                	// A full refresh is needed because two rows change, the old selection losing
                	// its bar and the new one gaining it.
                	notifyDataSetChanged();
                    mOnItemClickLitener.onItemClick(holder.itemView,layoutPosition);
                }
            });
 
        }
        if(position == layoutPosition){
        	holder.rlBottom.setVisibility(View.VISIBLE);
		}else{
			holder.rlBottom.setVisibility(View.GONE);
		}
    }
 
    @Override
    public int getItemCount()
    {
        return mDatas.size();
    }
    
    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
    }
}
