/*
 * Scene entity built on the shared device record. It adds one free-form data string and two ways
 * to fill the inherited fields: one derives a new scene from a device plus a title, picture and
 * uuid, and the other copies an existing scene. Both fill paths force the type to "scene" and the
 * state to "1", and both stamp fresh created and update times. Parcelling writes the parent's
 * fields first and then data, and the Parcel constructor reads them back in that same order, so
 * the two must change together.
 */
package com.telvator.herolife.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.telvator.herolife.utils.Utils;

import java.util.ArrayList;

public class XR_Scene extends XR_Device {


    private String data;

    public XR_Scene() {
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * 创建场景
     */
    public void setDevice(XR_Device device, String title, int picture, String uuid, boolean isCreated) {
        setUid(device.getUid());
        setMid(device.getMid());
        // When isCreated is true, the device id is replaced with the literal "None" instead of the
        // source device's id; otherwise the scene keeps the device's did.
        if (isCreated) {
            setDid("None");
        } else {
            setDid(device.getDid());
        }
        setUuid(uuid);
        setTypes("scene");
        setVersion(device.getVersion());
        setTitle(title);
        setBrand(device.getBrand());
        setCreated(Utils.getCurrentTime());
        setUpdate(Utils.getCurrentTime());
        setState("1");
        // The single int picture becomes a one-element string list; for example, picture 5 gives
        // ["5"].
        ArrayList<String> pictures = new ArrayList<>();
        pictures.add(picture + "");
        setPicture(pictures);
        setRegional(device.getRegional());
    }

    /**
     * 抽取参数出来创建场景
     */
    public void setDevice(XR_Scene device) {
        setUid(device.getUid());
        setMid(device.getMid());
        setDid(device.getDid());
        setUuid(device.getUuid());
        setTypes("scene");
        setVersion(device.getVersion());
        setTitle(device.getTitle());
        setBrand(device.getBrand());
        // Identity, title, picture and data are copied from the source scene, but the timestamps
        // and state are reset, so the copy reads as a newly created scene.
        setCreated(Utils.getCurrentTime());
        setUpdate(Utils.getCurrentTime());
        setState("1");
        setPicture(device.getPicture());
        setRegional(device.getRegional());

        setData(device.getData());
    }

    @Override
    public String toString() {
        return super.toString() + "data=" + data;
    }


    public static final Parcelable.Creator<XR_Scene> CREATOR = new Parcelable.Creator<XR_Scene>() {
        @Override
        public XR_Scene createFromParcel(Parcel source) {
            return new XR_Scene(source);
        }

        @Override
        public XR_Scene[] newArray(int size) {
            return new XR_Scene[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields must be written before data because the Parcel constructor calls
        // super(in) before reading data; changing the order on only one side misaligns every field
        // after it.
        super.writeToParcel(dest, flags);
        dest.writeString(this.data);
    }

    protected XR_Scene(Parcel in) {
        super(in);
        this.data = in.readString();
    }
}
