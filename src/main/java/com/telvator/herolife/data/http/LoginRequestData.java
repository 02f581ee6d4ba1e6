/*
 * Carries the login reply and lets it pass between Android components as a Parcelable.
 * writeToParcel writes the three session strings, then an int flag that is 1 only when a user is
 * present, then the user's uid, name and mail. The Parcel constructor reads them back in that same
 * order, so the two methods must change together. Callers read the values through the getters.
 */
package com.telvator.herolife.data.http;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply to the login request: the session, its CSRF token and the user.
 */
public class LoginRequestData implements Parcelable {
    private String sessid;
    private String session_name;
    private String token;
    private UserEntity user;

    protected LoginRequestData(Parcel in) {
        this.sessid = in.readString();
        this.session_name = in.readString();
        this.token = in.readString();
        // The user is written as a flag and its three strings.
        if (in.readInt() == 1) {
            this.user = new UserEntity();
            this.user.uid = in.readString();
            this.user.name = in.readString();
            this.user.mail = in.readString();
        }
    }

    public String getSessid() {
        return sessid;
    }

    public String getSession_name() {
        return session_name;
    }

    public String getToken() {
        return token;
    }

    public UserEntity getUser() {
        return user;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sessid);
        dest.writeString(this.session_name);
        dest.writeString(this.token);
        // Writing 0 for a null user lets the reader skip the three user strings and leave user
        // null; the flag values must match the check in the Parcel constructor.
        dest.writeInt(this.user == null ? 0 : 1);
        if (this.user != null) {
            dest.writeString(this.user.uid);
            dest.writeString(this.user.name);
            dest.writeString(this.user.mail);
        }
    }

    /**
     * Android uses this to rebuild instances; createFromParcel delegates to the Parcel
     * constructor.
     */
    public static final Creator<LoginRequestData> CREATOR = new Creator<LoginRequestData>() {
        @Override
        public LoginRequestData createFromParcel(Parcel source) {
            return new LoginRequestData(source);
        }

        @Override
        public LoginRequestData[] newArray(int size) {
            return new LoginRequestData[size];
        }
    };

    /**
     * uid comes as a number in the JSON and is kept as its text.
     */
    public static class UserEntity {
        private String uid;
        private String name;
        private String mail;

        public String getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public String getMail() {
            return mail;
        }
    }
}
