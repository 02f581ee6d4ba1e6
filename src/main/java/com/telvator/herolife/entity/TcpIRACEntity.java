/*
 * Builds a message with header type "create" whose body is an XR_ACDevice with types "irac",
 * derived from a given HR_XRDevice plus a title, brand and model. The nested header classes match
 * those in TcpHRDOEntity but are declared separately and add a toString. The constructor stamps
 * the header from MainActivity's static token, user name and local device name and addresses it to
 * the device's uuid. It then fills the body from the device's ids, with the literal string "None"
 * in every field it has no value for.
 */
package com.telvator.herolife.entity;

import com.telvator.herolife.activity.MainActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TcpIRACEntity {

    private HrpushEntity hrpush;
    private XR_ACDevice msg;

    public TcpIRACEntity() {
    }

    public void setHrpush(HrpushEntity hrpush) {
        this.hrpush = hrpush;
    }

    public void setMsg(XR_ACDevice msg) {
        this.msg = msg;
    }

    public HrpushEntity getHrpush() {
        return hrpush;
    }

    public XR_ACDevice getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "TcpIRACEntity{" +
                "hrpush=" + hrpush +
                ", msg=" + msg +
                '}';
    }

    /**
     * Same fields as TcpHRDOEntity.HrpushEntity, but a distinct type, so the two headers cannot be
     * swapped even though their JSON shape matches.
     */
    public static class HrpushEntity {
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

        /**
         * src and dst are printed through their own toString, which SrcEntity and DstEntity do not
         * override, so they appear as class name and hash.
         */
        @Override
        public String toString() {
            return "HrpushEntity{" +
                    "version='" + version + '\'' +
                    ", status='" + status + '\'' +
                    ", time='" + time + '\'' +
                    ", token='" + token + '\'' +
                    ", type='" + type + '\'' +
                    ", desc='" + desc + '\'' +
                    ", src=" + src +
                    ", dst=" + dst +
                    '}';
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


    /**
     * The arguments are not used as their names suggest: name becomes the body title, type becomes
     * the brand and mode becomes the model, while the header type is always "create". device must
     * not be null because its uuid, uid and did are read.
     */
    public TcpIRACEntity(HR_XRDevice device, String name, String type, String mode) {
        this.hrpush = new HrpushEntity();
        this.hrpush.setVersion("0.0.1");
        this.hrpush.setStatus("200");

        // Zero-padded local time as year-month-day hour:minute:second, 19 characters, in the
        // default time zone.
        Date d = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        this.hrpush.setTime(sdf.format(d));
        this.hrpush.setToken(MainActivity.token);

        this.hrpush.setType("create");
        this.hrpush.setDesc("push desc message");

        HrpushEntity.SrcEntity srcEntity = new HrpushEntity.SrcEntity();
        srcEntity.setUser(MainActivity.userName);
        srcEntity.setDev(MainActivity.localDevName);
        this.hrpush.setSrc(srcEntity);

        HrpushEntity.DstEntity dstEntity = new HrpushEntity.DstEntity();
        dstEntity.setUser(MainActivity.userName);
        dstEntity.setDev(device.getUuid());
        this.hrpush.setDst(dstEntity);



        // A new body is built on each call. uid comes from device.getUid() and mid from
        // device.getDid(), while the body's own did is set to the string "None".
        msg=new XR_ACDevice();
        this.msg.setUid(device.getUid());
        this.msg.setMid(device.getDid());
        this.msg.setDid("None");

        this.msg.setUuid(device.getUuid());
        this.msg.setTypes("irac");
        this.msg.setVersion("0.0.1");
        this.msg.setTitle(name);
        this.msg.setBrand(type);
        this.msg.setCreated("None");
        this.msg.setUpdate("None");
        // State is "1", and switchX, mode, temperature, winddirection and windspeed hold the
        // string "None" rather than null.
        this.msg.setState("1");
        this.msg.setModel(mode);
        this.msg.setSwitchX("None");
        this.msg.setMode("None");
        this.msg.setTemperature("None");
        this.msg.setWinddirection("None");
        this.msg.setWindspeed("None");
        // One list with a single "None" entry is passed to both setPicture and setRegional.
        ArrayList<String> list = new ArrayList<>();
        list.add("None");
        this.msg.setPicture(list);
        this.msg.setRegional(list);
    }

}
