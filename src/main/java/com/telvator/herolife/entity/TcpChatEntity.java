/*
 * Wraps a chat MessageBody in an hrpush header that routes it from this app's user and local
 * device to a named destination device. The token, user name and local device name are read from
 * static fields of MainActivity when the constructor runs, so they must be set before a message is
 * built.
 */
package com.telvator.herolife.entity;

import com.telvator.herolife.activity.MainActivity;
import com.telvator.herolife.data.sqlite.MessageBody;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TcpChatEntity {


    private HrPushEntity hrpush;
    private MessageBody msg;

    @Override
    public String toString() {
        return "TcpChatEntity{" +
                "hrpush=" + hrpush +
                ", msg=" + msg +
                '}';
    }

    public void setHrpush(HrPushEntity hrpush) {
        this.hrpush = hrpush;
    }

    public void setMsg(MessageBody msg) {
        this.msg = msg;
    }

    public HrPushEntity getHrpush() {
        return hrpush;
    }

    public MessageBody getMsg() {
        return msg;
    }




    /**
     * Version "0.0.1", status "200" and an empty desc are fixed, and type comes from the caller.
     * Source and destination carry the same user name and differ only in the device: localDevName
     * versus dst.
     */
    public TcpChatEntity(HR_XRDevice data, String type, MessageBody msg, String dst) {
        this.hrpush=new HrPushEntity();
        this.hrpush.setDesc("");
        this.hrpush.setVersion("0.0.1");
        this.hrpush.setStatus("200");

        Date d = new Date(System.currentTimeMillis());
        // Formats the current time in the default time zone as zero-padded year-month-day
        // hour:minute:second, 19 characters.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        this.hrpush.setTime(sdf.format(d));
        this.hrpush.setToken(MainActivity.token);

        this.hrpush.setType(type);

        MsgFromEntity srcEntity=new MsgFromEntity(MainActivity.userName,MainActivity.localDevName);
        this.hrpush.setSrc(srcEntity);
        MsgFromEntity dstEntity=new MsgFromEntity( MainActivity.userName,dst);
        this.hrpush.setDst(dstEntity);


        this.msg=msg;
    }



    /**
     * Leaves both fields null for filling through the setters.
     */
    public TcpChatEntity() {
    }
}
