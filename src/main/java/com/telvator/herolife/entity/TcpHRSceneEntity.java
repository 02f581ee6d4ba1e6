/*
 * Builds a scene message: an XR_Scene body under a shared HrPushEntity header addressed from this
 * app's user and local device to a given device's uuid. The header object exists from field
 * initialization, so the constructor only fills it, and the single ctrlvalue string becomes both
 * the header type and its desc.
 */
package com.telvator.herolife.entity;

import com.telvator.herolife.activity.MainActivity;
import com.telvator.herolife.utils.Utils;

/**
 * @Description 描述：场景设备实体类
 */

public class TcpHRSceneEntity {


    private HrPushEntity hrpush=new HrPushEntity();
    private XR_Scene msg;

    public void setHrpush(HrPushEntity hrpush) {
        this.hrpush = hrpush;
    }

    public void setMsg(XR_Scene msg) {
        this.msg = msg;
    }

    public HrPushEntity getHrpush() {
        return hrpush;
    }

    public XR_Scene getMsg() {
        return msg;
    }

    /**
     * Token and user name come from MainActivity statics and must be set first. device must not be
     * null since its uuid is read, and ctrldata is stored as given.
     */
    public TcpHRSceneEntity(String ctrlvalue, XR_Scene ctrldata,HR_XRDevice device) {
        this.hrpush.setVersion("0.0.1");
        this.hrpush.setStatus("200");

        this.hrpush.setTime(Utils.getCurrentTime());
        this.hrpush.setToken(MainActivity.token);

        MsgFromEntity srcEntity = new MsgFromEntity(MainActivity.userName, MainActivity.localDevName);
        this.hrpush.setSrc(srcEntity);
        MsgFromEntity dstEntity=new MsgFromEntity(MainActivity.userName,device.getUuid());
        this.hrpush.setDst(dstEntity);
        this.hrpush.setType(ctrlvalue);
        this.hrpush.setDesc(ctrlvalue);
        this.msg=(ctrldata);
    }
}
