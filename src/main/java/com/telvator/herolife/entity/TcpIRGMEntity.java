/*
 * Builds the two-part message that registers an "irgm" device: a header of routing and auth data,
 * plus an XR_GMDevice body. The three-argument constructor fills both parts at once. It reads the
 * session token, user name and local device name from static fields of MainActivity, so those must
 * be set before it runs, or the header carries whatever they hold at that moment, null included.
 * The no-argument constructor and the setters leave both parts null until set, for building the
 * object field by field.
 */
package com.telvator.herolife.entity;

import com.telvator.herolife.activity.MainActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 添加irgm设备的实体
 */

public class TcpIRGMEntity {
    /**
     * Header. src names this phone's device, dst names the target device by its uuid, and both
     * carry the same user.
     */
    private HrpushEntity hrpush;
    private XR_GMDevice msg;

    /**
     * Plain holder for header values. No setter checks its input, so any string, null included, is
     * kept as given.
     */
    public static class HrpushEntity {
        /**
         * version : 0.0.1
         * status : 200
         * type : create
         * desc : push desc message
         */

        private String version;
        private String status;
        private String time;
        private String token;
        private String type;
        private String desc;
        private SrcEntity src;
        private DstEntity dst;

        public void setVersion(String version) {
            this.version = version;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setSrc(SrcEntity src) {
            this.src = src;
        }

        public void setDst(DstEntity dst) {
            this.dst = dst;
        }

        public String getVersion() {
            return version;
        }

        public String getStatus() {
            return status;
        }

        public String getTime() {
            return time;
        }

        public String getToken() {
            return token;
        }

        public String getType() {
            return type;
        }

        public String getDesc() {
            return desc;
        }

        public SrcEntity getSrc() {
            return src;
        }

        public DstEntity getDst() {
            return dst;
        }

        public static class SrcEntity {
            private String user;
            private String dev;

            public void setUser(String user) {
                this.user = user;
            }

            public void setDev(String dev) {
                this.dev = dev;
            }

            public String getUser() {
                return user;
            }

            public String getDev() {
                return dev;
            }
        }

        public static class DstEntity {
            private String user;
            private String dev;

            public void setUser(String user) {
                this.user = user;
            }

            public void setDev(String dev) {
                this.dev = dev;
            }

            public String getUser() {
                return user;
            }

            public String getDev() {
                return dev;
            }
        }
    }



    public TcpIRGMEntity(){}
    public TcpIRGMEntity(HR_XRDevice deviceData, String title,String commontype){
        hrpush = new HrpushEntity();
        hrpush.setVersion("0.0.1");
        hrpush.setStatus("200");
        long time = System.currentTimeMillis();
        Date d = new Date(time);
        // The pattern uses the device's default time zone and a 24-hour clock and carries no zone
        // marker, so the stamp reads as local time on the sending device.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        hrpush.setTime(sdf.format(d));
        // Read once, at construction. A later change to MainActivity.token does not reach this
        // already-built header.
        hrpush.setToken(MainActivity.token);
        hrpush.setType("create");
        hrpush.setDesc("push desc message");
        HrpushEntity.SrcEntity srcEntity = new HrpushEntity.SrcEntity();
        srcEntity.setUser(MainActivity.userName);
        srcEntity.setDev(MainActivity.localDevName);
        hrpush.setSrc(srcEntity);
        HrpushEntity.DstEntity dstEntity = new HrpushEntity.DstEntity();
        dstEntity.setUser(MainActivity.userName);
        // The target is addressed by the given device's uuid, and the same uuid is copied into msg
        // below, so header and body name the same device.
        dstEntity.setDev(deviceData.getUuid());
        hrpush.setDst(dstEntity);

        msg = new XR_GMDevice();
        // The given device's did goes into mid, while did itself is set to the literal "None";
        // created and update get the same literal below.
        msg.setUid(deviceData.getUid());
        msg.setMid(deviceData.getDid());
        msg.setDid("None");
        msg.setUuid(deviceData.getUuid());
        msg.setTypes("irgm");
        msg.setVersion("0.0.1");
        msg.setTitle(title);
        msg.setBrand("brand");
        msg.setCreated("None");
        msg.setUpdate("None");
        msg.setState("1");
        // getPicture returns the device's own list, not a copy, so the add puts commontype
        // straight into msg, and setPicture then stores that same list again. A new XR_GMDevice
        // starts with an empty list, so picture ends as [commontype].
        ArrayList<String> picture = msg.getPicture();
        picture.add(commontype);
        msg.setPicture(picture);
    }

    public void setHrpush(HrpushEntity hrpush) {
        this.hrpush = hrpush;
    }

    public void setMsg(XR_GMDevice msg) {
        this.msg = msg;
    }

    public HrpushEntity getHrpush() {
        return hrpush;
    }

    public XR_GMDevice getMsg() {
        return msg;
    }
}
