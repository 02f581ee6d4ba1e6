/*
 * Base record for a device: seven string fields with getters and setters, Parcelable support and a
 * toString that lists them. The Parcel constructor and writeToParcel process uid, did, uuid,
 * types, version, title and brand in that order. A subclass's Parcel constructor must call
 * super(in) first so that its own fields are read after these. No CREATOR is declared here, so a
 * Parcel can be read back only through a subclass that declares one.
 */
package com.telvator.herolife.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Fields shared by the lock (HR_SCDevice) and robot (HR_XRDevice) records. Subclasses parcel
 * their own fields after these, and must not declare any of them again or Gson fails.
 */
public class HR_Device implements Parcelable {
    private String uid;
    private String did;
    private String uuid;
    private String types;
    private String version;
    private String title;
    private String brand;

    /**
     * No-argument constructor for building a device through the setters.
     */
    public HR_Device() {
    }

    /**
     * Protected so that subclasses can call it from their own Parcel constructors before they read
     * their extra fields.
     */
    protected HR_Device(Parcel in) {
        this.uid = in.readString();
        this.did = in.readString();
        this.uuid = in.readString();
        this.types = in.readString();
        this.version = in.readString();
        this.title = in.readString();
        this.brand = in.readString();
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.did);
        dest.writeString(this.uuid);
        dest.writeString(this.types);
        dest.writeString(this.version);
        dest.writeString(this.title);
        dest.writeString(this.brand);
    }

    /**
     * Example output: uid='7', did='3', ..., brand='x', with no class name or braces around it.
     */
    @Override
    public String toString() {
        return "uid='" + uid +
                "', did='" + did +
                "', uuid='" + uuid +
                "', types='" + types +
                "', version='" + version +
                "', title='" + title +
                "', brand='" + brand + '\'';
    }
}
