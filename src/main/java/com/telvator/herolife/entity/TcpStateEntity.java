/*
 * Wraps a header and an HRSC_State body so the pair can travel in an Android Parcel. writeToParcel
 * and the Parcel constructor must keep the same order, hrpush first and then msg, because a Parcel
 * is read back in the order it was written.
 */
package com.telvator.herolife.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TcpStateEntity implements Parcelable{
    private HrPushEntity hrpush;
    private HRSC_State msg;

    public TcpStateEntity(HrPushEntity hrpush, HRSC_State msg){
        this.hrpush = hrpush;
        this.msg = msg;
    }

    public HrPushEntity getHrpush() {
        return hrpush;
    }

    public void setHrpush(HrPushEntity hrpush) {
        this.hrpush = hrpush;
    }

    public HRSC_State getMsg() {
        return msg;
    }

    public void setMsg(HRSC_State msg) {
        this.msg = msg;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records each part's class name before its data. A null part is written
        // as a null marker, which readParcelable turns back into null.
        dest.writeParcelable(this.hrpush, flags);
        dest.writeParcelable(this.msg, flags);
    }

    /**
     * Returns the same object as the static CREATOR field.
     */
    public static Creator<TcpStateEntity> getCREATOR() {
        return CREATOR;
    }

    public static final Creator<TcpStateEntity> CREATOR = new Creator<TcpStateEntity>() {
        @Override
        public TcpStateEntity createFromParcel(Parcel source) {
            return new TcpStateEntity(source);
        }

        @Override
        public TcpStateEntity[] newArray(int size) {
            return new TcpStateEntity[size];
        }
    };

    @Override
    public String toString() {
        return "TcpStateEntity{" +
                "hrpush=" + hrpush +
                ", msg=" + msg +
                '}';
    }

    protected TcpStateEntity(Parcel in) {
        // Each class loader lets readParcelable find the concrete class whose name was stored in
        // the parcel.
        this.hrpush = in.readParcelable(HrPushEntity.class.getClassLoader());
        this.msg = in.readParcelable(HRSC_State.class.getClassLoader());
    }


}
