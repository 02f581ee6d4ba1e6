/*
 * Carries one device message record as string fields plus three string lists, and can be passed
 * between Android components as a Parcelable. DeviceDataDB fills uid, mid, types, title, created
 * and parameter from receivedata_table, where parameter is stored as text. writeToParcel and the
 * Parcel constructor must handle the fields in exactly the same order, which puts uuid after brand
 * rather than in declaration order. CREATOR is how the platform rebuilds an instance from a
 * Parcel.
 */
package com.telvator.herolife.data.sqlite;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 设备参数信息
 */
public class DeviceData implements Parcelable {
    /**
     * 用户id
     */
    private String uid;
    /**
     * 消息id
     **/
    private String mid;
    /**
     * 设备id
     */
    private String did;
    /**
     * 设备状态
     */
    private String state;
    /**
     * 设备序列号
     */
    private String uuid;
    /**
     * 消息类型
     **/
    private String types;
    /**
     * 设备版本
     */
    private String version;
    /**
     * 设备名称（备注）
     */
    private String title;
    /**
     * 设备品牌
     */
    private String brand;
    /**
     * 创建时间
     */
    private String created;
    /**
     * 更新时间
     */
    private String update;
    /**
     * 设备图片
     */
    private ArrayList<String> picture = new ArrayList<String>();
    /**
     * 区域信息
     */
    private ArrayList<String> regional = new ArrayList<String>();
    /**
     * 参数信息
     */
    private ArrayList<String> parameter = new ArrayList<String>();


    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * The list setters keep the caller's list object itself, so later changes by the caller are
     * visible here; a null makes the matching getter return null.
     */
    public void setPicture(ArrayList<String> picture) {
        this.picture = picture;
    }

    public void setRegional(ArrayList<String> regional) {
        this.regional = regional;
    }

    public void setParameter(ArrayList<String> parameter) {
        this.parameter = parameter;
    }

    public String getUid() {
        return uid;
    }

    public String getMid() {
        return mid;
    }

    public String getDid() {
        return did;
    }

    public String getUuid() {
        return uuid;
    }

    public String getTypes() {
        return types;
    }

    public String getVersion() {
        return version;
    }

    public String getTitle() {
        return title;
    }

    public String getBrand() {
        return brand;
    }

    public String getCreated() {
        return created;
    }

    public String getUpdate() {
        return update;
    }

    public String getState() {
        return state;
    }

    public ArrayList<String> getPicture() {
        return picture;
    }

    public ArrayList<String> getRegional() {
        return regional;
    }

    /**
     * Returns the live list, not a copy; DeviceDataDB clears and refills it in place.
     */
    public ArrayList<String> getParameter() {
        return parameter;
    }

    @Override
    public String toString() {
        // Lists print through ArrayList.toString, so a parameter holding a and b shows as
        // parameter=[a, b]; null strings print as 'null'.
        return "DeviceData{" +
                "uid='" + uid + '\'' +
                ", mid='" + mid + '\'' +
                ", did='" + did + '\'' +
                ", uuid='" + uuid + '\'' +
                ", types='" + types + '\'' +
                ", version='" + version + '\'' +
                ", title='" + title + '\'' +
                ", brand='" + brand + '\'' +
                ", created='" + created + '\'' +
                ", update='" + update + '\'' +
                ", state='" + state + '\'' +
                ", picture=" + picture +
                ", regional=" + regional +
                ", parameter=" + parameter +
                '}';
    }

    /**
     * Leaves every string null and the three lists as the empty lists from their initialisers.
     */
    public DeviceData() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.mid);
        dest.writeString(this.did);
        dest.writeString(this.types);
        dest.writeString(this.version);
        dest.writeString(this.title);
        dest.writeString(this.brand);
        // uuid is written here, after brand, and the Parcel constructor reads it at the same
        // position; moving it in only one place shifts every later field.
        dest.writeString(this.uuid);
        dest.writeString(this.created);
        dest.writeString(this.update);
        dest.writeString(this.state);
        // writeStringList records the size first, so a null list is written as absent and comes
        // back as null from createStringArrayList.
        dest.writeStringList(this.picture);
        dest.writeStringList(this.regional);
        dest.writeStringList(this.parameter);
    }

    /**
     * Reads in the same order as writeToParcel.
     */
    protected DeviceData(Parcel in) {
        this.uid = in.readString();
        this.mid = in.readString();
        this.did = in.readString();
        this.types = in.readString();
        this.version = in.readString();
        this.title = in.readString();
        this.brand = in.readString();
        this.uuid = in.readString();
        this.created = in.readString();
        this.update = in.readString();
        this.state = in.readString();
        // createStringArrayList builds new lists, replacing the empty ones from the field
        // initialisers.
        this.picture = in.createStringArrayList();
        this.regional = in.createStringArrayList();
        this.parameter = in.createStringArrayList();
    }

    /**
     * The platform finds this static field by name when unparcelling, so it must stay public
     * static final and named CREATOR.
     */
    public static final Parcelable.Creator<DeviceData> CREATOR = new Parcelable.Creator<DeviceData>() {
        @Override
        public DeviceData createFromParcel(Parcel source) {
            return new DeviceData(source);
        }

        @Override
        public DeviceData[] newArray(int size) {
            // Every entry of the new array is null.
            return new DeviceData[size];
        }
    };
}
