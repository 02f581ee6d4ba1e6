/*
 * Base device record with eleven string fields and two string lists, picture and regional, which
 * subclasses extend with their own fields. It can be written to and rebuilt from an Android
 * Parcel, and subclasses call super first in both directions. The field order here therefore fixes
 * the start of every subclass's parcel layout. The static equals decides identity from five
 * id-like fields and ignores the rest.
 */
package com.telvator.herolife.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class XR_Device implements Parcelable {
    private String uid;
    private String mid;
    private String did;
    private String uuid;
    private String types;
    private String version;
    private String title;
    private String brand;
    private String created;
    private String update;
    private String state;
    /**
     * For a new object both lists start empty, not null. setPicture or setRegional can still
     * replace them with any list, null included.
     */
    private ArrayList<String> picture = new ArrayList<>();
    private ArrayList<String> regional = new ArrayList<>();

    public XR_Device() {
    }

    /**
     * Field initializers run before this body, so picture and regional already exist when it
     * starts. The read order must stay exactly that of writeToParcel.
     */
    protected XR_Device(Parcel in) {
        this.uid = in.readString();
        this.mid = in.readString();
        this.did = in.readString();
        this.uuid = in.readString();
        this.types = in.readString();
        this.version = in.readString();
        this.title = in.readString();
        this.brand = in.readString();
        this.created = in.readString();
        this.update = in.readString();
        this.state = in.readString();
        // readList adds to the list it is given, here the empty one made by the initializer, so
        // the result holds just the written entries.
        in.readList(picture, ClassLoader.getSystemClassLoader());
        in.readList(regional, ClassLoader.getSystemClassLoader());
    }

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
     * Stores the given list itself, so later changes to the caller's list show up in this device.
     */
    public void setPicture(ArrayList<String> picture) {
        this.picture = picture;
    }

    public void setRegional(ArrayList<String> regional) {
        this.regional = regional;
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

    /**
     * Returns the live list, so a caller that adds to it changes this device, as TcpIRGMEntity
     * does.
     */
    public ArrayList<String> getPicture() {
        return picture;
    }

    public ArrayList<String> getRegional() {
        return regional;
    }

    /**
     * Two devices match when uid, mid, did, uuid and types are all equal; title, state, the lists
     * and the other fields are ignored. Each of the first device's five fields must be non-null,
     * since equals is called on it, or a NullPointerException is thrown. A null field on the
     * second device just gives false, and checking stops at the first mismatch. Being static, this
     * method does not override Object.equals.
     */
    public static boolean equals(XR_Device device1, XR_Device device2) {
        return (device1.getUid().equals(device2.getUid()) && device1.getMid().equals(device2.getMid()) &&
                device1.getDid().equals(device2.getDid()) && device1.getUuid().equals(device2.getUuid())
                && device1.getTypes().equals(device2.getTypes()));
    }

    @Override
    public String toString() {
        return "XR_Device{" +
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
                '}';
    }


    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.mid);
        dest.writeString(this.did);
        dest.writeString(this.uuid);
        dest.writeString(this.types);
        dest.writeString(this.version);
        dest.writeString(this.title);
        dest.writeString(this.brand);
        dest.writeString(this.created);
        dest.writeString(this.update);
        dest.writeString(this.state);
        // writeList writes each element with a type tag, which lets readList read the String
        // entries back.
        dest.writeList(this.picture);
        dest.writeList(this.regional);
    }

    public static final Creator<XR_Device> CREATOR = new Creator<XR_Device>() {
        @Override
        public XR_Device createFromParcel(Parcel source) {
            return new XR_Device(source);
        }

        @Override
        public XR_Device[] newArray(int size) {
            return new XR_Device[size];
        }
    };
}
