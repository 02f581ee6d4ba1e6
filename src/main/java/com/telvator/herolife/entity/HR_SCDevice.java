/*
 * Extends HR_Device with level, online and state strings and an op list, and adds Gson factories
 * and Parcel support. Parcel data is layered: the superclass writes and reads the HR_Device part
 * first, and this class's four fields follow. Both directions must therefore handle super before
 * their own fields.
 */
package com.telvator.herolife.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：SC设备相关类
 */

public class HR_SCDevice extends HR_Device implements Parcelable{

    private String level;
    private String online;
    private String state;
    private ArrayList<String> op = new ArrayList<>();

    public HR_SCDevice(){
        super();
    }
    /**
     * super(in) consumes the HR_Device part first. The field initializers then run, so op is an
     * empty list that readList fills after the three strings.
     */
    protected HR_SCDevice(Parcel in) {
        super(in);
        this.level = in.readString();
        this.online = in.readString();
        this.state = in.readString();
        in.readList(this.op, ClassLoader.getSystemClassLoader());
    }

    /**
     * 函数功能：判断两个微联设备是否相等
     * @param device1 微联设备
     * @param device2 微联设备
     * @return boolean
     */
    public static boolean equals(HR_SCDevice device1, HR_SCDevice device2){
        // Matches only when uid, did, uuid and types are all equal; level, online, state and op
        // are ignored. device1's four values must be non-null because equals is called on them. As
        // a static two-argument method it does not override Object.equals, so collections and hash
        // maps never use it.
        if(device1.getUid().equals(device2.getUid()) && device1.getDid().equals(device2.getDid())
                && device1.getUuid().equals(device2.getUuid()) && device1.getTypes().equals(device2.getTypes())) {
            return true;
        }else
            return false;
    }
    /**
     * Gson also fills inherited HR_Device fields whose names match JSON keys.
     */
    public static HR_SCDevice objectFromData(String str) {

        return new Gson().fromJson(str, HR_SCDevice.class);
    }

    /**
     * Returns null, after printing the exception, when str is not a JSON object or lacks the key.
     */
    public static HR_SCDevice objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), HR_SCDevice.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static List<HR_SCDevice> arrayHR_DeviceFromData(String str) {

        Type listType = new TypeToken<ArrayList<HR_SCDevice>>(){}.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Returns an empty list rather than null when the outer JSON cannot be read or the key is
     * absent.
     */
    public static List<HR_SCDevice> arrayHR_DeviceFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<HR_SCDevice>>(){}.getType();
            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new ArrayList<>();
    }
    @Override
    public String toString() {
        return super.toString()+
                ", level=" + level +
                "', online=" + online +
                "', state=" + state +
                "', op=" +op.toString()  +
                '\'';
    }

    public static final Creator<HR_SCDevice> CREATOR = new Creator<HR_SCDevice>() {
        @Override
        public HR_SCDevice createFromParcel(Parcel source) {
            return new HR_SCDevice(source);
        }

        @Override
        public HR_SCDevice[] newArray(int size) {
            return new HR_SCDevice[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes first, so the layout matches the Parcel constructor's leading
        // super(in) call.
        super.writeToParcel(dest, flags);
        dest.writeString(this.level);
        dest.writeString(this.online);
        dest.writeString(this.state);
        dest.writeList(this.op);
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public void setOp(ArrayList<String> op) {
        this.op = op;
    }

    public String getLevel() {
        return level;
    }

    public String getOnline() {
        return online;
    }

    public ArrayList<String> getOp() {
        return op;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
