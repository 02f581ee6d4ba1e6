/*
 * Device type that adds seven string lists to the fields of XR_Device: op, three name lists and
 * three param lists. TcpIRGMEntity uses it as its message body. In a Parcel the parent's fields
 * come first, then the seven lists in the fixed order op, name01 to name03, param01 to param03.
 * The Parcel constructor reads them in that same order, so reordering either side would shift
 * every list into the wrong field.
 */
package com.telvator.herolife.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class XR_GMDevice extends XR_Device{
    /**
     * Every list starts empty for a new object. Setters store the caller's list itself, and
     * getters return the live list.
     */
    private ArrayList<String> op=new ArrayList<String>();
    private ArrayList<String> name01 = new ArrayList<String>();
    private ArrayList<String> name02 = new ArrayList<String>();
    private ArrayList<String> name03 = new ArrayList<String>();
    private ArrayList<String> param01 = new ArrayList<String>();
    private ArrayList<String> param02 = new ArrayList<String>();
    private ArrayList<String> param03 = new ArrayList<String>();
    public XR_GMDevice(){

    }

    protected XR_GMDevice(Parcel in) {
        super(in);
        // readArrayList builds a fresh list for each field, replacing the empty one the
        // initializer made.
        op = in.readArrayList(ClassLoader.getSystemClassLoader());
        name01 =in.readArrayList(ClassLoader.getSystemClassLoader());
        name02 = in.readArrayList(ClassLoader.getSystemClassLoader());
        name03 = in.readArrayList(ClassLoader.getSystemClassLoader());
        param01 = in.readArrayList(ClassLoader.getSystemClassLoader());
        param02 = in.readArrayList(ClassLoader.getSystemClassLoader());
        param03 = in.readArrayList(ClassLoader.getSystemClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first, matching super(in) in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeList(this.op);
        dest.writeList(this.name01);
        dest.writeList(this.name02);
        dest.writeList(this.name03);
        dest.writeList(this.param01);
        dest.writeList(this.param02);
        dest.writeList(this.param03);
    }

    /**
     * Android rebuilds an XR_GMDevice from a parcel through this field, which hides the parent's
     * static CREATOR of the same name.
     */
    public static final Parcelable.Creator<XR_GMDevice> CREATOR = new Parcelable.Creator<XR_GMDevice>() {
        @Override
        public XR_GMDevice createFromParcel(Parcel source) {
            return new XR_GMDevice(source);
        }

        @Override
        public XR_GMDevice[] newArray(int size) {
            return new XR_GMDevice[size];
        }
    };

    public ArrayList<String> getOp() {
        return op;
    }

    public void setOp(ArrayList<String> op) {
        this.op = op;
    }

    public ArrayList<String> getParam03() {
        return param03;
    }

    public void setParam03(ArrayList<String> param03) {
        this.param03 = param03;
    }

    public ArrayList<String> getName01() {
        return name01;
    }

    public void setName01(ArrayList<String> name01) {
        this.name01 = name01;
    }

    public ArrayList<String> getName02() {
        return name02;
    }

    public void setName02(ArrayList<String> name02) {
        this.name02 = name02;
    }

    public ArrayList<String> getName03() {
        return name03;
    }

    public void setName03(ArrayList<String> name03) {
        this.name03 = name03;
    }

    public ArrayList<String> getParam01() {
        return param01;
    }

    public void setParam01(ArrayList<String> param01) {
        this.param01 = param01;
    }

    public ArrayList<String> getParam02() {
        return param02;
    }

    public void setParam02(ArrayList<String> param02) {
        this.param02 = param02;
    }

    @Override
    public String toString() {
        // Prints the parent's text first, then this class's block, with no separator between them.
        return super.toString()+"XR_GMDevice{" +
                "op=" + op +
                ", name01=" + name01 +
                ", name02=" + name02 +
                ", name03=" + name03 +
                ", param01=" + param01 +
                ", param02=" + param02 +
                ", param03=" + param03 +
                '}';
    }
}
