/*
 * Builds the text frames the app sends over its socket link, and holds helpers used around them.
 * Each frameFormat overload fills a header (version, status, time, token, type, desc, source and
 * destination) and a message body, then serializes the pair with Gson. It wraps the JSON as head,
 * length key, byte count, body and end marker from SocketHelper.TCPHead.HEAD_1_0, with CRLF
 * between the parts. Many overloads read the logged-in user, device name and token from static
 * fields of MainActivity, so those must be set before framing. The other helpers cover
 * position-wise XOR plus Base64 coding of credentials and its inverse, device lists expanded from
 * AddDeviceUtils, scene item arrays in both directions, a blocking HTTP GET, view-to-bitmap
 * capture, min/max search and input-format checks.
 */
package com.telvator.herolife.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.telvator.herolife.activity.MainActivity;
import com.telvator.herolife.data.sqlite.MessageBody;
import com.telvator.herolife.entity.AuthChildItem;
import com.telvator.herolife.entity.HRSCPushSettingEntity;
import com.telvator.herolife.entity.HRSC_Authority;
import com.telvator.herolife.entity.HRSC_Control;
import com.telvator.herolife.entity.HRSC_State;
import com.telvator.herolife.entity.HR_SCDevice;
import com.telvator.herolife.entity.HR_XRDevice;
import com.telvator.herolife.entity.HrPushEntity;
import com.telvator.herolife.entity.MsgEntity;
import com.telvator.herolife.entity.MsgFromEntity;
import com.telvator.herolife.entity.SceneItemEntity;
import com.telvator.herolife.entity.SetMsgEntity;
import com.telvator.herolife.entity.TcpAuthorityEntity;
import com.telvator.herolife.entity.TcpChatEntity;
import com.telvator.herolife.entity.TcpHRDOEntity;
import com.telvator.herolife.entity.TcpHRSCEntity;
import com.telvator.herolife.entity.TcpHRSceneEntity;
import com.telvator.herolife.entity.TcpIRACEntity;
import com.telvator.herolife.entity.TcpIRGMEntity;
import com.telvator.herolife.entity.TcpLoginCallEntity;
import com.telvator.herolife.entity.TcpStateEntity;
import com.telvator.herolife.entity.UdpSetEntity;
import com.telvator.herolife.entity.XR_ACDevice;
import com.telvator.herolife.entity.XR_DODevice;
import com.telvator.herolife.entity.XR_Device;
import com.telvator.herolife.entity.XR_GMDevice;
import com.telvator.herolife.entity.XR_Scene;
import com.telvator.herolife.entity.XR_SwitchDevice;
import com.telvator.herolife.socket.SocketHelper;
import com.orhanobut.logger.Logger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Holds only static helpers; the one shared object is the static Canvas used by
 * createBitmapFromView.
 */
public class Utils {
    // 秘钥
    public static final String HRKEY = "";

    /**
     * 组帧：构建特定格式的帧设置包
     */
    public static String frameFormat(String step) {
        // Header values here are fixed literals: no real token or time, and source and destination
        // of app and scbox with the literal text uuid, so this frame reads nothing from
        // MainActivity.
        HrPushEntity hrPushEntity = new HrPushEntity();
        // 版本
        hrPushEntity.setVersion("0.0.1");
        // 状态信息
        hrPushEntity.setStatus("200");
        // 系统时间
        hrPushEntity.setTime("none");
        // token值
        hrPushEntity.setToken("none");
        // 消息类型
        hrPushEntity.setType("set");
        // 消息描述
        hrPushEntity.setDesc("none");
        // 消息来源
        MsgFromEntity msgFromEntity = new MsgFromEntity("app","uuid");
        // 报文目标
        MsgFromEntity msgDestEntity = new MsgFromEntity("scbox","uuid");
        hrPushEntity.setDst(msgDestEntity);
        hrPushEntity.setSrc(msgFromEntity);


        //报文主体
        SetMsgEntity setMsgEntity = new SetMsgEntity();
        // The caller's step string becomes the whole body.
        setMsgEntity.setSet(step);


        UdpSetEntity udpSetEntity = new UdpSetEntity();
        udpSetEntity.setHrpush(hrPushEntity);
        udpSetEntity.setMsg(setMsgEntity);

        Gson gson = new Gson();
        String str = gson.toJson(udpSetEntity, UdpSetEntity.class);

        // 构建字符串前方
        String head = SocketHelper.TCPHead.HEAD_1_0.getHead() + "\r\n";

        // 字符实体
        byte[] bytes = str.getBytes();
        // 定义长度字符串
        String lengthStrings = SocketHelper.TCPHead.HEAD_1_0.getLengthKey() + "\r\n" +
                bytes.length + "\r\n";
        // 定义报文消息
        String msgBody = str + "\r\n";
        // 拼装尾巴
        String tailer = SocketHelper.TCPHead.HEAD_1_0.getEnd();
        // The length line counts the bytes of str in the platform default charset (UTF-8 on
        // Android), not its characters: a body of {"a":"é"} has 9 characters but a count of 10.
        // The CRLF after the JSON is not part of the count, and the end marker gets no CRLF of its
        // own.
        return head + lengthStrings + msgBody + tailer;
    }


    /**
     * 组帧：构建特定格式的帧设置包
     */
    public static String frameFormat(SetMsgEntity setMsgEntity) {
        // Same fixed header as the step-based overload, but the body is the caller's SetMsgEntity
        // as given; the JSON is also logged with the set4 prefix.
        HrPushEntity hrPushEntity = new HrPushEntity();
        // 版本
        hrPushEntity.setVersion("0.0.1");
        // 状态信息
        hrPushEntity.setStatus("200");
        // 系统时间
        hrPushEntity.setTime("none");
        // token值
        hrPushEntity.setToken("none");
        // 消息类型
        hrPushEntity.setType("set");
        // 消息描述
        hrPushEntity.setDesc("none");
        // 消息来源
        MsgFromEntity msgFromEntity = new MsgFromEntity("app","uuid");
        // 报文目标
        MsgFromEntity msgDestEntity = new MsgFromEntity("scbox","uuid");
        hrPushEntity.setDst(msgDestEntity);
        hrPushEntity.setSrc(msgFromEntity);


        UdpSetEntity udpSetEntity = new UdpSetEntity();
        udpSetEntity.setHrpush(hrPushEntity);
        udpSetEntity.setMsg(setMsgEntity);

        Gson gson = new Gson();
        String str = gson.toJson(udpSetEntity, UdpSetEntity.class);
        Logger.d("set4" + str);
        // 构建字符串前方
        String head = SocketHelper.TCPHead.HEAD_1_0.getHead() + "\r\n";

        // 字符实体
        byte[] bytes = str.getBytes();
        // 定义长度字符串
        String lengthStrings = SocketHelper.TCPHead.HEAD_1_0.getLengthKey() + "\r\n" +
                bytes.length + "\r\n";
        // 定义报文消息
        String msgBody = str + "\r\n";
        // 拼装尾巴
        String tailer = SocketHelper.TCPHead.HEAD_1_0.getEnd();
        return head + lengthStrings + msgBody + tailer;
    }



    /**
     * 组帧：门锁控制
     */
    public static String frameFormat(HR_SCDevice scDevice,String type,String step,
                                     String number,String key,String auth,String dstName) {

        // 消息来源
        MsgFromEntity msgFromEntity = new MsgFromEntity(MainActivity.userName,MainActivity.localDevName);
        // 报文目标
        MsgFromEntity msgDestEntity = new MsgFromEntity(dstName,scDevice.getUuid());

        // Source is the logged-in user and this phone's device name; destination pairs dstName
        // with the lock's uuid. Time is taken at call time and the token comes from
        // MainActivity.token.
        HrPushEntity hrPushEntity = new HrPushEntity("0.0.1",
                "200",
                getCurrentTime(),
                MainActivity.token,
                type,
                "none",msgDestEntity,msgFromEntity);

        // 报文主体
        HRSC_Control hrsc_control = new HRSC_Control();
        // The body copies uid, did, uuid, state and online from the lock device and sets types to
        // the empty string; the caller's step, number, key and auth are added after.
        hrsc_control.setTypes("");
        hrsc_control.setUid(scDevice.getUid());
        hrsc_control.setDid(scDevice.getDid());
        hrsc_control.setUuid(scDevice.getUuid());
        hrsc_control.setState(scDevice.getState());
        hrsc_control.setOnline(scDevice.getOnline());
        // 结果操作
        hrsc_control.setControl(step);
        // 数量
        hrsc_control.setNumber(number);
        // 操作秘钥
        hrsc_control.setKey(key);
        hrsc_control.setAuth(auth);

        TcpHRSCEntity tcpHRSCEntity = new TcpHRSCEntity();
        tcpHRSCEntity.setHrpush(hrPushEntity);
        tcpHRSCEntity.setMsg(hrsc_control);

        // 解析
        Gson gson = new Gson();
        String str =  gson.toJson(tcpHRSCEntity,TcpHRSCEntity.class);
        Logger.d("控制门锁发送帧" + str);
        // 构建字符串前方
        String head = SocketHelper.TCPHead.HEAD_1_0.getHead() + "\r\n";

        // 字符实体
        byte[] bytes = str.getBytes();
        // 定义长度字符串
        String lengthStrings = SocketHelper.TCPHead.HEAD_1_0.getLengthKey() + "\r\n" +
                bytes.length + "\r\n";
        // 定义报文消息
        String msgBody = str + "\r\n";
        // 拼装尾巴
        String tailer = SocketHelper.TCPHead.HEAD_1_0.getEnd();
        return head + lengthStrings + msgBody + tailer;
    }


    /**
     * 组帧：门锁权限
     */
    public static String frameFormat(HR_SCDevice scDevice,String password,String tele,
                                     ArrayList<AuthChildItem> authList,String state,String type,String time) {

        // The header is built from the lock device with the current time, MainActivity.token, the
        // caller's type, and the local user and device names.
        HrPushEntity hrPushEntity = new HrPushEntity(scDevice,
                getCurrentTime(),
                MainActivity.token,
                type,
                MainActivity.userName,MainActivity.localDevName);

        // 报文主体
        HRSC_Authority hrsc_authority = new HRSC_Authority();
        hrsc_authority.setUid(scDevice.getUid());
        hrsc_authority.setDid(scDevice.getDid());
        hrsc_authority.setTypes("common");
        hrsc_authority.setSy("");
        hrsc_authority.setState(state);
        hrsc_authority.setUuid(scDevice.getUuid());
        // Admin is always the logged-in user name, whoever the authority is for.
        hrsc_authority.setAdmin(MainActivity.userName);
        // person holds exactly two entries in this order: password, then tele.
        ArrayList<String> authority = new ArrayList<>();
        authority.add(password);
        authority.add(tele);

        hrsc_authority.setPerson(authority);
        ArrayList<String> pers = new ArrayList<>();
        // permit is four strings: flags for the first two authList entries, "1" when checked and
        // "0" otherwise, then two "none" slots. authList must hold at least two items, else get(1)
        // throws IndexOutOfBoundsException. Example: first checked and second not gives
        // ["1","0","none","none"].
        pers.add(authList.get(0).isChecked() ? "1":"0");
        pers.add(authList.get(1).isChecked() ? "1":"0");
        pers.add("none");
        pers.add("none");
        hrsc_authority.setPermit(pers);
        hrsc_authority.setTime(time);
        TcpAuthorityEntity tcpAuthorityEntity = new TcpAuthorityEntity();
        tcpAuthorityEntity.setHrpush(hrPushEntity);
        tcpAuthorityEntity.setMsg(hrsc_authority);

        // 解析
        Gson gson = new Gson();
        String str =  gson.toJson(tcpAuthorityEntity,TcpAuthorityEntity.class);
        Logger.e("" + str);
        // 构建字符串前方
        String head = SocketHelper.TCPHead.HEAD_1_0.getHead() + "\r\n";

        // 字符实体
        byte[] bytes = str.getBytes();
        // 定义长度字符串
        String lengthStrings = SocketHelper.TCPHead.HEAD_1_0.getLengthKey() + "\r\n" +
                bytes.length + "\r\n";
        // 定义报文消息
        String msgBody = str + "\r\n";
        // 拼装尾巴
        String tailer = SocketHelper.TCPHead.HEAD_1_0.getEnd();
        return head + lengthStrings + msgBody + tailer;
    }

    /**
     * 组帧：回复权限
     */
    public static String frameFormat(HRSC_Authority au,String state,HrPushEntity hrPushEntity) {

        // 报文目标
        MsgFromEntity msgDestEntity = hrPushEntity.getSrc();
        // 消息来源
        MsgFromEntity msgFromEntity = new MsgFromEntity(MainActivity.userName,MainActivity.localDevName);



        // The incoming header is changed in place: its old source becomes the destination so the
        // reply goes back to the sender, then source and token are replaced with this phone's.
        // msgDestEntity was read before setSrc, which is what makes the swap work; calling setSrc
        // first would address the reply to this phone.
        hrPushEntity.setDst(msgDestEntity);

        hrPushEntity.setSrc(msgFromEntity);
        hrPushEntity.setToken(MainActivity.token);
        // 报文主体
        TcpAuthorityEntity tcpAuthorityEntity = new TcpAuthorityEntity();
        tcpAuthorityEntity.setHrpush(hrPushEntity);
        tcpAuthorityEntity.setMsg(au);

        // au is changed in place, so the caller's object keeps the new state after return.
        au.setState(state);

        // 解析
        Gson gson = new Gson();
        String str =  gson.toJson(tcpAuthorityEntity,TcpAuthorityEntity.class);
        Logger.d("" + str);
        // 构建字符串前方
        String head = SocketHelper.TCPHead.HEAD_1_0.getHead() + "\r\n";

        // 字符实体
        byte[] bytes = str.getBytes();
        // 定义长度字符串
        String lengthStrings = SocketHelper.TCPHead.HEAD_1_0.getLengthKey() + "\r\n" +
                bytes.length + "\r\n";
        // 定义报文消息
        String msgBody = str + "\r\n";
        // 拼装尾巴
        String tailer = SocketHelper.TCPHead.HEAD_1_0.getEnd();
        return head + lengthStrings + msgBody + tailer;
    }


    /**
     * 组帧：更新权限
     */
    public static String frameFormat(HR_SCDevice scDevice,HRSC_Authority authority,ArrayList<AuthChildItem> authList) {



        // Type is fixed to update, and the caller's authority object has its permit list replaced
        // and its time set to "none" in place before it is sent.
        HrPushEntity hrPushEntity = new HrPushEntity(scDevice,
                getCurrentTime(),
                MainActivity.token,
                "update",
                MainActivity.userName,MainActivity.localDevName);

        // Same four-slot permit layout as the grant frame, so authList again needs at least two
        // items.
        ArrayList<String> pers = new ArrayList<>();
        pers.add(authList.get(0).isChecked() ? "1":"0");
        pers.add(authList.get(1).isChecked() ? "1":"0");
        pers.add("none");
        pers.add("none");


        authority.setPermit(pers);
        authority.setTime("none");
        TcpAuthorityEntity tcpAuthorityEntity = new TcpAuthorityEntity();
        tcpAuthorityEntity.setHrpush(hrPushEntity);
        tcpAuthorityEntity.setMsg(authority);

        // 解析
        Gson gson = new Gson();
        String str =  gson.toJson(tcpAuthorityEntity,TcpAuthorityEntity.class);
        // 构建字符串前方
        String head = SocketHelper.TCPHead.HEAD_1_0.getHead() + "\r\n";

        // 字符实体
        byte[] bytes = str.getBytes();
        // 定义长度字符串
        String lengthStrings = SocketHelper.TCPHead.HEAD_1_0.getLengthKey() + "\r\n" +
                bytes.length + "\r\n";
        // 定义报文消息
        String msgBody = str + "\r\n";
        // 拼装尾巴
        String tailer = SocketHelper.TCPHead.HEAD_1_0.getEnd();
        return head + lengthStrings + msgBody + tailer;
    }


    /**
     * 组帧：删除权限
     */
    public static String frameFormat(HRSC_Authority au,HR_SCDevice scDevice,String dstName) {

        // 消息来源
        MsgFromEntity msgFromEntity = new MsgFromEntity(MainActivity.userName,MainActivity.localDevName);

        // 报文目标
        MsgFromEntity msgDestEntity = new MsgFromEntity(dstName,scDevice.getUuid());
        // Unlike the grant and update frames, this header is built field by field, with type
        // delete and desc none.
        HrPushEntity hrPushEntity = new HrPushEntity("0.0.1",
                "200",
                getCurrentTime(),
                MainActivity.token,
               "delete",
                "none",msgDestEntity,msgFromEntity);

        // 报文主体
        HRSC_Authority authority = new HRSC_Authority();
        authority.setUid(au.getUid());

        authority.setDid(au.getDid());
        authority.setTypes(au.getTypes());
        authority.setSy(au.getSy());
        authority.setUuid(au.getUuid());
        TcpAuthorityEntity tcpAuthorityEntity = new TcpAuthorityEntity();
        tcpAuthorityEntity.setHrpush(hrPushEntity);
        tcpAuthorityEntity.setMsg(authority);

        // 解析
        Gson gson = new Gson();
        String str =  gson.toJson(tcpAuthorityEntity,TcpAuthorityEntity.class);
        Logger.d("" + str);
        // 构建字符串前方
        String head = SocketHelper.TCPHead.HEAD_1_0.getHead() + "\r\n";

        // 字符实体
        byte[] bytes = str.getBytes();
        // 定义长度字符串
        String lengthStrings = SocketHelper.TCPHead.HEAD_1_0.getLengthKey() + "\r\n" +
                bytes.length + "\r\n";
        // 定义报文消息
        String msgBody = str + "\r\n";
        // 拼装尾巴
        String tailer = SocketHelper.TCPHead.HEAD_1_0.getEnd();
        return head + lengthStrings + msgBody + tailer;
    }






    /**
     * 通过DP（设备独立像素）数获取PX（像素）数
     */
    public static int dp2Px(int dp) {
        // SystemRes supplies the screen density factor. Example: 10 dp at density 2.75 is 27.5,
        // which Math.round turns into 28, since halves round up.
        float density = SystemRes.getDensity();
        // 四舍五入
        return Math.round(dp * density);
    }


    /**
     * 将View转化为bitmap
     */
    private static final Canvas sCanvas = new Canvas();

    /**
     * An ImageView showing a BitmapDrawable returns that drawable's bitmap directly, with no
     * drawing; any other view is rendered into a new ARGB_8888 bitmap of its current size.
     */
    public static Bitmap createBitmapFromView(View view) {
        Bitmap bitmap;
        if (view instanceof ImageView) {
            Drawable drawable = ((ImageView) view).getDrawable();
            if (drawable != null && drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
                return bitmap;
            }
        }

        view.clearFocus();
        // Bitmap配置为全透明
        bitmap = createBitmapSafely(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888, 1);

        // A null bitmap, left when allocation failed after the retry, is returned as is, so
        // callers must handle null. The view needs a non-zero width and height:
        // Bitmap.createBitmap rejects 0 with IllegalArgumentException, which the helper does not
        // catch.
        if (bitmap != null) {
            // The one static Canvas is shared by all callers, so attaching the bitmap, drawing and
            // detaching must happen under its lock. setBitmap(null) at the end stops the canvas
            // from keeping the bitmap referenced.
            synchronized (sCanvas) {
                Canvas canvas = sCanvas;
                canvas.setBitmap(bitmap);
                view.draw(canvas);
                canvas.setBitmap(null);
            }
        }

        return bitmap;
    }

    /**
     * retryCount is the number of extra attempts after the first. With 1, a first OutOfMemoryError
     * triggers System.gc() and one more try, and a second failure returns null. Only
     * OutOfMemoryError is caught.
     */
    public static Bitmap createBitmapSafely(int width, int height, Bitmap.Config config, int retryCount) {
        try {
            return Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            if (retryCount > 0) {
                System.gc();
                return createBitmapSafely(width, height, config, retryCount - 1);
            }
            return null;
        }
    }

    /**
     * 寻找一组数据里面的最大值
     */
    public static int getMax(int... args) {
        // At least one argument is required: with none, j is -1, mid becomes 0 and args[0] throws
        // ArrayIndexOutOfBoundsException.
        return maxHelper(args, 0, args.length - 1);
    }

    /**
     * Float version with the same split; when either side is NaN the > test is false, so the right
     * half's value is returned.
     */
    public static float getMax(float... args) {
        return maxHelper(args, 0, args.length - 1);
    }

    /**
     * 分治思想
     */
    private static int maxHelper(int[] args, int i, int j) {
        // Example for {3, 9, 4}: i=0 and j=2 give mid 1. The left half 0..1 splits again into 3
        // and 9 and yields 9, the right half is just 4, so 9 is returned. On a tie the right value
        // is returned.
        if (i == j) {
            return args[i];
        }
        final int mid = (i + j) / 2;
        final int maxLeft = maxHelper(args, i, mid);
        final int maxRight = maxHelper(args, mid + 1, j);
        return maxLeft > maxRight ? maxLeft : maxRight;
    }

    private static float maxHelper(float[] args, int i, int j) {
        if (i == j) {
            return args[i];
        }
        final int mid = (i + j) / 2;
        final float maxLeft = maxHelper(args, i, mid);
        final float maxRight = maxHelper(args, mid + 1, j);
        return maxLeft > maxRight ? maxLeft : maxRight;
    }


    /**
     * 寻找一组数据里面的最小值
     */
    public static int getMin(int... args) {
        // Same precondition as getMax: at least one value.
        return minHelper(args, 0, args.length - 1);
    }

    public static float getMin(float... args) {
        return minHelper(args, 0, args.length - 1);
    }


    /**
     * 分治思想
     */
    private static int minHelper(int[] args, int i, int j) {
        // Mirror of maxHelper using <; for {3, 9, 4} the left half yields 3 and the right half 4,
        // so 3 is returned.
        if (i == j) {
            return args[i];
        }
        final int mid = (i + j) / 2;
        final int minLeft = minHelper(args, i, mid);
        final int minRight = minHelper(args, mid + 1, j);
        return minLeft < minRight ? minLeft : minRight;
    }

    private static float minHelper(float[] args, int i, int j) {
        if (i == j) {
            return args[i];
        }
        final int mid = (i + j) / 2;
        final float minLeft = minHelper(args, i, mid);
        final float minRight = minHelper(args, mid + 1, j);
        return minLeft < minRight ? minLeft : minRight;
    }




    public static  String getCurrentTime(){


        // Uses the device's default time zone; the pattern yields date and 24-hour time separated
        // by a space. A new SimpleDateFormat is made on each call, so concurrent callers share no
        // formatter.
        Date date = new Date(System.currentTimeMillis()) ;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss") ;
        return formatter.format(date);
    }


    /**
     * 组TCP包格式，包括头尾+包格式长度+JSON封装的内容
     */
    public static String frameFormat(String token, String msgType, String userName, String devName, String userNameD, String devNameD, String passWord) {
        // Login frame: the body pairs userName with passWord, the token is sent prefixed with
        // android+@+, and msgType fills both type and desc.
        MsgFromEntity msgFromEntity = new MsgFromEntity(userName, devName);
        MsgFromEntity msgDestEntity = new MsgFromEntity(userNameD, devNameD);
        MsgEntity pushDataEntity = new MsgEntity(userName, passWord);
        HrPushEntity hrPushEntity = new HrPushEntity("0.0.1",
                "200",
                getCurrentTime(),
                "android+@+" + token,
                msgType,
                msgType,msgDestEntity,msgFromEntity);
        TcpLoginCallEntity entity = new TcpLoginCallEntity(hrPushEntity, pushDataEntity);
        Gson gson =  new Gson();
        String str =  gson.toJson(entity,TcpLoginCallEntity.class);
        Logger.d("" + str);


        // 构建字符串前方
        String head = SocketHelper.TCPHead.HEAD_1_0.getHead() + "\r\n";

        // 字符实体
        byte[] bytes = str.getBytes();
        // 定义长度字符串
        String lengthStrings = SocketHelper.TCPHead.HEAD_1_0.getLengthKey() + "\r\n" +
                bytes.length + "\r\n";
        // 定义报文消息
        String msgBody = str + "\r\n";
        // 拼装尾巴
        String tailer = SocketHelper.TCPHead.HEAD_1_0.getEnd();
        return head + lengthStrings + msgBody + tailer;
    }



    /**
     * 组TCP包格式，包括头尾+包格式长度+JSON封装的内容
     */
    public static String frameFormat(String token, String msgType, String userName,
                                     String devName, String userNameD, String devNameD,
                                     String state, String online, String level) {
        // 消息来源
        MsgFromEntity msgFromEntity = new MsgFromEntity(userName, devName);
        // 报文目标
        MsgFromEntity msgDestEntity = new MsgFromEntity(userNameD, devNameD);

        // State frame: the body is built from state, online and level. Here the token is sent
        // exactly as given, with no prefix, and msgType again fills both type and desc.
        HRSC_State stateEntity = new HRSC_State(state,online,level);
        HrPushEntity hrPushEntity = new HrPushEntity("0.0.1",
                "200",
                getCurrentTime(),
                token,
                msgType,
                msgType,msgDestEntity,msgFromEntity);
        TcpStateEntity entity = new TcpStateEntity(hrPushEntity, stateEntity);

        Gson gson =  new Gson();
        String str =  gson.toJson(entity,TcpStateEntity.class);
        Logger.d("" + str);


        // 构建字符串前方
        String head = SocketHelper.TCPHead.HEAD_1_0.getHead() + "\r\n";

        // 字符实体
        byte[] bytes = str.getBytes();
        // 定义长度字符串
        String lengthStrings = SocketHelper.TCPHead.HEAD_1_0.getLengthKey() + "\r\n" +
                bytes.length + "\r\n";
        // 定义报文消息
        String msgBody = str + "\r\n";
        // 拼装尾巴
        String tailer = SocketHelper.TCPHead.HEAD_1_0.getEnd();
        return head + lengthStrings + msgBody + tailer;
    }



    /**
     * 组TCP包格式，包括头尾+包格式长度+JSON封装的内容
     */
    public static String frameFormat(String token, String userName, String devName, String userNameD, String devNameD, HR_SCDevice msgEntity) {
        // 消息来源
        MsgFromEntity msgFromEntity = new MsgFromEntity(userName, devName);
        // 报文目标
        MsgFromEntity msgDestEntity = new MsgFromEntity(userNameD, devNameD);

        // Settings frame for a lock: type is always update and the whole HR_SCDevice is the body,
        // so every field Gson serializes on it is sent.
        HrPushEntity hrPushEntity = new HrPushEntity("0.0.1",
                "200",
                getCurrentTime(),
                token,
                "update",
                "none",msgDestEntity,msgFromEntity);
        HRSCPushSettingEntity entity = new HRSCPushSettingEntity(hrPushEntity, msgEntity);

        Gson gson =  new Gson();
        String str =  gson.toJson(entity,HRSCPushSettingEntity.class);
        // 构建字符串前方
        String head = SocketHelper.TCPHead.HEAD_1_0.getHead() + "\r\n";

        // 字符实体
        byte[] bytes = str.getBytes();
        // 定义长度字符串
        String lengthStrings = SocketHelper.TCPHead.HEAD_1_0.getLengthKey() + "\r\n" +
                bytes.length + "\r\n";
        // 定义报文消息
        String msgBody = str + "\r\n";
        // 拼装尾巴
        String tailer = SocketHelper.TCPHead.HEAD_1_0.getEnd();
        return head + lengthStrings + msgBody + tailer;
    }





    /**
     * 空调学习发送
     *
     * @param deviceData
     * @param title
     * @param brand
     * @param matchType
     */
    public static String frameFormat(HR_XRDevice deviceData, String title,String brand,String matchType) {
        // AC learning: the TcpIRACEntity constructor builds both header and body from the device,
        // title, brand and match type; the JSON is printed through MyLog before framing.
        TcpIRACEntity entity = new TcpIRACEntity(deviceData,title,brand,matchType);

        Gson gson = new Gson();
        String str = gson.toJson(entity, TcpIRACEntity.class);
        MyLog.d_print(str);
        // 构建字符串前方
        String head = SocketHelper.TCPHead.HEAD_1_0.getHead() + "\r\n";

        // 字符实体
        byte[] bytes = str.getBytes();
        // 定义长度字符串
        String lengthStrings = SocketHelper.TCPHead.HEAD_1_0.getLengthKey() + "\r\n" +
                bytes.length + "\r\n";
        // 定义报文消息
        String msgBody = str + "\r\n";
        // 拼装尾巴
        String tailer = SocketHelper.TCPHead.HEAD_1_0.getEnd();
        return head + lengthStrings + msgBody + tailer;
    }


    /**
     * 空调控制
     *
     * @param deviceData
     * @param msgType
     * @param acDevice
     */
    public static String frameFormat(HR_XRDevice deviceData, String msgType, XR_ACDevice acDevice) {
        // AC control builds the header by hand. Version comes from the device and desc is push
        // desc message. Source is the logged-in user and this phone; destination is the same user
        // with the device's uuid as dev.
        TcpIRACEntity entity = new TcpIRACEntity();
        TcpIRACEntity.HrpushEntity hrpushEntity = new TcpIRACEntity.HrpushEntity();

        hrpushEntity.setVersion(deviceData.getVersion());
        hrpushEntity.setStatus("200");
        hrpushEntity.setTime(getCurrentTime());
        hrpushEntity.setToken(MainActivity.token);
        hrpushEntity.setType(msgType);
        hrpushEntity.setDesc("push desc message");

        TcpIRACEntity.HrpushEntity.SrcEntity src = new TcpIRACEntity.HrpushEntity.SrcEntity();
        src.setUser(MainActivity.userName);
        src.setDev(MainActivity.localDevName);
        hrpushEntity.setSrc(src);

        TcpIRACEntity.HrpushEntity.DstEntity dst = new TcpIRACEntity.HrpushEntity.DstEntity();
        dst.setUser(MainActivity.userName);
        dst.setDev(deviceData.getUuid());

        hrpushEntity.setDst(dst);
        entity.setHrpush(hrpushEntity);
        entity.setMsg(acDevice);
        // 解析
        Gson gson = new Gson();
        String str = gson.toJson(entity, TcpIRACEntity.class);
        // 构建字符串前方
        String head = SocketHelper.TCPHead.HEAD_1_0.getHead() + "\r\n";

        // 字符实体
        byte[] bytes = str.getBytes();
        // 定义长度字符串
        String lengthStrings = SocketHelper.TCPHead.HEAD_1_0.getLengthKey() + "\r\n" +
                bytes.length + "\r\n";
        // 定义报文消息
        String msgBody = str + "\r\n";
        // 拼装尾巴
        String tailer = SocketHelper.TCPHead.HEAD_1_0.getEnd();
        return head + lengthStrings + msgBody + tailer;
    }


    /**
     * 组帧 电视 学习
     *
     * @param deviceData
     * @param title
     * @param commonType
     */
    public static String frameFormat(HR_XRDevice deviceData, String title, String commonType) {

        // TV learning: header and body both come from the TcpIRGMEntity constructor.
        TcpIRGMEntity tcpIRGMEntity = new TcpIRGMEntity(deviceData,title,commonType);

        // 解析
        Gson gson = new Gson();
        String str = gson.toJson(tcpIRGMEntity, TcpIRGMEntity.class);
        // 构建字符串前方
        String head = SocketHelper.TCPHead.HEAD_1_0.getHead() + "\r\n";

        // 字符实体
        byte[] bytes = str.getBytes();
        // 定义长度字符串
        String lengthStrings = SocketHelper.TCPHead.HEAD_1_0.getLengthKey() + "\r\n" +
                bytes.length + "\r\n";
        // 定义报文消息
        String msgBody = str + "\r\n";
        // 拼装尾巴
        String tailer = SocketHelper.TCPHead.HEAD_1_0.getEnd();
        return head + lengthStrings + msgBody + tailer;
    }


    /**
     * 电视控制
     *
     * @param deviceData
     * @param msgType
     * @param gmDevice
     */
    public static String frameFormat(HR_XRDevice deviceData, String msgType, XR_GMDevice gmDevice) {
        // Same hand-built header as AC control, using the TcpIRGMEntity nested types.
        TcpIRGMEntity entity = new TcpIRGMEntity();

        TcpIRGMEntity.HrpushEntity hrpushEntity = new TcpIRGMEntity.HrpushEntity();

        hrpushEntity.setVersion(deviceData.getVersion());
        hrpushEntity.setStatus("200");
        hrpushEntity.setTime(getCurrentTime());
        hrpushEntity.setToken(MainActivity.token);
        hrpushEntity.setType(msgType);
        hrpushEntity.setDesc("push desc message");

        TcpIRGMEntity.HrpushEntity.SrcEntity src = new TcpIRGMEntity.HrpushEntity.SrcEntity();
        src.setUser(MainActivity.userName);
        src.setDev(MainActivity.localDevName);
        hrpushEntity.setSrc(src);

        TcpIRGMEntity.HrpushEntity.DstEntity dst = new TcpIRGMEntity.HrpushEntity.DstEntity();
        dst.setUser(MainActivity.userName);
        dst.setDev(deviceData.getUuid());

        hrpushEntity.setDst(dst);
        entity.setHrpush(hrpushEntity);
        // All six name and param lists of gmDevice are set from one empty list before serializing,
        // so the control frame carries them empty.
        ArrayList<String> str1 = new ArrayList<>();
        gmDevice.setName01(str1);
        gmDevice.setName02(str1);
        gmDevice.setName03(str1);
        gmDevice.setParam01(str1);
        gmDevice.setParam02(str1);
        gmDevice.setParam03(str1);
        entity.setMsg(gmDevice);
        // 解析
        Gson gson = new Gson();
        String str = gson.toJson(entity, TcpIRGMEntity.class);
        // 构建字符串前方
        String head = SocketHelper.TCPHead.HEAD_1_0.getHead() + "\r\n";

        // 字符实体
        byte[] bytes = str.getBytes();
        // 定义长度字符串
        String lengthStrings = SocketHelper.TCPHead.HEAD_1_0.getLengthKey() + "\r\n" +
                bytes.length + "\r\n";
        // 定义报文消息
        String msgBody = str + "\r\n";
        // 拼装尾巴
        String tailer = SocketHelper.TCPHead.HEAD_1_0.getEnd();
        return head + lengthStrings + msgBody + tailer;
    }


    /**
     * 开关控制
     *
     * @param deviceData
     * @param msgType
     * @param doDevice
     * @param digit
     */
    public static String frameFormat(HR_XRDevice deviceData, String msgType, XR_DODevice doDevice,String digit) {
        // Switch control: header and body come from the TcpHRDOEntity constructor, with digit
        // passed through; the JSON is printed between separator lines.
        TcpHRDOEntity tcpHRDOEntity = new TcpHRDOEntity(deviceData, msgType, doDevice,digit);

        // 解析
        Gson gson = new Gson();
        String str = gson.toJson(tcpHRDOEntity, TcpHRDOEntity.class);
        MyLog.d_print("======================");
        MyLog.d_print(str);
        MyLog.d_print("======================");
        // 构建字符串前方
        String head = SocketHelper.TCPHead.HEAD_1_0.getHead() + "\r\n";

        // 字符实体
        byte[] bytes = str.getBytes();
        // 定义长度字符串
        String lengthStrings = SocketHelper.TCPHead.HEAD_1_0.getLengthKey() + "\r\n" +
                bytes.length + "\r\n";
        // 定义报文消息
        String msgBody = str + "\r\n";
        // 拼装尾巴
        String tailer = SocketHelper.TCPHead.HEAD_1_0.getEnd();
        return head + lengthStrings + msgBody + tailer;
    }


    /**
     * 空间内聊天组帧
     *
     * @param hr_XRDevice
     * @param msgType
     * @param messageBody
     * @param desName
     */
    public static String frameFormat(HR_XRDevice hr_XRDevice, String msgType, MessageBody messageBody,String desName) {
        // Chat frame: TcpChatEntity is built from the device, type, message body and destination
        // name.
        TcpChatEntity tcpHRDOEntity = new TcpChatEntity(hr_XRDevice, msgType, messageBody,desName);

        // 解析
        Gson gson = new Gson();
        String str = gson.toJson(tcpHRDOEntity, TcpChatEntity.class);
        // 构建字符串前方
        String head = SocketHelper.TCPHead.HEAD_1_0.getHead() + "\r\n";

        // 字符实体
        byte[] bytes = str.getBytes();
        // 定义长度字符串
        String lengthStrings = SocketHelper.TCPHead.HEAD_1_0.getLengthKey() + "\r\n" +
                bytes.length + "\r\n";
        // 定义报文消息
        String msgBody = str + "\r\n";
        // 拼装尾巴
        String tailer = SocketHelper.TCPHead.HEAD_1_0.getEnd();
        return head + lengthStrings + msgBody + tailer;
    }

    /**
     * 场景组帧
     *
     * @param msgType
     * @param scene
     * @param hr_XRDevice
     */
    public static String frameFormat(String msgType, XR_Scene scene, HR_XRDevice hr_XRDevice) {

        // Scene frame: TcpHRSceneEntity is built from the type, scene and device, and the JSON is
        // logged at error level.
        TcpHRSceneEntity tcpHRDOEntity = new TcpHRSceneEntity(msgType, scene, hr_XRDevice);

        // 解析
        Gson gson = new Gson();
        String str = gson.toJson(tcpHRDOEntity, TcpHRSceneEntity.class);
        Logger.e("" + str);
        // 构建字符串前方
        String head = SocketHelper.TCPHead.HEAD_1_0.getHead() + "\r\n";

        // 字符实体
        byte[] bytes = str.getBytes();
        // 定义长度字符串
        String lengthStrings = SocketHelper.TCPHead.HEAD_1_0.getLengthKey() + "\r\n" +
                bytes.length + "\r\n";
        // 定义报文消息
        String msgBody = str + "\r\n";
        // 拼装尾巴
        String tailer = SocketHelper.TCPHead.HEAD_1_0.getEnd();
        return head + lengthStrings + msgBody + tailer;
    }


    public static String getLicence() {

        // The empty string is what returns when encoding throws.
        String licence = "";

        // The plaintext is the credential JSON made from MainActivity's user name and password.
        MsgEntity entity = new MsgEntity(MainActivity.userName, MainActivity.password) ;
        Gson gson = new Gson();
        String str = gson.toJson(entity,MsgEntity.class);
        //加密的秘钥密码
        byte[] key;
        try {
            key = HRKEY.getBytes("utf-8");
            //要加密的字符串
            byte[] data = str.getBytes("utf-8");
            //异或后的结果数据
            byte[] resultByte = new byte[data.length];

            // Each byte is XORed with the key byte at the same index, and the key does not wrap.
            // The key must have at least as many bytes as the data, or key[i] throws, the catch
            // prints it and the empty fallback is returned. Example: 0x41 ^ 0x0F = 0x4E, and XOR
            // with 0x0F again gives 0x41 back, which is how getPass reverses it.
            for(int i = 0; i < data.length; i++){
                byte temp = data[i];

                //获取key的字节数据
                byte paint = key[i];
                resultByte[i] = (byte) (temp ^ paint);
            }

           // Base64.DEFAULT breaks the output into lines and ends it with a newline, so this
           // result carries line breaks, unlike the NO_WRAP variant below.
           return new String(Base64.encode(resultByte, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return licence;
    }



    /**
     * Same position-wise XOR with HRKEY, applied to the given id directly instead of credential
     * JSON.
     */
    public static String getLicence(String opendId) {

        String licence = "";

        //加密的秘钥密码
        byte[] key;
        try {
            key = HRKEY.getBytes("utf-8");
            //要加密的字符串
            byte[] data = opendId.getBytes("utf-8");
            //异或后的结果数据
            byte[] resultByte = new byte[data.length];

            for(int i = 0; i < data.length; i++){
                byte temp = data[i];

                //获取key的字节数据
                byte paint = key[i];
                resultByte[i] = (byte) (temp ^ paint);
            }

            // NO_WRAP keeps the Base64 on one line with no trailing newline; getPass decodes with
            // the same flag, so this is the form it reverses.
            return new String(Base64.encode(resultByte, Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return licence;
    }

    /**
     * The key comes from the caller here; it must encode to at least as many UTF-8 bytes as
     * openId, and the output uses Base64.DEFAULT with its line breaks.
     */
    public static String getLicence(String openId, String key) {

        String licence = "";

        try {

            //加密的秘钥密码
            byte[] keys = key.getBytes("utf-8");
            //要加密的字符串
            byte[] data = openId.getBytes("utf-8");
            //异或后的结果数据
            byte[] resultByte = new byte[data.length];

            for(int i = 0; i < data.length; i++){
                byte temp = data[i];

                //获取key的字节数据
                byte paint = keys[i];
                resultByte[i] = (byte) (temp ^ paint);
            }

            return new String(Base64.encode(resultByte, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return licence;
    }


    /**
     * Blocking GET, so it must not run on the main thread, where Android throws
     * NetworkOnMainThreadException.
     */
    public static String request(String httpUrl, String httpArg) {
        BufferedReader reader = null;
        String result = null;
        StringBuffer sbf = new StringBuffer();
        // httpArg is appended after the ? as given, with no URL encoding, so the caller must pass
        // an already encoded query.
        String httpUrl1 = httpUrl + "?" + httpArg;

        try {

            URL url = new URL(httpUrl1);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // Only the connect step is limited, to 5000 ms; no read timeout is set.
            connection.setConnectTimeout(5000);
            connection.setDoInput(true);
            connection.connect();
            InputStream is = connection.getInputStream();
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String strRead = null;
            // Every line, the last included, gets a trailing \n, so a one-line reply comes back as
            // that line plus a newline.
            while ((strRead = reader.readLine()) != null) {
                sbf.append(strRead);
                sbf.append("\n");
            }
            reader.close();
            result = sbf.toString();


        } catch (Exception e) {
            // Any failure, including an HTTP error status that makes getInputStream throw, leaves
            // result null.
            e.printStackTrace();
        }
        // URL and result are logged under tag test; result prints as null when the request failed.
        Log.i("test",httpUrl1);
        Log.i("test",String.valueOf(result));
        return result;
    }


    /**
     * Builds JSON array text by hand, not through Gson, in which every scene item is a four-string
     * array [did, types, control, delay].
     */
    public static String getDataFromDevices(ArrayList<SceneItemEntity> devices,boolean ifUpdate) {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (int i = 0; i < devices.size(); i++) {
            SceneItemEntity item = devices.get(i);
            builder.append("[");
            builder.append("\"" + item.getDevice().getDid() + "\",");
            builder.append("\"" + item.getDevice().getTypes() + "\",");
            // Switch channels put their channel number in front of the control value. Example with
            // channel 2 and control[1] = "1": ifUpdate true gives "21", false gives "11". The
            // parentheses make getChannel() - 1 an integer subtraction; without them the 1 would
            // be appended as text.
            if (item.getDevice().getTypes().equals("hrdo")) {
                XR_SwitchDevice sw = (XR_SwitchDevice) item.getDevice();
                if (ifUpdate){
                    builder.append("\"" + sw.getChannel() + item.getControl()[1] + "\",");
                }else {
                    builder.append("\"" + (sw.getChannel() - 1) + item.getControl()[1] + "\",");
                }

            } else {
                // Other device types send control[1] alone; in either branch control must hold at
                // least two entries.
                builder.append("\"" + item.getControl()[1] + "\",");
            }

            builder.append("\"" + item.getDelay() + "\"");
            builder.append("]");

            // The comma goes only between items, so an empty list yields [].
            if (i != devices.size() - 1) {
                builder.append(",");
            }
        }
        builder.append("]");
        return builder.toString();
    }


    /**
     * Collects AC and GM devices as stored, then expands every DO device into one XR_SwitchDevice
     * per channel.
     */
    public static ArrayList<XR_Device> addAllDevices(String mid) {
        ArrayList<XR_Device> devices = new ArrayList<>();
        devices.addAll(AddDeviceUtils.getInstance().getAcDevices(mid));
        devices.addAll(AddDeviceUtils.getInstance().getGmDevices(mid));
        for (int i = 0; i < AddDeviceUtils.getInstance().getDoDevices(mid).size(); i++) {
            XR_DODevice acDevice = (XR_DODevice) AddDeviceUtils.getInstance().getDoDevices(mid).get(i);
            // 解析设备参数,开关的路数，通道的名字，设备的当前状态
            List<String> parameters = acDevice.getParameter();
            // 0索引存放的是通道的数量信息
            int number = Integer.parseInt(parameters.get(0));
            // In parameters, index 0 holds the channel count, and channel j (from 0) keeps its
            // name at 2j+2 and its status at 2j+3; index 1 is not read here. Example: a count of 2
            // reads names from 2 and 4 and statuses from 3 and 5, so at least 2*count+2 entries
            // are needed. A non-numeric count makes parseInt throw NumberFormatException.
            for (int j = 0; j < number; j++) {
                // 一个开关类型SW，然后就加上路数的设备
                XR_SwitchDevice switchDevice = new XR_SwitchDevice();
                // Each channel copies the parent's identifiers and metadata, so all channels of
                // one device share its did and uuid and differ only in the channel fields.
                switchDevice.setUid(acDevice.getUid());
                switchDevice.setMid(acDevice.getMid());
                switchDevice.setDid(acDevice.getDid());
                switchDevice.setUuid(acDevice.getUuid());
                switchDevice.setVersion(acDevice.getVersion());
                switchDevice.setBrand(acDevice.getBrand());
                switchDevice.setState(acDevice.getState());
                switchDevice.setCreated(acDevice.getCreated());
                switchDevice.setUpdate(acDevice.getUpdate());
                switchDevice.setTitle(acDevice.getTitle());
                switchDevice.setPicture(acDevice.getPicture());
                switchDevice.setRegional(acDevice.getRegional());
                switchDevice.setTypes("hrdo");

                // Channels are numbered from 1; getDataFromDevices sends getChannel() - 1 when
                // ifUpdate is false, so channel 1 goes out as 0 there.
                switchDevice.setChannel(j + 1);
                switchDevice.setChannelName(parameters.get(2 * j + 2));
                switchDevice.setChannelStatus(parameters.get(2 * j + 3));
                devices.add(switchDevice);
            }
        }

        return devices;
    }

    public static ArrayList<XR_Device> addAllDO(String mid) {
        ArrayList<XR_Device> devices = new ArrayList<>();
        // Same per-channel expansion as addAllDevices, limited to DO devices.
        for (int i = 0; i < AddDeviceUtils.getInstance().getDoDevices(mid).size(); i++) {
            XR_DODevice acDevice = (XR_DODevice) AddDeviceUtils.getInstance().getDoDevices(mid).get(i);
            // 解析设备参数,开关的路数，通道的名字，设备的当前状态
            List<String> parameters = acDevice.getParameter();
            // 0索引存放的是通道的数量信息
            int number = Integer.parseInt(parameters.get(0));
            for (int j = 0; j < number; j++) {
                // 一个开关类型SW，然后就加上路数的设备
                XR_SwitchDevice switchDevice = new XR_SwitchDevice();
                switchDevice.setUid(acDevice.getUid());
                switchDevice.setMid(acDevice.getMid());
                switchDevice.setDid(acDevice.getDid());
                switchDevice.setUuid(acDevice.getUuid());
                switchDevice.setVersion(acDevice.getVersion());
                switchDevice.setBrand(acDevice.getBrand());
                switchDevice.setState(acDevice.getState());
                switchDevice.setCreated(acDevice.getCreated());
                switchDevice.setUpdate(acDevice.getUpdate());
                switchDevice.setTitle(acDevice.getTitle());
                switchDevice.setPicture(acDevice.getPicture());
                switchDevice.setRegional(acDevice.getRegional());
                switchDevice.setTypes("hrdo");

                switchDevice.setChannel(j + 1);
                switchDevice.setChannelName(parameters.get(2 * j + 2));
                switchDevice.setChannelStatus(parameters.get(2 * j + 3));
                devices.add(switchDevice);
            }
        }

        return devices;
    }

    /**
     * The returned list is new, so adding to or removing from it leaves the source collection's
     * membership unchanged.
     */
    public static ArrayList<XR_Device> addAllAC(String mid) {
        ArrayList<XR_Device> devices = new ArrayList<>();
        devices.addAll(AddDeviceUtils.getInstance().getAcDevices(mid));
        return devices;
    }

    /**
     * Keeps only GM devices whose picture list is non-empty and starts with "2"; null or empty
     * picture lists are dropped.
     */
    public static ArrayList<XR_Device> addAllGM(String mid) {

        ArrayList<XR_Device> devices = new ArrayList<>();
        ArrayList<XR_Device> devices1 = new ArrayList<>();
        devices.addAll(AddDeviceUtils.getInstance().getGmDevices(mid));
        for (int i = 0; i < devices.size(); i++) {

            XR_GMDevice gmDevice = (XR_GMDevice) devices.get(i);
            if (gmDevice.getPicture() != null && gmDevice.getPicture().size() > 0 && gmDevice.getPicture().get(0).equals("2")) {
                devices1.add(devices.get(i));
            }
        }
        return devices1;

    }

    /**
     * Same filter as addAllGM, but for a first picture entry of "1".
     */
    public static ArrayList<XR_Device> addAllTV(String mid) {

        ArrayList<XR_Device> devices = new ArrayList<>();
        ArrayList<XR_Device> devices1 = new ArrayList<>();
        devices.addAll(AddDeviceUtils.getInstance().getGmDevices(mid));
        for (int i = 0; i < devices.size(); i++) {

            XR_GMDevice gmDevice = (XR_GMDevice) devices.get(i);
            if (gmDevice.getPicture() != null && gmDevice.getPicture().size() > 0 && gmDevice.getPicture().get(0).equals("1")) {
                devices1.add(devices.get(i));
            }
        }
        return devices1;
    }

    public static ArrayList<XR_Scene> addAllScenes(String mid) {
        ArrayList<XR_Scene> devices = new ArrayList<>();
        devices.addAll(AddDeviceUtils.getInstance().getSceneDevices(mid));
        return devices;
    }


    /**
     * Reverses getDataFromDevices: each inner array is read as [did, types, control, delay].
     * Positions 0, 2 and 3 are looked up through AddDeviceUtils together with hr_xrDevice's did,
     * and entries it returns null for are skipped.
     */
    public static ArrayList<SceneItemEntity> addSceneItem(String items, HR_XRDevice hr_xrDevice) {

        ArrayList<SceneItemEntity> list = new ArrayList<>();
        JSONArray array = null;
        try {
            array = new JSONArray(items);

            for (int i = 0; i < array.length(); i++) {
                // A JSONException stops parsing and returns the items collected so far. Non-string
                // elements at 0, 2 or 3 raise ClassCastException, which is not caught here.
                JSONArray itemArray = (JSONArray) array.get(i);
                SceneItemEntity sceneItemEntity = AddDeviceUtils.getInstance().getDevice(hr_xrDevice.getDid(), (String) itemArray.get(0), (String) itemArray.get(2), (String) itemArray.get(3));
                if (sceneItemEntity != null) {
                    list.add(sceneItemEntity);
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return list;
    }


    /**
     * Undoes getLicence(openId): Base64 decode with NO_WRAP, then XOR each byte with the HRKEY
     * byte at the same index.
     */
    public static String getPass(String passWord) {

        String licence = "";

        try {
            String str = passWord;
            licence = new String(Base64.decode(str, Base64.NO_WRAP));
            //加密的秘钥密码
            byte[] key;

            key = HRKEY.getBytes("utf-8");
            //要解密的字符串
            byte[] data = licence.getBytes("utf-8");
            //异或后的结果数据
            byte[] resultByte = new byte[data.length];

            for (int i = 0; i < data.length; i++) {
                byte temp = data[i];

                //获取key的字节数据
                byte paint = key[i];
                resultByte[i] = (byte) (temp ^ paint);
            }

            return new String(resultByte, "utf-8");

        } catch (Exception e) {
            // If decoding succeeds but a later step throws, licence already holds the decoded
            // text, so that is returned instead of an empty string; a Base64 failure returns the
            // empty string.
            e.printStackTrace();
        }

        return licence;
    }

    public static boolean checkUsername(String username) {

        // matches() tests the whole string: 4 to 16 letters, digits or underscores. For example,
        // user_01 passes and abc fails as too short. A null argument throws NullPointerException.
        String usernamePattern = "[A-Za-z0-9_]{4,16}";
        return username.matches(usernamePattern);

    }

    public static boolean checkPassword(String password) {

        // 6 to 16 ASCII letters or digits, with no underscore or other symbol, so pass_12 fails
        // while pass12 passes.
        String passwordPattern = "[A-Za-z0-9]{6,16}";
        return password.matches(passwordPattern);

    }

    public static boolean checkEmail(String email) {

        String emailPattern = "[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+";
        return email.matches(emailPattern);

    }

    public static boolean checkPhone(String phone) {

        // Exactly 11 digits, with no + prefix, spaces or dashes; a 10-digit number such as
        // 1234567890 fails.
        String phonePattern = "\\d{11}";
        return phone.matches(phonePattern);

    }
}
