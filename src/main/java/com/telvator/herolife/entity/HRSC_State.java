/*
 * Holds one lock state message as three strings, set once through the constructor; only state and
 * level have getters. It is Parcelable, and writeToParcel and the Parcel constructor use the same
 * order: state, online, level. A query for the current state is built as new HRSC_State("8",
 * "none", "none").
 */
package com.telvator.herolife.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Body of a lock state message: state "1" is online, level the battery level; the query sends
 * state "8" with "none" for the others.
 */
public class HRSC_State implements Parcelable {
    private String state;
    private String online;
    private String level;

    public HRSC_State(String state, String online, String level) {
        this.state = state;
        this.online = online;
        this.level = level;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected HRSC_State(Parcel in) {
        this.state = in.readString();
        this.online = in.readString();
        this.level = in.readString();
    }

    public String getState() {
        return state;
    }

    public String getLevel() {
        return level;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.state);
        dest.writeString(this.online);
        dest.writeString(this.level);
    }

    public static final Creator<HRSC_State> CREATOR = new Creator<HRSC_State>() {
        @Override
        public HRSC_State createFromParcel(Parcel source) {
            return new HRSC_State(source);
        }

        @Override
        public HRSC_State[] newArray(int size) {
            return new HRSC_State[size];
        }
    };

    /**
     * Prints all three fields in declaration order.
     */
    @Override
    public String toString() {
        return "HRSC_State{" +
                "state='" + state + '\'' +
                ", online='" + online + '\'' +
                ", level='" + level + '\'' +
                '}';
    }
}
