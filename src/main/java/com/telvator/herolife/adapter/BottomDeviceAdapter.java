/*
 * Shows the devices of a scene on one of four tabs and lets the user check them. The constructor
 * sorts the full list into per-tab lists once; tabIndex then picks which list getCount, getItem,
 * getView and the check methods use. Checking a row writes the flag back to every entry of the
 * full list whose device matches, so the caller's list carries the result. The tab lists are built
 * only in the constructor, so items added to the full list later do not show up.
 */
package com.telvator.herolife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvator.herolife.R;
import com.telvator.herolife.entity.SceneItemEntity;
import com.telvator.herolife.entity.XR_Device;
import com.telvator.herolife.entity.XR_GMDevice;
import com.telvator.herolife.entity.XR_SwitchDevice;

import java.util.ArrayList;

public class BottomDeviceAdapter extends BaseAdapter{

	/**
	 * The caller's list, kept by reference; check changes are written into it.
	 */
	private ArrayList<SceneItemEntity> list;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Index of the visible tab: 0 switch devices, 1 the GM group, 2 air conditioners, 3 TVs. Any
	 * other value falls into the TV branch of each switch.
	 */
	private int tabIndex;
	private ArrayList<SceneItemEntity> listDO;	
	private ArrayList<SceneItemEntity> listAC;	
	private ArrayList<SceneItemEntity> listTV;	
	private ArrayList<SceneItemEntity> listGM;	
	/**
	 * Sizes of the tab lists, in the same order as the tab indexes.
	 */
	private int[] itemCount;	
	
	public BottomDeviceAdapter(Context context, ArrayList<SceneItemEntity> list, int tabIndex){
		this.list = list;
		this.context =  context;
		this.inflater = LayoutInflater.from(this.context);
		this.tabIndex = tabIndex;
		init();
	}

	/**
	 * 预处理数据
	 */
	private void init() {
		this.listAC = new ArrayList<SceneItemEntity>();
		this.listDO = new ArrayList<SceneItemEntity>();
		this.listTV = new ArrayList<SceneItemEntity>();
		this.listGM = new ArrayList<SceneItemEntity>();
		for(SceneItemEntity e:list){
			if(e.getDevice().getTypes().equals("hrdo")){
				listDO.add(e);
			}else if(e.getDevice().getTypes().equals("irac")){
				listAC.add(e);
			}else if(e.getDevice().getTypes().equals("irgm")){
				XR_GMDevice gm = (XR_GMDevice) e.getDevice();
				if(gm.getPicture() != null && gm.getPicture().size() > 0 && (gm.getPicture().get(0).equals("2"))){
					listGM.add(e);
				}else{
					listTV.add(e);
				}
			}
		}
		
		// The order DO, GM, AC, TV must match the tab index cases in the switches below; for
		// example tabIndex 1 yields listGM.size().
		this.itemCount = new int[]{listDO.size(), listGM.size(), listAC.size(), listTV.size()};
	}
	
	@Override
	public int getCount() {
		return itemCount[tabIndex];
	}

	@Override
	public Object getItem(int position) {
		SceneItemEntity e = null;
		switch(tabIndex){
		case 0:
			e = listDO.get(position);
			break;
		case 1:
			e = listGM.get(position);
			break;
		case 2:
			e = listAC.get(position);
			break;
		default: 
			e = listTV.get(position);
			break;
		}
		return e;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = inflater.inflate(R.layout.bottom_device_item_layout, null, false);
			ViewHolder holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.bottom_device_icon);
			holder.title = (TextView) convertView.findViewById(R.id.bottom_device_title);
			holder.button = (CheckBox) convertView.findViewById(R.id.bottom_check);
			convertView.setTag(holder);
		}
		
		ViewHolder holder = (ViewHolder) convertView.getTag();
		
		// The listener is attached before setChecked further down, so that setChecked call also
		// runs changeCheck with the value read from the item.
		holder.button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				changeCheck(isChecked, position);
			}

		});
		
		switch(tabIndex){
		case 0:
			XR_SwitchDevice ds = (XR_SwitchDevice)listDO.get(position).getDevice();
			holder.title.setText(ds.getChannelName());
			// The first picture value picks the icon: "1", "2" or "4" a lamp, "3" a plug, "5" a
			// curtain; anything else clears it.
			if(ds.getPicture().get(0).equals("1") || ds.getPicture().get(0).equals("2") || ds.getPicture().get(0).equals("4")){
				holder.icon.setImageResource(R.drawable.lamp_off);
			}else if(ds.getPicture().get(0).equals("3")){
				holder.icon.setImageResource(R.drawable.ic_plug_off);
			}else if(ds.getPicture().get(0).equals("5")){
				holder.icon.setImageResource(R.drawable.ic_curtain);
			}else{
				holder.icon.setImageDrawable(null);
			}
			holder.button.setChecked(listDO.get(position).isChecked());
			break;
		case 1:
			XR_Device gm = listGM.get(position).getDevice();
			holder.title.setText(gm.getTitle());
			holder.icon.setImageResource(R.drawable.ic_infrared_common);
			holder.button.setChecked(listGM.get(position).isChecked());
			break;
		case 2:
			XR_Device irac = listAC.get(position).getDevice();
			holder.title.setText(irac.getTitle());
			holder.icon.setImageResource(R.drawable.ic_infrared_air_conditioning);
			holder.button.setChecked(listAC.get(position).isChecked());
			break;
		default: 
			XR_Device irtv = listTV.get(position).getDevice();
			holder.title.setText(irtv.getTitle());
			holder.icon.setImageResource(R.drawable.ic_television);
			holder.button.setChecked(listTV.get(position).isChecked());
			break;
		}
		
		return convertView;
	}
	
	private class ViewHolder{
		ImageView icon;
		TextView title;
		CheckBox button;
	}
	
	/**
	 * Finds the entry at position on the current tab, then walks the full list and sets the flag
	 * on every entry with a matching device. Removing and re-adding at the same index keeps the
	 * list order and size unchanged.
	 */
	private void changeCheck(boolean isChecked, int position){
		SceneItemEntity e = null;
		switch(tabIndex){
		case 0:
			e = listDO.get(position);
			break;
		case 1:
			e = listGM.get(position);
			break;
		case 2:
			e = listAC.get(position);
			break;
		default: 
			e = listTV.get(position);
			break;
		}
		for(int i = 0; i < list.size(); i++){
			SceneItemEntity e1 = list.get(i);
			if(isEquals(e1.getDevice(), e.getDevice())){
				e1.setChecked(isChecked);
				list.remove(i);
				list.add(i, e1);
			}
		}
	}
	
	/**
	 * True only when XR_Device.equals holds for the two devices and, if both are switch devices,
	 * their channels are also equal, so two channels of one switch count as different devices.
	 */
	private boolean isEquals(XR_Device device1, XR_Device device2){
		boolean flag = true;
		if(XR_Device.equals(device1, device2)){
			if(device1 instanceof XR_SwitchDevice && device2 instanceof XR_SwitchDevice){//相同设备不同通道
				if(((XR_SwitchDevice) device1).getChannel() != ((XR_SwitchDevice) device2).getChannel()){
					flag = false;
				}
			}
		}else{
			flag = false;
		}
		return flag;
	}
	
	/**
	 * Switching tabs needs no rebuilding, since all four lists already exist; the refresh makes
	 * the list re-read getCount and getView.
	 */
	public void setTabIndex(int tabIndex){
		this.tabIndex = tabIndex;
		notifyDataSetChanged();
	}
	/**
	 * 全选删
	 * @param isChecked 是否选中
	 */
	public void setAllCheck(boolean isChecked){
		switch(tabIndex){
		case 0:
			setCheck(listDO, isChecked);
			break;
		case 1:
			setCheck(listGM, isChecked);
			break;
		case 2:
			setCheck(listAC, isChecked);
			break;
		default: 
			setCheck(listTV, isChecked);
			break;
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Sets the flag on each entry of the given tab list and then copies it to matching entries of
	 * the full list through changeCheck, which looks entries up by index on the current tab.
	 */
	private void setCheck(ArrayList<SceneItemEntity> list, boolean isChecked){
		for(int i = 0; i < list.size(); i ++){
			list.get(i).setChecked(isChecked);
			changeCheck(isChecked, i);
		}
	}
	
	/**
	 * 单选删
	 * @param position 当前页中的位置
	 */
	public void setOneCheck(int position){
		boolean isChecked = false;
		switch(tabIndex){
		case 0:
			if(listDO.get(position).isChecked()){
				isChecked = false;
			}else{
				isChecked = true;
			}
			break;
		case 1:
			if(listGM.get(position).isChecked()){
				isChecked = false;
			}else{
				isChecked = true;
			}
			break;
		case 2:
			if(listAC.get(position).isChecked()){
				isChecked = false;
			}else{
				isChecked = true;
			}
			break;
		default: 
			if(listTV.get(position).isChecked()){
				isChecked = false;
			}else{
				isChecked = true;
			}
			break;
		}
		changeCheck(isChecked, position);
		notifyDataSetChanged();
	}
	
}
