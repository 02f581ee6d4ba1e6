/*
 * Key names and code values for the JSON messages exchanged with devices and with the push and
 * cloud servers, kept as String constants so that building and parsing a message use the same
 * spelling. Keys such as USER, UUID, TOKEN, STATE and MSG name fields, while STATE_n and CONTROL_n
 * are the digit strings placed in those fields. Some names share one value: SET and ADD_SET are
 * both "set", VER and VERSION are both "version", and STATE_n and CONTROL_n with the same n are
 * equal strings. A received value alone therefore cannot tell which constant produced it; the
 * field it sits in decides.
 */
package com.telvator.herolife.data.constant;

/**
 * json 相关消息
 */
public class JSONConstants {

    /**
     * 用户名
     */
    public static final String USER = "user";

    /**
     * 控制
     */
    public static final String CONTROL = "control";
    /**
     * 平台
     */
    public static final String TYPE = "type";

    /**
     * A separate key from TYPE ("type"), so the singular and plural are not interchangeable when
     * reading a message.
     */
    public static final String TYPES = "types";
    /**
     * 返回
     */
    public static final String RESPONSE = "response";
    /**
     *设置
     */
    public static final String SET = "set";
    /**
     * 添加设备
     */
    public static final String ADD_SET = "set";
    /**
     * 下线
     */
    public static final String LICENCE = "licence";
    /**
     * uuid
     */
    public static final String UUID = "uuid";
    /**
     * token
     */
    public static final String TOKEN = "token";
    /**
     * huaruipush,服务地址
     */
    public static final String DESTDEVNAME = "telvatorPushServer";
    /**
     * huaruicloud 服务器 server
     */
    public static final String DESTUSERNAME = "huaruicloud";
    /**
     * 时间
     */
    public static final String TIME = "time";
    /**
     * 授权，添加联系人
     */
    public static final String CREATE = "create";
    /**
     * 授权。删除联系人
     */
    public static final String DELETE = "delete";
    /**
     * 授权，授权密码
     */
    public static final String UPDATE = "update";
    /**
     * 安全设置标识
     */
    public static final String SY = "sy";

    /**
     * A different key from STATUS ("status"). The STATE_n codes below are Strings, so they are
     * compared with equals against the field text, not parsed as numbers.
     */
    public static final String STATE = "state";

    /**
     * 资源设备型号
     */
    public static final String DEV = "dev";
    /**
     * 源设备
     */
    public static final String SRC = "src";
    /**
     * 登录
     */
    public static final String LOGIN = "login";
    /**
     * 目的设备
     */
    public static final String DST = "dst";
    /**
     * 搜索设备
     */
    public static final String SEARCH = "search";
    /**
     * 消息
     */
    public static final String MESSAGE = "message";
    /**
     * 简要消息
     */
    public static final String MSG = "msg";
    /**
     * 状态
     */
    public static final String STATUS = "status";

    /**
     * 状态码为0
     * 无状态改变
     * 返回开关状态；
     * 设置或搜索设备时无设备ID返回0；
     * 播放音频遵从上一次控制；
     * RGB无状态改变
     * 返回0RGB值db6=0；
     */
    public final static String STATE_0 = "0";

    /**
     * 状态码为1
     * 打开
     * 设备ID；
     * 播放音频。
     * 关闭rgb；
     * 再次睁眼。
     */
    public final static String STATE_1 = "1";

    /**
     *状态码为2
     * 关闭
     */
    public final static String STATE_2 = "2";

    /**
     * 状态码为3
     * 微排线全开
     * 微排线全闭
     */
    public final static String STATE_3 = "3";

    /**
     * 状态码为4
     * 发送单片机硬件版本号
     */
    public final static String STATE_4 = "4";

    /**
     * 状态码为5
     */
    public final static String STATE_5 = "5";

    /**
     * 状态码为6
     * RGB控制
     */
    public final static String STATE_6 = "6";

    /**
     * 状态码为7
     * 红外学习、取码模块使能、
     * 红外模块反馈
     */
    public final static String STATE_7 = "7";

    /**
     * 状态码19
     * 发送驱动硬件版本号
     */
    public final static String STATE_19 = "19";

    /**
     * 状态码20
     * 门锁使能
     */
    public final static String STATE_20 = "20";

    /**
     * 状态码为21
     * 组合指令
     */
    public final static String STATE_21 = "21";

    /**
     * 状态码为22
     * 发送宏名
     */
    public final static String STATE_22 = "22";

    /**
     * 状态码为23
     * 发送所有宏名
     */
    public final static String STATE_23 = "23";

    /**
     * 状态码为24
     * 执行宏指令反馈
     */
    public final static String STATE_24 = "24";

    /**
     * 状态码为25
     * 添加宏指令反馈
     */
    public final static String STATE_25 = "25";


    /**
     * The decimal digits 0 to 9 as strings. Each one equals the STATE_n of the same digit, e.g.
     * CONTROL_1 and STATE_1 are both "1", so only the key they are read under gives their meaning.
     */
    public final static String CONTROL_0 = "0";
    public final static String CONTROL_1 = "1";
    public final static String CONTROL_2 = "2";
    public final static String CONTROL_3 = "3";
    public final static String CONTROL_4 = "4";
    public final static String CONTROL_5 = "5";
    public final static String CONTROL_6 = "6";
    public final static String CONTROL_7 = "7";
    public final static String CONTROL_8 = "8";
    public final static String CONTROL_9 = "9";
    /**
     * 回报数据
     */
    public static final String ONLINE = "online";
    /**
     * 错误信息
     */
    public static final String ERROR = "error";

    /**
     * Key for a device id, distinct from UUID ("uuid") and UID ("uid"), so the three name
     * different fields.
     */
    public static final String DID = "did";
    /**
     * 版本
     */
    public static final String VER = "version";

    /**
     * Same string as VER, so reading or writing through either constant touches the same JSON key.
     */
    public static final String VERSION = "version";

    public static final String LEVEL = "level";

    public static final String DESC = "desc";

    public static final String UID = "uid";

    /**
     * Note that several values below contain spaces, e.g. HRSC_CONTROL is "hrsc control", so they
     * must be matched exactly and not as single words.
     */
    public static final String TESTING = "testing";
    /**
     * sip全名
     * hrpush
     */
    public static final String HRPUSH = "hrpush";
    /**
     * tcp发送状态
     * tcp
     */
    public static final String TCP_SEND_STATE_INFO = "tcp_send_state_info";
    /**
     * hrsc
     */
    public static final String HRSC_CONTROL = "hrsc control";
    /**
     * 授权
     * hrsc authority
     */
    public static final String HRSC_AUTHORITY = "hrsc authority";
    /**
     * hrsc push setting,开锁信息消息
     */
    public static final String HRSC_PUSH_SETTING = "hrsc push setting";

    /**
     * A plain key name, like ONLINE and ERROR, with no prefix.
     */
    public static final String NOTICE = "notice";
}
