/*
 * Carries one push message: version, status, time, token, type and desc strings, plus source and
 * destination endpoints as MsgFromEntity objects. It can be filled field by field, built from all
 * values at once, derived from an HR_SCDevice, or rebuilt from a Parcel. HRSCPushSettingEntity
 * nests it inside its own Parcel data.
 */
package com.telvator.herolife.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.telvator.herolife.activity.MainActivity;

/**
 * 类描述：
 * 消息基类
 */

public class HrPushEntity implements Parcelable{

    private String version;
    private String status;
    private String time;
    private String token;
    private String type;
    private String desc;
    private MsgFromEntity dst;
    private MsgFromEntity src;

    public HrPushEntity(){

    }

    /**
     * The parameter list takes dst before src, so callers must pass the destination first.
     */
    public HrPushEntity(String version, String status, String time, String token, String type, String desc, MsgFromEntity dst, MsgFromEntity src) {
        this.dst = dst;
        this.version = version;
        this.status = status;
        this.time = time;
        this.token = token;
        this.type = type;
        this.desc = desc;
        this.src = src;
    }

    /**
     * Builds a message aimed at the given device, which must be non-null. Version comes from the
     * device, status is the fixed "200", desc is "none", and time and type come from the
     * arguments. The token and user names come from MainActivity's static fields at call time, so
     * those must be set first. The source is that user on the local device name, and the
     * destination is the same user on the device's uuid.
     */
    public HrPushEntity(HR_SCDevice scDevice, String currentTime, String token, String type, String userName, String localDevName) {
        setVersion(scDevice.getVersion());
        setStatus("200");
        setTime(currentTime);
        setToken(MainActivity.token);
        setType(type);
        setDesc("none");
        MsgFromEntity srcEntity = new MsgFromEntity(MainActivity.userName,MainActivity.localDevName);

        MsgFromEntity dstEntity =new MsgFromEntity(MainActivity.userName,scDevice.getUuid());

        setSrc(srcEntity);
        setDst(dstEntity);

    }


    public void setVersion(String version) {
        this.version = version;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setSrc(MsgFromEntity src) {
        this.src = src;
    }

    public void setDst(MsgFromEntity dst) {
        this.dst = dst;
    }

    public String getVersion() {
        return version;
    }

    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }

    public MsgFromEntity getSrc() {
        return src;
    }

    public MsgFromEntity getDst() {
        return dst;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * src is written before dst even though the fields are declared dst first. The Parcel
     * constructor reads in this same order, and each endpoint is a nested Parcelable that carries
     * its class name.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.version);
        dest.writeString(this.status);
        dest.writeString(this.time);
        dest.writeString(this.token);
        dest.writeString(this.type);
        dest.writeString(this.desc);
        dest.writeParcelable(this.src, flags);
        dest.writeParcelable(this.dst, flags);
    }



    /**
     * Mirrors writeToParcel's order exactly. MsgFromEntity's class loader lets readParcelable find
     * that class's CREATOR for both endpoints.
     */
    protected HrPushEntity(Parcel in) {
        this.version = in.readString();
        this.status = in.readString();
        this.time = in.readString();
        this.token = in.readString();
        this.type = in.readString();
        this.desc = in.readString();
        this.src = in.readParcelable(MsgFromEntity.class.getClassLoader());
        this.dst = in.readParcelable(MsgFromEntity.class.getClassLoader());
    }

    @Override
    public String toString() {
        return "HrPushEntity{" +
                "version='" + version + '\'' +
                ", status='" + status + '\'' +
                ", time='" + time + '\'' +
                ", token='" + token + '\'' +
                ", type='" + type + '\'' +
                ", desc='" + desc + '\'' +
                ", src=" + src +
                ", dst=" + dst +
                '}';
    }

    public static final Creator<HrPushEntity> CREATOR = new Creator<HrPushEntity>() {
        @Override
        public HrPushEntity createFromParcel(Parcel source) {
            return new HrPushEntity(source);
        }

        @Override
        public HrPushEntity[] newArray(int size) {
            return new HrPushEntity[size];
        }
    };

    /**
     * Static accessor for the same CREATOR instance.
     */
    public static Parcelable.Creator<HrPushEntity> getCREATOR() {
        return CREATOR;
    }
}
