/*
 * Uses the same Parcel layout as TcpStateEntity, but with a SetMsgEntity body. With only a
 * no-argument constructor, parts are attached through setters, and a part never set is written and
 * read back as null.
 */
package com.telvator.herolife.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UdpSetEntity implements Parcelable {
    private HrPushEntity hrpush;
    private SetMsgEntity msg;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor below: hrpush, then msg.
        dest.writeParcelable(this.hrpush, flags);
        dest.writeParcelable(this.msg, flags);
    }

    public UdpSetEntity() {

    }

    public HrPushEntity getHrpush() {
        return hrpush;
    }

    public void setHrpush(HrPushEntity hrpush) {
        this.hrpush = hrpush;
    }

    public SetMsgEntity getMsg() {
        return msg;
    }

    public void setMsg(SetMsgEntity msg) {
        this.msg = msg;
    }


    public static Creator<UdpSetEntity> getCREATOR() {
        return CREATOR;
    }

    /**
     * Android looks up this public static field by the name CREATOR when it rebuilds a
     * UdpSetEntity from a parcel, so the name must stay.
     */
    public static final Creator<UdpSetEntity> CREATOR = new Creator<UdpSetEntity>() {
        @Override
        public UdpSetEntity createFromParcel(Parcel source) {
            return new UdpSetEntity(source);
        }

        @Override
        public UdpSetEntity[] newArray(int size) {
            return new UdpSetEntity[size];
        }
    };

    @Override
    public String toString() {
        return "UdpSetEntity{" +
                "hrpush=" + hrpush +
                ", msg=" + msg +
                '}';
    }

    protected UdpSetEntity(Parcel in) {
        // Each read needs its class loader to resolve the class name that writeParcelable stored.
        this.hrpush = in.readParcelable(HrPushEntity.class.getClassLoader());
        this.msg = in.readParcelable(SetMsgEntity.class.getClassLoader());
    }



}
