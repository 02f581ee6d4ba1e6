/*
 * Runs a TCP connection through TcpSocket for a TcpImpl listener. run() retries connect() every
 * five seconds; once connected it reports connected() and starts a writer that streams queued
 * buffers and a reader that passes each chunk read to receive(). write() queues only after that.
 * close() reports disconnect(), stops both threads, disconnects the socket and ends retries. The
 * object's monitor is shared by close() and by run()'s connect and setup steps.
 */
package com.telvator.herolife.socket;

import com.telvator.herolife.utils.MyLog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

public class TcpSocketClient implements Runnable {
    private String host;
    private int port;
    private boolean isRunning = true;
    private TcpSocket mSocket;
    private ReadThread mReadThread;
    private WriteThread mWriteThread;
    private TcpImpl mTcpImpl;

    public TcpSocketClient(String host, int port, TcpImpl tcpImpl) {
        this.host = host;
        this.port = port;
        mTcpImpl = tcpImpl;
        mSocket = new TcpSocket();
    }

    @Override
    public void run() {
        if (mTcpImpl != null) {
            while (isRunning) {
                synchronized (this) {
                    try {
                        MyLog.d_print("TcpSocketClient connect");
                        mSocket.connect(host, port);
                        MyLog.d_print("TcpSocketClient connecting");
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            // After any failed attempt, later attempts go to the resolved address
                            // of SocketHelper.IP instead of the constructor's host. If resolution
                            // fails, host keeps its previous value; the port never changes.
                            host = InetAddress.getByName(SocketHelper.IP).getHostAddress();
                        } catch (UnknownHostException ex) {
                            ex.printStackTrace();
                        }
                        try {
                            // wait() releases the lock, so close() can run meanwhile; its notify()
                            // cuts the five-second pause short.
                            this.wait(5000);
                        } catch (InterruptedException exc) { }
                        continue;
                    }
                }

                synchronized (this) {
                    // connected() and thread creation come after this check under close()'s lock,
                    // so neither happens once close() has run. A later close() finds these threads
                    // and stops them.
                    if (!isRunning) {
                        return;
                    }
                    mTcpImpl.connected();
                    mWriteThread = new WriteThread(mSocket);
                    mReadThread = new ReadThread(mSocket, mTcpImpl);
                }
                MyLog.d_print("TcpSocketClient mWriteThread mReadThread");

                return;
            }
        }
    }

    /**
     * Buffers written before the writer thread exists are dropped silently.
     */
    public void write(byte[] buffer) {
        if (mWriteThread != null) {
            mWriteThread.write(buffer);
        }
    }

    /**
     * The thread flags are cleared before the socket is disconnected and isRunning is cleared
     * last; notify() ends a pending retry wait.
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
     * Single writer that drains sends in FIFO order onto the socket's output stream, flushing
     * after each buffer before taking the next. The constructor starts it, so the stream must
     * already exist.
     */
    private static class WriteThread extends Thread {
        private boolean isWrite = true;
        private OutputStream out;
        private final Vector<byte[]> sends = new Vector<byte[]>();

        private WriteThread(TcpSocket socket) {
            out = socket.getOut();
            start();
        }

        @Override
        public void run() {
            while (isWrite) {
                synchronized (this) {
                    // The check and wait() share the monitor with write(), so no wakeup is lost
                    // between them.
                    if (sends.size() <= 0) {
                        try {
                            this.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }
                }

                // The drain runs outside the lock so write() can keep queueing; Vector makes each
                // remove(0) atomic.
                while (sends.size() > 0) {
                    try {
                        // The buffer is removed before isWrite is checked, so buffers still queued
                        // after close() are discarded unsent.
                        byte[] buffer = sends.remove(0);
                        if (isWrite) {
                            if (out != null) {
                                out.write(buffer);
                                out.flush();
                            }
                        } else {
                            this.notify();
                        }
                    } catch (Exception ignored) { }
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
     * Reads up to SINGLE_MAX bytes per call and hands each chunk on. Chunks follow read
     * boundaries, not message boundaries, so one message may span several receive() calls, or one
     * call may hold several messages.
     */
    private static class ReadThread extends Thread {
        private TcpImpl mTcpImpl;
        private InputStream in;
        /** 指定读取缓存 */
        byte[] read = new byte[SocketHelper.SINGLE_MAX];
        /** 描述读取数据的状态 */
        int readLen;
        /** 循环读取信息标志位 */
        private volatile boolean isRead = true;

        public ReadThread(TcpSocket mSocket, TcpImpl mTcpImpl) {
            this.mTcpImpl = mTcpImpl;
            in = mSocket.getIn();
            start();
        }

        @Override
        public void run() {
            while (isRead) {
                try {
                    if (in != null) {
                        // A return of -1 means the stream ended; a failed read (e.g. connection
                        // reset) counts as the end too.
                        readLen = in.read(read);
                    }
                } catch (Exception ignored) {
                    readLen = -1;
                }

                // At end of stream netError() is reported once and the read loop ends.
                if (readLen < 0) {
                    mTcpImpl.netError();
                    break;
                }

                // Copies exactly readLen bytes because read is reused; reading 300 bytes gives a
                // 300-byte array, and the other 1140 slots are ignored.
                byte[] tmpBuffer = new byte[readLen];
                System.arraycopy(read, 0, tmpBuffer, 0, readLen);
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
