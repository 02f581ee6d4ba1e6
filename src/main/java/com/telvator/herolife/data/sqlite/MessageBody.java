/*
 * Holds seven strings about a device message and moves them between Android components as a
 * Parcelable. writeToParcel writes title before created, and the Parcel constructor reads in that
 * same order; a change to one of the two has to be mirrored in the other or fields land in the
 * wrong slots. toString labels the output Message rather than MessageBody.
 */
package com.telvator.herolife.data.sqlite;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 设备详细信息
 */
public class MessageBody implements Parcelable {
    /**
     * 用户id
     */
    private String uid;
    /**
     * 消息id
     **/
    private String mid;
    /**
     * 设备id
     */
    private String did;
    /**
     * 设备序列号
     */
    private String uuid;
    /**
     * 创建时间
     */
    private String created;
    /**
     * 设备信息
     */
    private String title;
    /**
     * 消息
     */
    private String mess;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public void setMess(String mess) {
        this.mess = mess;
    }

    public String getUid() {
        return uid;
    }

    public String getMid() {
        return mid;
    }

    public String getDid() {
        return did;
    }

    public String getUuid() {
        return uuid;
    }

    public String getCreated() {
        return created;
    }

    public String getTitle() {
        return title;
    }

    public String getMess() {
        return mess;
    }

    @Override
    public String toString() {
        // Prints each field quoted, with a null field shown as 'null'.
        return "Message{" +
                "uid='" + uid + '\'' +
                ", mid='" + mid + '\'' +
                ", did='" + did + '\'' +
                ", uuid='" + uuid + '\'' +
                ", created='" + created + '\'' +
                ", title='" + title + '\'' +
                ", mess='" + mess + '\'' +
                '}';
    }

    /**
     * Every field starts null.
     */
    public MessageBody() {
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.mid);
        dest.writeString(this.did);
        dest.writeString(this.uuid);
        // title precedes created here, unlike the field declarations, and the reading constructor
        // follows this order.
        dest.writeString(this.title);
        dest.writeString(this.created);
        dest.writeString(this.mess);
    }

    protected MessageBody(Parcel in) {
        this.uid = in.readString();
        this.mid = in.readString();
        this.did = in.readString();
        this.uuid = in.readString();
        this.title = in.readString();
        this.created = in.readString();
        this.mess = in.readString();
    }

    /**
     * The platform looks this field up by name when unparcelling, so it must stay public static
     * final and named CREATOR.
     */
    public static final Parcelable.Creator<MessageBody> CREATOR = new Parcelable.Creator<MessageBody>() {
        @Override
        public MessageBody createFromParcel(Parcel source) {
            return new MessageBody(source);
        }

        @Override
        public MessageBody[] newArray(int size) {
            // Returns an array of nulls of the requested length.
            return new MessageBody[size];
        }
    };
}
