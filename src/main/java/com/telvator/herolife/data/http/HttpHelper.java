/*
 * Holds the login, register, lock and robot addresses, plus the header names that HttpManage uses
 * for the session cookie and the CSRF token. It also maps an image URL to a file in the app's
 * private storage. getSavePhotoPath builds a path of the form filesDir/userName/name, and the name
 * comes from getFileNameInTheUrl, which takes it from the URL and prefixes the current time in
 * milliseconds.
 */
package com.telvator.herolife.data.http;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

/**
 * 网络访问相关URL
 */
public class HttpHelper {
    /**
     * 服务器地址
     */
    public static final String BASE_URL = "http://www.vendor.example/";
    /**
     * cookie
     */
    public static final String SESSION_KEY = "Cookie";
    /**
     * token ,防止跨站攻击
     */
    public static final String TOKEN_KEY = "X-CSRF-Token";
    /**
     * 获取升级地址
     */
    public static final String SERVER_ADDRESS = BASE_URL + "?q=huaruiapi/update-app&app_types=herolife_app";
    /**
     * 登录地址
     */
    public static final String POST_LOGIN_URL = BASE_URL + "?q=huaruiapi/user/login";
    /**
     * 注册地址
     */
    public static final String POST_REGISTER_URL = BASE_URL + "?q=huaruiapi/user";
    /**
     * 忘记密码,修改密码连接
     */
    public static final String FORGRT_PASSWORD_URL = BASE_URL + "?q=huaruiapi/user/request_new_password";
    /**
     * 添加设备
     */
    public static final String POST_ADD_LOCK_URL = BASE_URL + "?q=huaruiapi/node";
    /**
     * 获取锁的状态
     */
    public static final String GET_CHECK_LOCK_URL = BASE_URL + "?q=huaruiapi/herolife-dev&";
    /**
     * 修改门锁的名字
     */
    public static final String PUT_UPDATE_LOCK_URL = BASE_URL + "?q=huaruiapi/node/";
    /**
     * 删除设备
     */
    public static final String DELETE_ROBOT_URL = BASE_URL + "?q=huaruiapi/node/";
    /**
     * 获取小睿的状态
     */
    public static final String GET_CHECK_ROBOT_URL = BASE_URL + "?q=huaruiapi/xiaorui-info&uuid=";
    /**
     * 修改小睿的名字
     */
    public static final String PUT_UPDATE_ROBOT_URL = BASE_URL + "?q=huaruiapi/node/";
    /**
     * 添加小睿
     */
    public static final String POST_ADD_ROBOT_URL = BASE_URL + "?q=huaruiapi/node" ;

    /**
     * 把网络地址转换为本地地址
     *
     * @param context  上下文对象
     * @param userName 保存该用户的路径
     * @param netUrl   网络地址
     * @return 图片在本地存储的地址
     */
    public static String getSavePhotoPath(@NonNull Context context, @NonNull String userName, @NonNull String netUrl) {

        // Each call gives a new name because of the time prefix, so two calls for the same URL
        // yield two different paths; keep the returned path instead of recomputing it. The user
        // directory is not created here.
        return context.getFilesDir().getAbsolutePath() + "/" + userName + "/"
                + getFileNameInTheUrl(netUrl, "mainNavPhoto.png");

    }

    /**
     * 从网络地址中取出图片文件名，并加上当前时间作前缀
     *
     * @param fileUrl   文件的网络地址
     * @param extension 地址中没有图片文件名时使用的默认文件名
     * @return 结果文件名
     */
    public static String getFileNameInTheUrl(@NonNull String fileUrl, @NonNull String extension) {

        // Read once, so the same prefix is used by whichever return is taken.
        final String curTime = String.valueOf(System.currentTimeMillis());

        // e.g. a/b/c.png splits into a, b and c.png; a leading or doubled slash produces empty
        // segments, which the isEmpty check skips.
        final String[] strings = fileUrl.split("/");

        for (String s : strings) {
            // The match is case-sensitive and tests the end of each segment, so photo.PNG or
            // photo.png?v=2 is not matched, and the first matching segment wins; with a time of
            // 123 and a URL ending in /x/face.jpg, the result is 123face.jpg.
            if (!TextUtils.isEmpty(s) && (s.endsWith(".png") || s.endsWith(".jpeg") || s.endsWith(".jpg")))
                return curTime + s;
        }

        // No image segment was found, so the caller's default is used, e.g. 123mainNavPhoto.png
        // when called from getSavePhotoPath.
        return curTime + extension;
    }

}
