/*
 * Carries a setup message between Android components through Parcel: the set, uuid, ssid, pass,
 * auth, ver and result strings, a username and password, plus the ssidlist, authlist and rssilist
 * string lists. All fields are plain mutable state, filled by setters, the ten-argument
 * constructor or the Parcel constructor. writeToParcel and the Parcel constructor must walk the
 * same twelve values in the same order, because the parcel keeps no names.
 */
package com.telvator.herolife.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SetMsgEntity  implements Parcelable {
    private String set;
    private String uuid;
    private String ssid;
    private String pass;
    private String auth;
    private String ver;
    private String result;
    private String username;
    private String password;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * The three lists start empty rather than null, and the getters return these live lists, so
     * callers can add to them directly until a setter or the Parcel constructor replaces them.
     */
    private ArrayList<String> ssidlist=new ArrayList<>();
    private ArrayList<String> authlist=new ArrayList<>();
    private ArrayList<String> rssilist=new ArrayList<>();

    /**
     * Prints every field, pass and password included, with strings in single quotes; a null string
     * prints as null.
     */
    @Override
    public String toString() {
        return "SetMsgEntity{" +
                "set='" + set + '\'' +
                ", uuid='" + uuid + '\'' +
                ", ssid='" + ssid + '\'' +
                ", pass='" + pass + '\'' +
                ", auth='" + auth + '\'' +
                ", ver='" + ver + '\'' +
                ", result='" + result + '\'' +
                ", username='" + username + '\'' +
                ", password='" + password + '\'' +
                ", ssidlist=" + ssidlist +
                ", authlist=" + authlist +
                ", rssilist=" + rssilist +
                '}';
    }

    public String getSet() {
        return set;
    }

    public void setSet(String set) {
        this.set = set;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public ArrayList<String> getSsidlist() {
        return ssidlist;
    }

    public void setSsidlist(ArrayList<String> ssidlist) {
        this.ssidlist = ssidlist;
    }

    public ArrayList<String> getAuthlist() {
        return authlist;
    }

    public void setAuthlist(ArrayList<String> authlist) {
        this.authlist = authlist;
    }

    public ArrayList<String> getRssilist() {
        return rssilist;
    }

    public void setRssilist(ArrayList<String> rssilist) {
        this.rssilist = rssilist;
    }

    /**
     * Static access to the same CREATOR object declared below.
     */
    public static Creator<SetMsgEntity> getCREATOR() {
        return CREATOR;
    }




    /**
     * Leaves all strings null and the three lists empty.
     */
    public SetMsgEntity() {
    }

    /**
     * Stores the given lists by reference, so a null argument makes that list null. username and
     * password are not parameters here and stay null until their setters run.
     */
    public SetMsgEntity(String set, String uuid, String ssid, String pass, String auth, String ver,String result, ArrayList<String> ssidlist, ArrayList<String> authlist, ArrayList<String> rssilist) {
        this.set = set;
        this.uuid = uuid;
        this.ssid = ssid;
        this.pass = pass;
        this.auth = auth;
        this.ver = ver;
        this.result=result;
        this.ssidlist = ssidlist;
        this.authlist = authlist;
        this.rssilist = rssilist;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order (nine strings, then three string lists) is the layout the Parcel constructor
        // reads back, so a new field must go at the same position in both.
        dest.writeString(this.set);
        dest.writeString(this.uuid);
        dest.writeString(this.ssid);
        dest.writeString(this.pass);
        dest.writeString(this.auth);
        dest.writeString(this.ver);
        dest.writeString(this.result);
        dest.writeString(this.username);
        dest.writeString(this.password);
        // writeStringList accepts a null list and marks it, so createStringArrayList returns null
        // for it on the reading side.
        dest.writeStringList(this.ssidlist);
        dest.writeStringList(this.authlist);
        dest.writeStringList(this.rssilist);
    }

    protected SetMsgEntity(Parcel in) {
        this.set = in.readString();
        this.uuid = in.readString();
        this.ssid = in.readString();
        this.pass = in.readString();
        this.auth = in.readString();
        this.ver = in.readString();
        this.result = in.readString();
        this.username = in.readString();
        this.password = in.readString();
        // createStringArrayList builds new lists, replacing the empty ones from the field
        // initializers.
        this.ssidlist = in.createStringArrayList();
        this.authlist = in.createStringArrayList();
        this.rssilist = in.createStringArrayList();
    }

    public static final Creator<SetMsgEntity> CREATOR = new Creator<SetMsgEntity>() {
        @Override
        public SetMsgEntity createFromParcel(Parcel source) {
            return new SetMsgEntity(source);
        }

        @Override
        public SetMsgEntity[] newArray(int size) {
            return new SetMsgEntity[size];
        }
    };
}
