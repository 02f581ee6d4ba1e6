/*
 * Holds one device entry of a scene linkage (the device, a tab index, a checked flag, a delay
 * string and a two-string control pair) and carries it between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in the same order: device,
 * tabIndex, isChecked, delay, control. The parcel stores no field names, and CREATOR is the entry
 * point Android uses to rebuild instances.
 */
package com.telvator.herolife.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Random;

/**
 * @Description 描述：场景联动设备实体类
 */

public class SceneItemEntity  implements Parcelable {
    private XR_Device device;/** 设备*/
    private int tabIndex;           /** 场景编号*/
    private boolean isChecked;      /**  是否被勾选联动*/
    private String delay;           /** 联动延时时长*/
    private String[] control;       /** 联动执行控制数据*/

    public XR_Device getDevice() {
        return device;
    }

    public void setDevice(XR_Device device) {
        this.device = device;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getDelay() {
        return delay;
    }

    public void setDelay(String delay) {
        this.delay = delay;
    }

    public String[] getControl() {
        return control;
    }

    public void setControl(String[] control) {
        this.control = control;
    }

    /**
     * Leaves delay null and isChecked false. The cast keeps only the low 32 bits of the
     * millisecond clock, so the index can be negative, and two entries made in the same
     * millisecond get the same value.
     */
    public SceneItemEntity(){
        device=new XR_Device();
        control= new String[]{"未选择操作", "None"};
        tabIndex = (int)System.currentTimeMillis();
    }

    /**
     * Unlike the no-argument constructor, this one draws the tab index at random from 0 to 999999
     * and sets delay to "0.0"; two entries can still draw the same index.
     */
    public SceneItemEntity(XR_Device device){
        this.device =device;
        tabIndex=(new Random()).nextInt(1000000);
        delay="0.0";
        isChecked=false;
        control=new String[]{"未选择操作", "None"};
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.device, flags);
        dest.writeInt(this.tabIndex);
        // The flag travels as byte 1 or 0, and any non-zero byte reads back as true.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeString(this.delay);
        dest.writeStringArray(this.control);
    }

    protected SceneItemEntity(Parcel in) {
        this.device = in.readParcelable(XR_Device.class.getClassLoader());
        this.tabIndex = in.readInt();
        this.isChecked = in.readByte() != 0;
        this.delay = in.readString();
        // readStringArray fills an existing array and expects its length to equal the written one,
        // so control must hold exactly two strings when written.
        this.control = new String[2];
        in.readStringArray(this.control);
    }

    public static final Creator<SceneItemEntity> CREATOR = new Creator<SceneItemEntity>() {
        @Override
        public SceneItemEntity createFromParcel(Parcel source) {
            return new SceneItemEntity(source);
        }

        @Override
        public SceneItemEntity[] newArray(int size) {
            return new SceneItemEntity[size];
        }
    };
}
