package com.telvator.herolife.entity;

/**
 * One lock record from the lock cloud; title is "time|user|operation". unread is "read" once the
 * record was opened, anything else shows it as unread.
 */
public class HRSC_Lock_Record {
    private String did;
    private String uuid;
    private String title;
    private String unread = "unread";

    public String getDid() {
        return did;
    }

    public String getUuid() {
        return uuid;
    }

    public String getTitle() {
        return title;
    }

    public String getUnread() {
        return unread;
    }

    public void setUnread(String unread) {
        this.unread = unread;
    }
}
