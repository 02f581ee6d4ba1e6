/*
 * Keeps a NoticeSocketClient connection on port 1200 to a notification server and turns incoming
 * messages into status-bar notifications. onCreate resolves the host on a worker thread, starts
 * the client on its own thread, and schedules a heartbeat frame after 1 second, then every 60
 * seconds. onStartCommand copies the user name and device name from MainActivity into static
 * fields that frameFormat reads, so heartbeats built before it runs have no user or uuid. On
 * netError the client is closed and restarted.
 */
package com.telvator.herolife;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;
import com.telvator.herolife.activity.MainActivity;
import com.telvator.herolife.entity.NoticeReceiveEntity;
import com.telvator.herolife.entity.NoticeSendEntity;
import com.telvator.herolife.socket.NoticeSocketClient;
import com.telvator.herolife.socket.SocketHelper;
import com.telvator.herolife.socket.TcpImpl;
import com.orhanobut.logger.Logger;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Random;

/**
 * android通知类
 */

public class NoticeService extends Service implements TcpImpl {
    private String host;
    private boolean isRunning;
    private Thread rcpThread;
    private NoticeSocketClient udpSocketClient;
    /**
     * Shared by all instances. Heartbeat posts and their removal both go through it, so the
     * Runnable runs on this handler's looper thread.
     */
    private static Handler handler = new Handler();
    /**
     * Static so the static frameFormat can read them; both are filled by onStartCommand.
     */
    private static String username;
    private static String uuid;

    @Override
    public void onCreate() {
        super.onCreate();
        new Thread() {
            @Override
            public void run() {
                try {
                    // The host comes from a system property, with a fixed fallback. On lookup
                    // failure host stays null and the client is still started.
                    InetAddress ip = InetAddress.getByName(System.getProperty("herolife.notice.host", "203.0.113.10"));
                    host = ip.getHostAddress();
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
                starUdpSocket();
                handler.postDelayed(runnablr, 1000);
            }
        }.start();

    }

    /**
     * Heartbeat: sends one frame when a client exists, then reschedules itself 60000 ms later, so
     * it repeats until onDestroy removes it.
     */
    private Runnable runnablr = new Runnable() {
        @Override
        public void run() {
            // Reads the field once, so a concurrent closeUdpSocket nulling it cannot break the
            // null check.
            NoticeSocketClient client = udpSocketClient;
            if (client != null && frameFormat()!=null){
                client.write(frameFormat().getBytes());
            }
            handler.postDelayed(this, 60000);
        }
    };

    /**
     * 组装发送的数据帧
     *
     * @return
     */
    public static String frameFormat() {
        //创建要发送的UDP对象
        NoticeSendEntity entity = new NoticeSendEntity();
        // Only user and uuid vary between heartbeats; the other four fields are constants.
        entity.setSte("200");
        entity.setCnt("count");
        entity.setMt("0");
        entity.setCt("hb");
        entity.setUser(username);
        entity.setUuid(uuid);
        //          创建json对象，并封装内容
        String json = new Gson().toJson(entity, NoticeSendEntity.class);
        StringBuilder sb = new StringBuilder();
        // Frame layout: head, length key, payload length, JSON, then the end marker; every part
        // except the end carries CRLF. receive relies on this order and reads the JSON at index 3.
        String head = SocketHelper.TCPHead.HEAD_1_0.getHead() + "\r\n";
        // data.length counts bytes in the platform default charset, so non-ASCII user names make
        // it larger than json.length().
        byte[] data = json.getBytes();
        sb.append(head);
        String lenStr = SocketHelper.TCPHead.HEAD_1_0.getLengthKey() + "\r\n" + data.length + "\r\n";
        sb.append(lenStr);
        String msgStr = json + "\r\n";
        sb.append(msgStr);
        String endStr = SocketHelper.TCPHead.HEAD_1_0.getEnd();
        sb.append(endStr);
        return sb.toString();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Copied on every start command, so a later startService refreshes what the next heartbeat
        // sends. START_STICKY lets the system recreate the service, possibly with a null intent,
        // which is not read here.
        username = MainActivity.userName;
        uuid = MainActivity.localDevName;
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        closeUdpSocket();
        isRunning = false;
        // Removing the Runnable stops the heartbeat. Without this, the static handler would keep
        // posting it and keep the service reachable.
        handler.removeCallbacks(runnablr);
        super.onDestroy();
    }

    /**
     * 开启Socket
     */
    private void starUdpSocket() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // If the constructor throws, udpSocketClient stays as it was, and the thread
                    // below is built from that value.
                    udpSocketClient = new NoticeSocketClient(host, 1200, NoticeService.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                rcpThread = new Thread(udpSocketClient);
                rcpThread.start();
            }
        }.start();
    }

    /**
     * 关闭
     */
    private void closeUdpSocket() {
        if (rcpThread != null) {
            rcpThread = null;
        }
        if (udpSocketClient != null) {
            udpSocketClient.close();
        }
        udpSocketClient = null;
    }

    @Override
    public void connected() {

    }

    /**
     * 结果接收（来自服务器）
     * @param buffer
     */
    @Override
    public void receive(byte[] buffer) {
        try {
            String rec = new String(buffer, "UTF-8");
            // Index 0 is the head, 1 the length key, 2 the length and 3 the JSON. A frame with
            // fewer than four parts throws at data[3] and is dropped by the catch.
            String[] data = rec.split("\r\n");
            Logger.d("notice data[3]"+data[3]);
            // Only the head and key are matched before parsing; the length at index 2 is not
            // compared with the payload.
            if (data[0].equals(SocketHelper.TCPHead.HEAD_1_0.getHead()) && data[1].contains(SocketHelper.TCPHead.HEAD_1_0.getLengthKey())) {
                NoticeReceiveEntity udp = new Gson().fromJson(data[3], NoticeReceiveEntity.class);
                checkData(udp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void disconnect() {

    }

    @Override
    public void netError() {
        // Reconnects by tearing down and building a new client on a fresh thread. The heartbeat
        // keeps running and picks up the new client through the field.
        closeUdpSocket();
        starUdpSocket();
    }

    private void checkData(NoticeReceiveEntity udp) {
        // A message without msg throws NullPointerException, which reaches receive's catch and is
        // dropped without a notification.
        String msg = udp.getMsg().getAlert();
        showNoticefication(msg);
    }


    /**
     * 显示通知栏
     *
     * @param msg
     */
    private void showNoticefication(String msg) {
        //点击跳转隐藏状态
        Intent notifyIntent = new Intent(this,
                MainActivity.class);
        // NEW_TASK is required to start an activity from a service context. CLEAR_TASK then leaves
        // MainActivity as the only activity in that task.
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 and flags 0 mean every notification shares the same PendingIntent.
        PendingIntent notifyPendingIntent = PendingIntent.getActivity(this, 0,
                notifyIntent, 0);
        // 获取通知管理者
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle()
                .addLine(msg);
        inboxStyle.setBigContentTitle("HREOLIFE");
        Notification mBuilder = new NotificationCompat.Builder(getApplicationContext())
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)// 在不同的机型使返回键都可显示预览图
                .setSmallIcon(R.drawable.icon_bg)
                .setContentTitle("HREOLIFE")
                .setContentText(msg)
                .setAutoCancel(true)
                .setFullScreenIntent(notifyPendingIntent,true)
                .setStyle(inboxStyle).build();
        // nextInt(8999) gives 0..8998, so ids fall in 1000..9998. Separate alerts usually get
        // separate notifications, but equal ids replace one another.
        int i = new Random().nextInt(8999) + 1000;
        mNotificationManager.notify(i, mBuilder);
    }
}
