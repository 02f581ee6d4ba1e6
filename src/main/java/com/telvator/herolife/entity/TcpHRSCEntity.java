/*
 * Pairs a shared HrPushEntity header with an HRSC_Control body and makes the pair Parcelable so it
 * can pass between Android components. writeToParcel writes the header, then the body, and the
 * Parcel constructor reads them back in that order, each with its own class's class loader. Both
 * parts must themselves be Parcelable for writeParcelable to accept them.
 */
package com.telvator.herolife.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TcpHRSCEntity implements Parcelable {
    private HrPushEntity hrpush;


    @Override
    public String toString() {
        return "TcpHRSCEntity{" +
                "hrpush=" + hrpush +
                ", msg=" + msg +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private HRSC_Control msg;

    public TcpHRSCEntity() {
    }

    public HrPushEntity getHrpush() {
        return hrpush;
    }

    public void setHrpush(HrPushEntity hrpush) {
        this.hrpush = hrpush;
    }

    public HRSC_Control getMsg() {
        return msg;
    }

    public void setMsg(HRSC_Control msg) {
        this.msg = msg;
    }

    /**
     * Static accessor for the same CREATOR declared below.
     */
    public static Creator<TcpHRSCEntity> getCREATOR() {
        return CREATOR;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the concrete class name with each object, and a null part is
        // written as a marker that readParcelable turns back into null.
        dest.writeParcelable(this.hrpush, flags);
        dest.writeParcelable(this.msg, flags);
    }


    protected TcpHRSCEntity(Parcel in) {
        this.hrpush = in.readParcelable(HrPushEntity.class.getClassLoader());
        this.msg = in.readParcelable(HRSC_Control.class.getClassLoader());
    }

    public static final Creator<TcpHRSCEntity> CREATOR = new Creator<TcpHRSCEntity>() {
        @Override
        public TcpHRSCEntity createFromParcel(Parcel source) {
            return new TcpHRSCEntity(source);
        }

        @Override
        public TcpHRSCEntity[] newArray(int size) {
            return new TcpHRSCEntity[size];
        }
    };
}
