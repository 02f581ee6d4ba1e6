/*
 * Names one endpoint of a push message as a user string plus a device string. HrPushEntity uses it
 * for both source and destination. Both strings are parceled in a fixed order.
 */
package com.telvator.herolife.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MsgFromEntity implements Parcelable {

    private String user;
    private String dev;

    public MsgFromEntity(String user, String dev) {
        this.user = user;
        this.dev = dev;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setDev(String dev) {
        this.dev = dev;
    }

    public String getUser() {
        return user;
    }

    public String getDev() {
        return dev;
    }

    @Override
    public String toString() {
        // Spreads the values over five lines. For example, user "a" and dev "b" print as
        // MsgFromEntity, {, user='a', dev='b' and }, each on its own line.
        return "MsgFromEntity\n" +
                "{\n" +
                "user='" + user + '\'' +
                "\ndev='" + dev + '\'' +
                "\n}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // user is written first and dev second, and the Parcel constructor reads them back in that
        // order.
        dest.writeString(this.user);
        dest.writeString(this.dev);
    }

    protected MsgFromEntity(Parcel in) {
        this.user = in.readString();
        this.dev = in.readString();
    }

    public static final Parcelable.Creator<MsgFromEntity> CREATOR = new Parcelable.Creator<MsgFromEntity>() {
        @Override
        public MsgFromEntity createFromParcel(Parcel source) {
            return new MsgFromEntity(source);
        }

        @Override
        public MsgFromEntity[] newArray(int size) {
            return new MsgFromEntity[size];
        }
    };
}
