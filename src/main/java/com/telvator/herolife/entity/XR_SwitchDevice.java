/*
 * Device entity for a switch, adding a channel number, channel name and channel status to the
 * shared device fields. setDevice copies each inherited field from a plain device unchanged,
 * including its timestamps and state. It leaves the three channel fields to be set separately
 * through their setters. Parcelling appends the channel fields after the parent's, and the Parcel
 * constructor reads them back in the same int, string, string order.
 */
package com.telvator.herolife.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class XR_SwitchDevice extends XR_Device {
    private int channel;
    private String channelName;
    private String channelStatus;


    public XR_SwitchDevice() {
    }

    /**
     * The channel fields are not touched here, so they keep whatever they held before; on a fresh
     * instance that is 0 and null.
     */
    public void setDevice(XR_Device device) {
        setUid(device.getUid());
        setMid(device.getMid());
        setDid(device.getDid());
        setUuid(device.getUuid());
        setTypes(device.getTypes());
        setVersion(device.getVersion());
        setTitle(device.getTitle());
        setBrand(device.getBrand());
        // Unlike the scene copy, created, update and state are taken from the source device as
        // they are, not reset.
        setCreated(device.getCreated());
        setUpdate(device.getUpdate());
        setState(device.getState());
        setPicture(device.getPicture());
        setRegional(device.getRegional());
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelStatus() {
        return channelStatus;
    }

    public void setChannelStatus(String channelStatus) {
        this.channelStatus = channelStatus;
    }


    public static final Parcelable.Creator<XR_SwitchDevice> CREATOR = new Parcelable.Creator<XR_SwitchDevice>() {
        @Override
        public XR_SwitchDevice createFromParcel(Parcel source) {
            return new XR_SwitchDevice(source);
        }

        @Override
        public XR_SwitchDevice[] newArray(int size) {
            return new XR_SwitchDevice[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must mirror the Parcel constructor: parent fields, then channel, channelName
        // and channelStatus.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.channel);
        dest.writeString(this.channelName);
        dest.writeString(this.channelStatus);
    }

    protected XR_SwitchDevice(Parcel in) {
        super(in);
        this.channel = in.readInt();
        this.channelName = in.readString();
        this.channelStatus = in.readString();
    }

}
