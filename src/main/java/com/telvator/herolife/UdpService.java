/*
 * Runs a UdpClient on its own thread and bridges it to the rest of the app through broadcasts. A
 * registered receiver takes strings sent with the Udp_Send_Broadcast action and writes them to the
 * client. Frames the client delivers to receive are parsed, and their msg part is rebroadcast
 * inside this package as udp_receive. Senders must hold the permission passed to registerReceiver.
 * On netError the client is closed and recreated; onDestroy closes it and unregisters the
 * receiver.
 */
package com.telvator.herolife;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.telvator.herolife.entity.SetMsgEntity;
import com.telvator.herolife.entity.UdpSetEntity;
import com.telvator.herolife.socket.SocketHelper;
import com.telvator.herolife.socket.TcpImpl;
import com.telvator.herolife.socket.UdpClient;
import com.telvator.herolife.utils.MyLog;
import com.orhanobut.logger.Logger;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class UdpService extends Service implements TcpImpl {
    private String host;
    private boolean isRunning;
    private Thread rcpThread;
    private UdpClient udpClient;

    @Override
    public void onCreate() {
        super.onCreate();
        MyLog.d_print("UdpService onCreate");
        new Thread() {
            @Override
            public void run() {
                try {
                    InetAddress ip = InetAddress.getByName("192.168.0.83");
                    host = ip.getHostAddress();
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
                starUdpSocket();
            }
        }.start();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.telvator.herolife.broadcast.Udp_Send_Broadcast");
        // Registered before the client thread has run, so the receiver must tolerate a null
        // udpClient.
        registerReceiver(udpBroadcast, filter, Manifest.permission.MIPUSH_RECEIVE, null);
    }

    private BroadcastReceiver udpBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.telvator.herolife.broadcast.Udp_Send_Broadcast".equals(action)) {
                String send = intent.getStringExtra("com.telvator.herolife.intent.Extra_String");
                // Reads the field once into a local, so a concurrent closeUdpSocket setting it to
                // null between the check and the write cannot cause a NullPointerException.
                UdpClient client = udpClient;
                if (client!=null){
                    // getBytes uses the platform default charset, while receive decodes incoming
                    // frames as UTF-8.
                    client.write(send.getBytes());
                }
            }
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        closeUdpSocket();
        try {
            // Wrapped because unregisterReceiver throws IllegalArgumentException when the receiver
            // is not registered.
            unregisterReceiver(udpBroadcast);
        }catch (Exception eOnDestroy){
            eOnDestroy.printStackTrace();
        }
        isRunning = false;
        super.onDestroy();
    }

    /**
     * 开启Socket
     */
    private void starUdpSocket() {
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {

                    udpClient = new UdpClient(UdpService.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                rcpThread = new Thread(udpClient);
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
        if (udpClient != null) {
            udpClient.close();
        }
        udpClient = null;
    }


    @Override
    public void connected() {

    }

    @Override
    public void receive(byte[] buffer) {
        try {
            String rec = new String(buffer, "UTF-8");
            // Same layout as NoticeService: 0 head, 1 length key, 2 length, 3 JSON. Short frames
            // fail at data[3] and are swallowed by the catch.
            String[] data = rec.split("\r\n");
            Logger.d("data[3]"+data[3]);
            if (data[0].equals(SocketHelper.TCPHead.HEAD_1_0.getHead()) && data[1].contains(SocketHelper.TCPHead.HEAD_1_0.getLengthKey())) {
                UdpSetEntity udp = new Gson().fromJson(data[3], UdpSetEntity.class);
                Logger.d("udp" + udp);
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
        // Reconnect: a new client and read thread replace the closed ones, and the broadcast
        // receiver uses the new field on its next message.
        closeUdpSocket();
        starUdpSocket();
    }

    private void checkData(UdpSetEntity udp) {
        SetMsgEntity set = udp.getMsg();
        Logger.d("SetMsgEntity数据" + set);
        // setPackage limits delivery to receivers in this app. Passing an object to putExtra
        // requires SetMsgEntity to be Serializable or Parcelable.
        Intent intent = new Intent("com.telvator.herolife.broadcast.udp_receive").putExtra("set", set);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }
}
