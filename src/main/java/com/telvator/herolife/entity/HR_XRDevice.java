/*
 * Builds on HR_Device with an mid string, seven string lists (op, level, state, online, picture,
 * regional, parameter) and created and update strings. Its Parcel support adds these fields after
 * the HR_Device part. Its own CREATOR rebuilds the subclass from that data. Unlike HR_SCDevice it
 * has no JSON factory methods.
 */
package com.telvator.herolife.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 类描述：雷达的数据模型
 * HR_XRDevice
 */
public class HR_XRDevice extends HR_Device {

    private String mid;
    private ArrayList<String> op = new ArrayList<>();
    /**
     * level, state and online are lists here, while HR_SCDevice holds the same names as single
     * strings, so code handling both types cannot share these accessors.
     */
    private ArrayList<String> level = new ArrayList<>();
    private ArrayList<String> state = new ArrayList<>();
    private ArrayList<String> online = new ArrayList<>();
    private ArrayList<String> picture = new ArrayList<>();
    private ArrayList<String> regional = new ArrayList<>();
    private ArrayList<String> parameter = new ArrayList<>();
    private String created;
    private String update;

    public HR_XRDevice(){
        super();
    }

    /**
     * super(in) reads the HR_Device part first. Each createStringArrayList then returns a new list
     * that replaces the initializer's empty one, and a list written as null comes back as null.
     */
    protected HR_XRDevice(Parcel in) {
        super(in);
        this.mid = in.readString();
        this.op=in.createStringArrayList();
        this.level=in.createStringArrayList();
        this.state=in.createStringArrayList();
        this.online=in.createStringArrayList();
        this.picture=in.createStringArrayList();
        this.regional=in.createStringArrayList();
        this.parameter=in.createStringArrayList();
        this.created = in.readString();
        this.update = in.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }


    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public ArrayList<String> getOp() {
        return op;
    }

    public void setOp(ArrayList<String> op) {
        this.op = op;
    }

    public ArrayList<String> getLevel() {
        return level;
    }

    public void setLevel(ArrayList<String> level) {
        this.level = level;
    }

    public ArrayList<String> getState() {
        return state;
    }

    public void setState(ArrayList<String> state) {
        this.state = state;
    }

    public ArrayList<String> getOnline() {
        return online;
    }

    public void setOnline(ArrayList<String> online) {
        this.online = online;
    }

    public ArrayList<String> getPicture() {
        return picture;
    }

    public void setPicture(ArrayList<String> picture) {
        this.picture = picture;
    }

    public ArrayList<String> getRegional() {
        return regional;
    }

    public void setRegional(ArrayList<String> regional) {
        this.regional = regional;
    }

    public ArrayList<String> getParameter() {
        return parameter;
    }

    public void setParameter(ArrayList<String> parameter) {
        this.parameter = parameter;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    /**
     * Parcel lookups by this class's name find this CREATOR, which calls the subclass constructor
     * so the extra fields are read as well.
     */
    public static final Creator<HR_XRDevice> CREATOR = new Creator<HR_XRDevice>() {
        @Override
        public HR_XRDevice createFromParcel(Parcel in) {
            return new HR_XRDevice(in);
        }

        @Override
        public HR_XRDevice[] newArray(int size) {
            return new HR_XRDevice[size];
        }
    };

    /**
     * Static accessor for the same CREATOR instance.
     */
    public static Parcelable.Creator<HR_XRDevice> getCREATOR() {
        return CREATOR;
    }

    /**
     * Shows only this class's fields; the inherited HR_Device values do not appear.
     */
    @Override
    public String toString() {
        return "HR_XRDevice{" +
                "mid='" + mid + '\'' +
                ", op=" + op +
                ", level=" + level +
                ", state=" + state +
                ", online=" + online +
                ", picture=" + picture +
                ", regional=" + regional +
                ", parameter=" + parameter +
                ", created='" + created + '\'' +
                ", update='" + update + '\'' +
                '}';
    }


    /**
     * Writes the HR_Device fields first, then mid, the seven lists in declaration order, then
     * created and update. The Parcel constructor reads in exactly this sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.mid);
        dest.writeStringList(this.op);
        dest.writeStringList(this.level);
        dest.writeStringList(this.state);
        dest.writeStringList(this.online);
        dest.writeStringList(this.picture);
        dest.writeStringList(this.regional);
        dest.writeStringList(this.parameter);
        dest.writeString(this.created);
        dest.writeString(this.update);
    }
}
