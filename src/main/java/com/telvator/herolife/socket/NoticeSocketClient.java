/*
 * Runs a UDP notice channel over NoticeSocket for a TcpImpl listener. run() retries connect()
 * every five seconds until it succeeds, reports connected(), starts a WriteThread that sends
 * queued buffers and a ReadThread that hands each received datagram to receive(), and then
 * returns. write() queues only once the threads exist. close() reports disconnect(), stops both
 * threads, closes the socket and ends retries. The client object's monitor guards the connect,
 * thread setup and close steps.
 */
package com.telvator.herolife.socket;

import com.telvator.herolife.utils.MyLog;

import java.net.DatagramPacket;
import java.util.Vector;

public class NoticeSocketClient implements Runnable {
    private String host;
    private int port;
    /**
     * Cleared by close(). run() checks it before each connect attempt and again under the lock
     * before starting threads.
     */
    private boolean isRunning = true;
    private NoticeSocket mSocket;
    private ReadThread mReadThread;
    private WriteThread mWriteThread;
    private TcpImpl mTcpImpl;

    public NoticeSocketClient(String host, int port, TcpImpl tcpImpl) {
        this.host = host;
        this.port = port;
        mTcpImpl = tcpImpl;
        mSocket = new NoticeSocket();
    }

    @Override
    public void run() {
        if (mTcpImpl != null) {
            while (isRunning) {
                synchronized (this) {
                    try {
                        MyLog.d_print("UdpClient connect");
                        // Runs under the lock, so a concurrent close() waits until this attempt
                        // returns rather than disconnecting a half-made socket.
                        mSocket.connect(host, port);
                        MyLog.d_print("UdpClient connecting");
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            // wait() releases the lock, so close() can run during the pause; its
                            // notify() ends the wait early and the loop then exits because
                            // isRunning is false.
                            this.wait(5000);
                        } catch (InterruptedException ignored) {
                        }
                        continue;
                    }
                }
                // connected() is reported before the isRunning check below, outside the lock.
                mTcpImpl.connected();
                synchronized (this) {
                    // This check uses the same lock as close(). If close() already ran, no threads
                    // start; otherwise a later close() finds the threads made here and stops them.
                    if (!isRunning) {
                        return;
                    }
                    mWriteThread = new WriteThread(mSocket);
                    mReadThread = new ReadThread(mSocket, mTcpImpl);
                }
                MyLog.d_print("UdpClient mWriteThread mReadThread");
                // run() ends here and the two threads carry the channel; this method makes no
                // further connect attempts.
                return;
            }
        }
    }

    /**
     * Buffers written before run() has created the write thread are dropped, not queued.
     */
    public void write(byte[] buffer) {
        if (mWriteThread != null) {
            mWriteThread.write(buffer);
        }
    }

    /**
     * Both thread flags are cleared before the socket is disconnected, so the receive failure that
     * the disconnect causes is seen with isRead false and is ignored.
     */
    public synchronized void close() {
        if (mTcpImpl != null) {
            mTcpImpl.disconnect();
        }

        if (mWriteThread != null) {
            mWriteThread.close();
        }
        if (mReadThread != null) {
            mReadThread.close();
        }

        if (mSocket != null) {
            mSocket.disconnect();
        }

        isRunning = false;
        notify();
    }

    /**
     * Single sender thread. write() appends to sends and notifies; run() waits on the same monitor
     * while the queue is empty and drains it in FIFO order. The constructor starts the thread, so
     * the out packet must already exist.
     */
    private static class WriteThread extends Thread {
        private boolean isWrite = true;
        private DatagramPacket out;
        private NoticeSocket socket;
        private final Vector<byte[]> sends = new Vector<byte[]>();

        private WriteThread(NoticeSocket socket) {
            out = socket.getOut();
            this.socket = socket;
            start();
        }

        @Override
        public void run() {
            while (isWrite) {
                synchronized (this) {
                    // The emptiness check and wait() share the monitor with write(), so a buffer
                    // added between the check and the wait cannot be missed.
                    if (sends.size() <= 0) {
                        try {
                            this.wait();
                        } catch (InterruptedException ignored) {
                        }
                        continue;
                    }
                }

                // The drain runs outside the lock so write() can keep queueing meanwhile; Vector
                // makes each remove(0) atomic.
                while (sends.size() > 0) {
                    try {
                        // The buffer is removed before isWrite is checked, so after close() any
                        // leftover buffers are discarded unsent.
                        byte[] buffer = sends.remove(0);
                        if (isWrite) {
                            if (out != null) {
                                // setData points the shared packet at this buffer and setLength
                                // sends exactly its bytes; the destination set in connect() is
                                // kept.
                                out.setData(buffer);
                                out.setLength(buffer.length);
                                socket.send(out);
                            }
                            MyLog.d_print("WriteThread writing ~");
                        } else {
                            this.notify();
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
            super.run();
        }

        public synchronized void write(byte[] buffer) {
            sends.add(buffer);
            notify();
        }

        public synchronized void close() {
            isWrite = false;
            this.notify();
        }
    }

    /**
     * Receives into the shared in packet and passes a copy of each datagram to the listener; after
     * a receive failure it keeps looping while isRead holds.
     */
    private static class ReadThread extends Thread {
        private TcpImpl mTcpImpl;
        private DatagramPacket in;
        private NoticeSocket socket;
        /** 指定读取缓存 */
        byte[] read = new byte[4096];
        /** 描述读取数据的状态 */
        int readLen;
        /** 循环读取信息标志位 */
        private boolean isRead = true;

        public ReadThread(NoticeSocket mSocket, TcpImpl mTcpImpl) {
            this.mTcpImpl = mTcpImpl;
            in = mSocket.getIn();
            socket = mSocket;
            start();
        }

        @Override
        public void run() {
            while (isRead) {
                try {
                    MyLog.d_print("ReadThread read ~");
                    if (in != null) {
                        socket.receive(in);
                        readLen = in.getLength();
                    }
                } catch (Exception ignored) {
                    // A failed receive after close() hands nothing on; otherwise it is reported.
                    if (!isRead) {
                        continue;
                    }
                    readLen = -1;
                }

                // A receive failure while still running sets readLen to -1, so netError() is
                // reported and the loop tries the receive again.
                if (readLen < 0) {
                    mTcpImpl.netError();
                    continue;
                }

                // Copies only the received length because the next receive reuses in's array; a
                // 20-byte datagram yields a 20-byte array.
                byte[] tmpBuffer = new byte[in.getLength()];
                System.arraycopy(in.getData(), 0, tmpBuffer, 0, in.getLength());
                mTcpImpl.receive(tmpBuffer);
            }
            super.run();
        }

        public synchronized void close() {
            isRead = false;
            this.notify();
        }
    }
}
