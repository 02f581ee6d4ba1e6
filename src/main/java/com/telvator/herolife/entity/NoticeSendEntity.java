/*
 * Plain holder that regroups a notice's content, type, time, sender, sender uuid, read state and
 * an attached message object. It has no parsing or Parcel logic; fields are filled only through
 * its setters.
 */
package com.telvator.herolife.entity;

/**
 * 类描述：消息的重新整合保存
 */

public class NoticeSendEntity {
    private String cnt;//消息内容 平台格式
    private String mt;//消息类型
    private String ct;//时间
    private String user;//推送方
    private String uuid;//推送方的UUID
    /**
     * Defaults to a bare Object rather than null, so getMsg returns a non-null value unless
     * setMsg(null) has been called.
     */
    private Object msg = new Object();
    private String ste;//状态 0未读 1已读

    public String getSte() {
        return ste;
    }

    public Object getMsg() {
        return msg;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }

    public void setSte(String ste) {
        this.ste = ste;
    }

    public String getCnt() {
        return cnt;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }

    public String getMt() {
        return mt;
    }

    public void setMt(String mt) {
        this.mt = mt;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }


    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
