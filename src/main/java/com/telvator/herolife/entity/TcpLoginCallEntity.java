/*
 * Pairs a header with a login body, both passed at construction but replaceable through setters;
 * toString puts each part on its own line for logging.
 */
package com.telvator.herolife.entity;

public class TcpLoginCallEntity {
    private HrPushEntity hrpush;
    private MsgEntity msg;

    public TcpLoginCallEntity(HrPushEntity hrpush,MsgEntity msg){
        this.msg=msg;
        this.hrpush=hrpush;
    }

    public void setHrpush(HrPushEntity hrpush) {
        this.hrpush = hrpush;
    }

    public void setMsg(MsgEntity msg) {
        this.msg = msg;
    }

    public HrPushEntity getHrpush() {
        return hrpush;
    }

    public MsgEntity getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "TcpLoginCallEntity{" +
                "\nhrpush=" + hrpush +
                "\nmsg=" + msg +
                "\n}";
    }

}
