/*
 * Device type that adds model, switch, mode, temperature, wind speed and wind direction, all as
 * strings, to the fields inherited from XR_Device. writeToParcel first writes the parent's fields
 * and then these six, and the Parcel constructor reads them back in the same order. A new field
 * must therefore sit at the same position in both methods.
 */
package com.telvator.herolife.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class XR_ACDevice extends XR_Device {

    private String model;
    /**
     * switch is a Java keyword, so the field is named switchX, and Gson's SerializedName maps it
     * to the JSON key "switch" in both directions.
     */
    @SerializedName("switch")
    private String switchX;
    private String mode;
    private String temperature;
    private String windspeed;
    private String winddirection;
    public XR_ACDevice(){}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first, matching super(in) in the Parcel constructor below.
        super.writeToParcel(dest, flags);
        dest.writeString(this.model);
        dest.writeString(this.switchX);
        dest.writeString(this.mode);
        dest.writeString(this.temperature);
        dest.writeString(this.windspeed);
        dest.writeString(this.winddirection);
    }

    /**
     * Called only from CREATOR. super(in) reads the XR_Device fields before the six strings here.
     */
    protected XR_ACDevice(Parcel in) {
        super(in);
        this.model = in.readString();
        this.switchX = in.readString();
        this.mode = in.readString();
        this.temperature = in.readString();
        this.windspeed = in.readString();
        this.winddirection = in.readString();
    }

    public static final Parcelable.Creator<XR_ACDevice> CREATOR = new Parcelable.Creator<XR_ACDevice>() {
        @Override
        public XR_ACDevice createFromParcel(Parcel source) {
            return new XR_ACDevice(source);
        }

        @Override
        public XR_ACDevice[] newArray(int size) {
            return new XR_ACDevice[size];
        }
    };

    public void setModel(String model) {
        this.model = model;
    }

    public void setSwitchX(String switchX) {
        this.switchX = switchX;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setWindspeed(String windspeed) {
        this.windspeed = windspeed;
    }


    public void setWinddirection(String winddirection) {
        this.winddirection = winddirection;
    }

    public String getModel() {
        return model;
    }

    public String getSwitchX() {
        return switchX;
    }

    public String getMode() {
        return mode;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getWindspeed() {
        return windspeed;
    }

    public String getWinddirection() {
        return winddirection;
    }

    @Override
    public String toString() {
        // The output is the parent's text followed directly by this class's block, with no
        // separator between them.
        return super.toString() + "XR_ACDevice{" +
                "model='" + model + '\'' +
                ", switchX='" + switchX + '\'' +
                ", mode='" + mode + '\'' +
                ", temperature='" + temperature + '\'' +
                ", windspeed='" + windspeed + '\'' +
                ", winddirection='" + winddirection + '\'' +
                '}';
    }
}
