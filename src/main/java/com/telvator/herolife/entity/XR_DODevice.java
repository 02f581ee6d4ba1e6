/*
 * Device type that adds one list of string parameters to XR_Device's fields. The list is written
 * after the parent's data and read back in that same order.
 */
package com.telvator.herolife.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class XR_DODevice extends XR_Device {
    /**
     * Starts empty for a new object. The Parcel constructor replaces it with the list read back.
     */
    private ArrayList<String> parameter = new ArrayList<String>();

    public XR_DODevice() {

    }

    protected XR_DODevice(Parcel in) {
        super(in);
        // Read after super(in) has consumed the parent's fields. readArrayList returns a new list,
        // not the one that was written.
        this.parameter = in.readArrayList(ClassLoader.getSystemClassLoader());
    }

    public void setParameter(ArrayList<String> parameter) {
        this.parameter = parameter;
    }

    public ArrayList<String> getParameter() {
        return parameter;
    }

    @Override
    public String toString() {
        return super.toString() + "XR_DODevice{" +
                "parameter=" + parameter +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(this.parameter);
    }

    public static final Parcelable.Creator<XR_DODevice> CREATOR = new Parcelable.Creator<XR_DODevice>() {
        @Override
        public XR_DODevice createFromParcel(Parcel source) {
            return new XR_DODevice(source);
        }

        @Override
        public XR_DODevice[] newArray(int size) {
            return new XR_DODevice[size];
        }
    };
}
