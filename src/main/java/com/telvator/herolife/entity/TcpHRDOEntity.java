/*
 * Builds and holds a message made of an hrpush header and an XR_DODevice body. Unlike
 * TcpChatEntity and TcpHRSceneEntity, it declares its own nested header classes, HrpushEntity with
 * SrcEntity and DstEntity, instead of the shared HrPushEntity and MsgFromEntity. The four-argument
 * constructor stamps the header from MainActivity's static token, user name and local device name
 * and addresses it to the uuid of the given HR_XRDevice. The no-argument constructor leaves both
 * fields null for the setters.
 */
package com.telvator.herolife.entity;

import com.telvator.herolife.activity.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TcpHRDOEntity {

    /**
     * hrpush : {"version":"string","status":"string","time":"string","token":"string","type":"string","desc":"string","src":{"user":"string","dev":"string"},"dst":{"user":"string","dev":"string"}}
     */

    private HrpushEntity hrpush;
    /**
     * Body of the message. The constructor stores the caller's object itself, so later changes to
     * that object show through here.
     */
    private XR_DODevice msg;

    public void setHrpush(HrpushEntity hrpush) {
        this.hrpush = hrpush;
    }

    public void setMsg(XR_DODevice msg) {
        this.msg = msg;
    }

    public HrpushEntity getHrpush() {
        return hrpush;
    }

    public XR_DODevice getMsg() {
        return msg;
    }






    /**
     * Plain mutable holder for the header. Every field stays null until its setter runs, and with
     * no toString override, printing it shows only class name and hash.
     */
    public static class HrpushEntity {
        /**
         * version : string
         * status : string
         * time : string
         * token : string
         * type : string
         * desc : string
         * src : {"user":"string","dev":"string"}
         * dst : {"user":"string","dev":"string"}
         */

        private String version;
        private String status;
        private String time;
        private String token;
        private String type;
        private String desc;
        /**
         * src and dst are separate classes with identical fields, so a SrcEntity cannot be passed
         * where a DstEntity is expected.
         */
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

        /**
         * Sender side; the constructor fills user and dev from MainActivity's userName and
         * localDevName.
         */
        public static class SrcEntity {
            /**
             * user : string
             * dev : string
             */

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

        /**
         * Receiver side; the constructor uses the same user as the sender but sets dev to the
         * target device's uuid.
         */
        public static class DstEntity {
            /**
             * user : string
             * dev : string
             */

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


    /**
     * version and status are fixed at "0.0.1" and "200", while type and desc come straight from
     * the caller. data must not be null because its uuid is read below.
     */
    public TcpHRDOEntity(HR_XRDevice data, String type, XR_DODevice device,String desc) {
        this.hrpush=new HrpushEntity();
        this.hrpush.setVersion("0.0.1");
        this.hrpush.setStatus("200");

        Date d = new Date(System.currentTimeMillis());
        // Zero-padded local time as year-month-day hour:minute:second, 19 characters, in the
        // device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        this.hrpush.setTime(sdf.format(d));
        this.hrpush.setToken(MainActivity.token);

        this.hrpush.setType(type);
        this.hrpush.setDesc(desc);

        HrpushEntity.SrcEntity srcEntity=new HrpushEntity.SrcEntity();
        srcEntity.setUser(MainActivity.userName);
        srcEntity.setDev(MainActivity.localDevName);
        this.hrpush.setSrc(srcEntity);

        HrpushEntity.DstEntity dstEntity=new HrpushEntity.DstEntity();
        dstEntity.setUser(MainActivity.userName);
        // The destination is identified by the target's uuid, whereas the source uses this app's
        // local device name, so the two dev values come from different kinds of identifiers.
        dstEntity.setDev(data.getUuid());
        this.hrpush.setDst(dstEntity);


        this.msg=device;
    }



    public TcpHRDOEntity() {
    }
}
