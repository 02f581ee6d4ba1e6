/*
 * Holds a login reply: a header of routing data plus a body with session id, session name, token
 * and user details. Every class here is a value holder with setters and getters and no checks, and
 * there are no constructors with arguments, so each field stays null until set. The toString
 * methods nest: the outer one prints hrpush and msg through their own toString, down to UserEntity
 * and DstEntity, so the whole reply can be logged as one string.
 */
package com.telvator.herolife.entity;

public class TcpLoginBackEntity {
    /**
     * Header and body of the reply. Either stays null if never set, and toString then prints
     * "null" for it.
     */
    private HrpushEntity hrpush;
    private MsgEntity msg;

    public void setHrpush(HrpushEntity hrpush) {
        this.hrpush = hrpush;
    }

    public void setMsg(MsgEntity msg) {
        this.msg = msg;
    }

    public HrpushEntity getHrpush() {
        return hrpush;
    }

    public MsgEntity getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "TcpLoginBackEntity{" +
                "hrpush=" + hrpush +
                ", msg=" + msg +
                '}';
    }

    /**
     * Body of the reply. Its token is a separate field from the header's token, and nothing in
     * these classes keeps the two in step.
     */
    public static class MsgEntity {
        private String sessid;
        /**
         * The snake-case name is kept as is, and the accessors follow it (setSession_name,
         * getSession_name).
         */
        private String session_name;
        private String token;
        /**
         * Nested user record. toString prints it through UserEntity.toString, or as "null" if
         * unset.
         */
        private UserEntity user;

        public void setSessid(String sessid) {
            this.sessid = sessid;
        }

        public void setSession_name(String session_name) {
            this.session_name = session_name;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setUser(UserEntity user) {
            this.user = user;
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
        public String toString() {
            // Strings are wrapped in single quotes, so an empty value shows as '' and can be told
            // apart from null, which prints bare.
            return "MsgEntity{" +
                    "sessid='" + sessid + '\'' +
                    ", session_name='" + session_name + '\'' +
                    ", token='" + token + '\'' +
                    ", user=" + user +
                    '}';
        }

        /**
         * Identity of the logged-in user, with uid, name and mail all kept as strings.
         */
        public static class UserEntity {
            private String uid;
            private String name;
            private String mail;

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setMail(String mail) {
                this.mail = mail;
            }

            public String getUid() {
                return uid;
            }

            public String getName() {
                return name;
            }

            public String getMail() {
                return mail;
            }

            @Override
            public String toString() {
                return "UserEntity{" +
                        "uid='" + uid + '\'' +
                        ", name='" + name + '\'' +
                        ", mail='" + mail + '\'' +
                        '}';
            }
        }
    }

    /**
     * Header type nested in this class. It has the same fields as the header in TcpIRGMEntity but
     * is a separate type, so the two cannot be assigned to each other.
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

        @Override
        public String toString() {
            // SrcEntity defines no toString, so src prints through Object.toString as a class name
            // and hash. dst lists its user and dev through DstEntity.toString.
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

        /**
         * Sending side of the route, holding a user and a device name.
         */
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

        /**
         * Receiving side of the route. Unlike SrcEntity it overrides toString, so its user and dev
         * show in logs.
         */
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

            @Override
            public String toString() {
                return "DstEntity{" +
                        "user='" + user + '\'' +
                        ", dev='" + dev + '\'' +
                        '}';
            }
        }
    }
}
