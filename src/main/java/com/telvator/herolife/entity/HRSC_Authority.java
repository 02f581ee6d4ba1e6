/*
 * Models authorization data tied to a device: identifying strings, state, admin, two string lists
 * (person and permit), time and title. Instances come either from JSON through Gson or from an
 * Android Parcel. The Gson path takes one object or a list, optionally taken from a named key of
 * an outer JSON object. writeToParcel and the Parcel constructor must list the fields in the same
 * order, so a new field has to be added at the same position in both.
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
 * 类描述：与摄像头相关的授权信息
 */


public class HRSC_Authority implements Parcelable {

    private String uid;
    private String did;
    private String types;
    private String sy;
    private String state;
    private String uuid;
    private String admin;
    /**
     * Both lists start empty rather than null, and the Parcel constructor depends on this because
     * readList appends into an existing list. Gson uses the no-argument constructor here, so a
     * JSON object without these keys also leaves them empty.
     */
    private ArrayList<String> person = new ArrayList<>();
    private ArrayList<String> permit= new ArrayList<>();
    private String time;
    private String title;

    public HRSC_Authority(){

    }
    /**
     * Field initializers have already run when this body starts, so person and permit are the
     * empty lists that readList fills. Every read must follow writeToParcel's sequence from uid to
     * title.
     */
    public HRSC_Authority(Parcel in) {
        this.uid = in.readString();
        this.did = in.readString();
        this.types = in.readString();
        this.sy = in.readString();
        this.state = in.readString();
        this.uuid = in.readString();
        this.admin = in.readString();
        in.readList(this.person,ClassLoader.getSystemClassLoader());
        in.readList(this.permit,ClassLoader.getSystemClassLoader());
        this.time = in.readString();
        this.title = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Maps JSON keys onto fields of the same name. For example, {"uid":"a","person":["x"]} gives
     * uid "a" and a one-element person list. A malformed string throws Gson's unchecked
     * JsonSyntaxException.
     */
    public static HRSC_Authority objectFromData(String str) {

        return new Gson().fromJson(str, HRSC_Authority.class);
    }

    /**
     * Parses str as a JSON object and hands the text stored under key to Gson, so an object nested
     * under that key becomes the result. A malformed outer string or a missing key raises
     * JSONException, which is printed and turns into a null return.
     */
    public static HRSC_Authority objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), HRSC_Authority.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson builds
     * HRSC_Authority elements instead of generic maps.
     */
    public static List<HRSC_Authority> arrayHRSC_AuthorityFromData(String str) {

        Type listType = new TypeToken<ArrayList<HRSC_Authority>>(){}.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Does the same key lookup as the single-object form. On JSONException the caller gets a new
     * empty list instead of null and can iterate it without a null check.
     */
    public static List<HRSC_Authority> arrayHRSC_AuthorityFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<HRSC_Authority>>(){}.getType();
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

    public void setTypes(String types) {
        this.types = types;
    }

    public void setSy(String sy) {
        this.sy = sy;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    public void setPerson(ArrayList<String> person) {
        this.person = person;
    }

    public void setPermit(ArrayList<String> permit) {
        this.permit = permit;
    }

    public String getUid() {
        return uid;
    }

    public String getDid() {
        return did;
    }

    public String getTypes() {
        return types;
    }

    public String getSy() {
        return sy;
    }

    public String getUuid() {
        return uuid;
    }

    public String getAdmin() {
        return admin;
    }

    public ArrayList<String> getPerson() {
        return person;
    }

    public ArrayList<String> getPermit() {
        return permit;
    }

    public static final Creator<HRSC_Authority> CREATOR = new Creator<HRSC_Authority>() {
        @Override
        public HRSC_Authority createFromParcel(Parcel in) {
            return new HRSC_Authority(in);
        }

        @Override
        public HRSC_Authority[] newArray(int size) {
            return new HRSC_Authority[size];
        }
    };

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order defines the Parcel layout: seven strings, the two lists, then time and
     * title. Reordering here without changing the Parcel constructor misaligns every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.did);
        dest.writeString(this.types);
        dest.writeString(this.sy);
        dest.writeString(this.state);
        dest.writeString(this.uuid);
        dest.writeString(this.admin);
        dest.writeList(this.person);
        dest.writeList(this.permit);
        dest.writeString(this.time);
        dest.writeString(this.title);
    }

    @Override
    public String toString() {
        return "HRSC_Authority{" +
                "uid='" + uid + '\'' +
                ", did='" + did + '\'' +
                ", types='" + types + '\'' +
                ", sy='" + sy + '\'' +
                ", state='" + state + '\'' +
                ", uuid='" + uuid + '\'' +
                ", admin='" + admin + '\'' +
                ", person=" + person +
                ", permit=" + permit +
                ", time='" + time + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
