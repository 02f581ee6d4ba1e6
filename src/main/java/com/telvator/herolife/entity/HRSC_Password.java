/*
 * Holds password-related data for a device: identifying strings, a title and a person list.
 * Instances are built from JSON by Gson helpers, as a single object or a list, optionally taken
 * from a key of an outer JSON object. They can also be rebuilt from a Parcel through CREATOR. The
 * only constructor is protected, so code outside the package and subclasses obtains instances only
 * through these factories.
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
 * 类描述：访问设备密码相关
 */


public class HRSC_Password implements Parcelable {

    private String uid;
    private String did;
    private String uuid;
    private String types;
    private String title;
    private String sy;
    /**
     * Starts empty so that the Parcel constructor's readList has a list to append into.
     */
    private ArrayList<String> person = new ArrayList<>();

    /**
     * Reads in writeToParcel's order: uid, did, uuid, types, title, sy, then person. Changing one
     * side without the other shifts every later value into the wrong field.
     */
    protected HRSC_Password(Parcel in) {
        this.uid = in.readString();
        this.did = in.readString();
        this.uuid = in.readString();
        this.types = in.readString();
        this.title = in.readString();
        this.sy = in.readString();
        in.readList(this.person,ClassLoader.getSystemClassLoader());
    }

    public static final Creator<HRSC_Password> CREATOR = new Creator<HRSC_Password>() {
        @Override
        public HRSC_Password createFromParcel(Parcel in) {
            return new HRSC_Password(in);
        }

        @Override
        public HRSC_Password[] newArray(int size) {
            return new HRSC_Password[size];
        }
    };

    public static HRSC_Password objectFromData(String str) {

        return new Gson().fromJson(str, HRSC_Password.class);
    }

    /**
     * Returns null, after printing the JSONException, when str is not a JSON object or has no such
     * key.
     */
    public static HRSC_Password objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), HRSC_Password.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The TypeToken keeps the element type, so Gson creates an HRSC_Password for each array entry.
     */
    public static List<HRSC_Password> arrayHRSC_PassFromData(String str) {

        Type listType = new TypeToken<ArrayList<HRSC_Password>>(){}.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Falls back to an empty list on JSONException. Gson's own parse errors on the inner text are
     * not caught here and reach the caller.
     */
    public static List<HRSC_Password> arrayHRSC_PassFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<HRSC_Password>>(){}.getType();
            return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
            e.printStackTrace();
        }

        return new ArrayList<>();
    }


    public void setUid(String uid) {
        this.uid = uid;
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

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSy(String sy) {
        this.sy = sy;
    }

    public void setPerson(ArrayList<String> person) {
        this.person = person;
    }

    public String getUid() {
        return uid;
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

    public String getTitle() {
        return title;
    }

    public String getSy() {
        return sy;
    }

    public ArrayList<String> getPerson() {
        return person;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(did);
        dest.writeString(uuid);
        dest.writeString(types);
        dest.writeString(title);
        dest.writeString(sy);
        dest.writeList(person);
    }
}
