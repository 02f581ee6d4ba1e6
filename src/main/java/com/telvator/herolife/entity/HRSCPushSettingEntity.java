/*
 * Pairs a push message (HrPushEntity) with the SC device it concerns (HR_SCDevice) so both can
 * travel together through an Android Parcel. writeToParcel writes the two parts as nested
 * Parcelables in a fixed order. The Parcel constructor, reached through CREATOR, reads them back
 * in that same order to rebuild the pair.
 */
package com.telvator.herolife.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 类描述：HR_SCDevice，HrPushEntity实体类
 */

public class HRSCPushSettingEntity implements Parcelable {

    private HrPushEntity hrpush;
    private HR_SCDevice msg;


    public HRSCPushSettingEntity(HrPushEntity hrpush,HR_SCDevice msg){
        this.msg=msg;
        this.hrpush=hrpush;
    }

    public void setHrpush(HrPushEntity hrpush) {
        this.hrpush = hrpush;
    }

    public void setMsg(HR_SCDevice msg) {
        this.msg = msg;
    }

    public HrPushEntity getHrpush() {
        return hrpush;
    }

    public HR_SCDevice getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "HRSCPushSettingEntity{" +
                "hrpush=" + hrpush +
                ", msg=" + msg +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The push message is written first and the device second. The Parcel constructor must
        // read them in the same order, or each read would decode the wrong object.
        dest.writeParcelable(this.hrpush, flags);
        dest.writeParcelable(this.msg, flags);
    }

    public static final Parcelable.Creator<HRSCPushSettingEntity> CREATOR = new Parcelable.Creator<HRSCPushSettingEntity>() {
        @Override
        public HRSCPushSettingEntity createFromParcel(Parcel source) {
            return new HRSCPushSettingEntity(source);
        }

        @Override
        public HRSCPushSettingEntity[] newArray(int size) {
            return new HRSCPushSettingEntity[size];
        }
    };

    protected HRSCPushSettingEntity(Parcel in) {
        // Each nested read passes its own class's loader, so readParcelable can resolve the
        // concrete type whose name writeParcelable stored.
        this.hrpush = in.readParcelable(HrPushEntity.class.getClassLoader());
        this.msg = in.readParcelable(HR_SCDevice.class.getClassLoader());
    }
}
