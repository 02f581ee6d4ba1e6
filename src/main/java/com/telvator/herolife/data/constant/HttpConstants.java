/*
 * Server addresses, each built by appending a ?q= route to BASE_URL. Those ending in a slash or in
 * an equals sign expect the caller to concatenate a node id, uuid or user name straight after
 * them; the rest are used as they are.
 */
package com.telvator.herolife.data.constant;

/**
 * 网络访问常量
 */
public class HttpConstants {

    /**
     * Every address in this class is this prefix plus a ?q= route, so changing the host here moves
     * all of them together.
     */
    public static final String BASE_URL = "http://www.vendor.example/";

    /**
     * DELETE and PUT share the same node route and end with a slash, so the caller appends the
     * node id to reach one node.
     */
    public static final String DELETE_PASS_MSG_URL = BASE_URL + "?q=huaruiapi/node/";

    public static final String PUT_PASS_MSG_URL = BASE_URL + "?q=huaruiapi/node/";

    /**
     * No trailing slash: POST targets the node collection itself rather than one node.
     */
    public static final String POST_PASS_MSG_URL = BASE_URL + "?q=huaruiapi/node";

    /**
     * Ends with uuid=, so the device uuid is concatenated directly after it with no separator.
     */
    public static final String GET_PASS_MSG_URL = BASE_URL + "?q=huaruiapi/herolife-dev-hrsc-ul&uuid=";

    /**
     * 获取锁的状态
     */
    public static final String HEROLIFE_URL = BASE_URL + "?q=huaruiapi/herolife-dev";

    /**
     * 获取锁的lock mecanism
     */
    public static final String GET_DEV_ML = BASE_URL + "?q=huaruiapi/herolife-dev-hrsc-ml&uuid=";
    /**
     * 套用授权逻辑
     */
    public static final String GET_AUTH_MSG_URL = BASE_URL + "?q=huaruiapi/herolife-dev-hrsc-al&user=";

    /**
     * The user name is appended right after user=, in the same way as GET_AUTH_MSG_URL.
     */
    public static final String CHECK_AUTH_MSG_URL = BASE_URL + "?q=huaruiapi/checkuser&user=";

    public static final String HEROLIFE_AUTHORIZE_URL = BASE_URL + "?q=huaruiapi/herolife-dev-hrsc-al";

    /**
     * 获取小睿的 hr_airconditioning
     */
    public static final String GET_HRAC_URL = BASE_URL + "?q=huaruiapi/xiaorui-irac";

    public static final String GET_HRDO_URL = BASE_URL + "?q=huaruiapi/xiaorui-hrdo";

    public static final String GET_HRGM_URL = BASE_URL + "?q=huaruiapi/xiaorui-irgm";

    public static final String GET_HRSCENE_URL = BASE_URL + "?q=huaruiapi/xiaorui-scene";

    /**
     * 获取该 uuid 小睿的上一次读记录
     */
    public static final String ALREADY_READ_RECORD_URL = BASE_URL + "?q=node/";

    public static final String XIAORUI_URL = BASE_URL + "?q=huaruiapi/xiaorui-info";
    /**
     * 小睿的 hr_humiture
     */
    public static final String HMT_URL = BASE_URL + "?q=huaruiapi/xiaorui-humiture";
    /**
     * 小睿的 hr_pm2.5
     */
    public static final String PM25_URL = BASE_URL + "?q=huaruiapi/xiaorui-pm2_5";
    /**
     * 小睿的 hr_voc
     */
    public static final String VOC_URL = BASE_URL + "?q=huaruiapi/xiaorui-voc";
    /**
     * 修改密码
     */
    public static final String MODIFY_PASSWORD = BASE_URL + "?q=huaruiapi/user/";
    /**
     * 忘记密码,得到重置密码链接
     */
    public static final String FORGET_PASSWORD = BASE_URL + "?q=user/password";
}
