/*
 * Carries one lock control exchange as ten string fields. The app fills the identifiers, type,
 * state and control step through setters, and reads the reply's state, control and key back
 * through getters. writeToParcel and the Parcel constructor handle the fields in the same fixed
 * order, uid through auth, so adding or moving a field means changing both at once.
 */
package com.telvator.herolife.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Body of a lock control message, sent by the app and answered by the lock.
 * state: 0 offline, 1 ok, 2 busy, 3 control forbidden, 4 arrears, 5 remote control off, 6 not paired.
 * control: 0 request, 1 challenge (key), 2 answer (auth), 3 success, 4 wrong password, 5 wrong key,
 * 6 illegal user, 7 authorisation expired, 8 failed, 9 not paired.
 */
public class HRSC_Control implements Parcelable {
    private String uid;
    private String did;
    private String uuid;
    private String types;
    private String state;
    private String online;
    private String control;
    private String number;
    private String key;
    private String auth;

    /**
     * Empty constructor for building an outgoing message field by field with the setters.
     */
    public HRSC_Control() {
    }

    /**
     * Reads the ten strings in exactly the order writeToParcel writes them; a mismatch would shift
     * every later field.
     */
    protected HRSC_Control(Parcel in) {
        this.uid = in.readString();
        this.did = in.readString();
        this.uuid = in.readString();
        this.types = in.readString();
        this.state = in.readString();
        this.online = in.readString();
        this.control = in.readString();
        this.number = in.readString();
        this.key = in.readString();
        this.auth = in.readString();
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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public String getControl() {
        return control;
    }

    public void setControl(String control) {
        this.control = control;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * Returns the key field, which by the control codes above carries the lock's challenge when
     * control is "1".
     */
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Holds the answer that goes with control "2".
     */
    public void setAuth(String auth) {
        this.auth = auth;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field, key and auth included, even though toString leaves those two out.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.did);
        dest.writeString(this.uuid);
        dest.writeString(this.types);
        dest.writeString(this.state);
        dest.writeString(this.online);
        dest.writeString(this.control);
        dest.writeString(this.number);
        dest.writeString(this.key);
        dest.writeString(this.auth);
    }

    /**
     * Lets Android rebuild the message from a Parcel, for example when it is passed in an Intent.
     */
    public static final Creator<HRSC_Control> CREATOR = new Creator<HRSC_Control>() {
        @Override
        public HRSC_Control createFromParcel(Parcel source) {
            return new HRSC_Control(source);
        }

        @Override
        public HRSC_Control[] newArray(int size) {
            return new HRSC_Control[size];
        }
    };

    /**
     * Leaves out the key and auth values.
     */
    @Override
    public String toString() {
        return "HRSC_Control{" +
                "uid='" + uid + '\'' +
                ", did='" + did + '\'' +
                ", uuid='" + uuid + '\'' +
                ", types='" + types + '\'' +
                ", state='" + state + '\'' +
                ", online='" + online + '\'' +
                ", control='" + control + '\'' +
                ", number='" + number + '\'' +
                '}';
    }
}
