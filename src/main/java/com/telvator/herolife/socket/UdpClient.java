/*
 * Runs the UDP link of UdpSocket for a TcpImpl listener. run() retries connect() every five
 * seconds until a socket is made, reports connected(), and starts a WriteThread that sends each
 * queued buffer as one datagram to the socket's fixed destination. It also starts a ReadThread
 * that hands each received datagram to receive(), then returns. write() queues only once the
 * threads exist. close() reports disconnect(), stops both threads, closes the socket and ends
 * retries.
 */
package com.telvator.herolife.socket;

import com.telvator.herolife.utils.MyLog;

import java.net.DatagramPacket;
import java.util.Vector;

public class UdpClient implements Runnable {
    private boolean isRunning = true;
    private UdpSocket mSocket;
    private ReadThread mReadThread;
    private WriteThread mWriteThread;
    private TcpImpl mTcpImpl;

    public UdpClient(TcpImpl tcpImpl) {
        mTcpImpl = tcpImpl;
        mSocket = new UdpSocket();
    }

    @Override
    public void run() {
        if (mTcpImpl != null) {
            while (isRunning) {
                synchronized (this) {
                    try {
                        MyLog.d_print("UdpClient connect");
                        // Runs under the lock, so a concurrent close() waits until this attempt
                        // finishes.
                        mSocket.connect();
                        MyLog.d_print("UdpClient connecting");
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            // wait() releases the lock; close()'s notify() ends the pause early
                            // and the loop then exits on isRunning false.
                            this.wait(5000);
                        } catch (InterruptedException ignored) { }
                        continue;
                    }
                }

                mTcpImpl.connected();
                // Both threads start in their constructors and take the packets that connect()
                // just made, so they must be built only after connect succeeds.
                mWriteThread = new WriteThread(mSocket);
                mReadThread = new ReadThread(mSocket, mTcpImpl);
                MyLog.d_print("UdpClient mWriteThread mReadThread");
                return;
            }
        }
    }

    /**
     * Buffers written before the writer thread exists are dropped, not queued.
     */
    public void write(byte[] buffer) {
        if (mWriteThread != null) {
            mWriteThread.write(buffer);
         }
    }

    /**
     * The reader's flag is cleared before the socket is disconnected; that order is what keeps the
     * receive failure caused by the disconnect unreported.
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
     * Single sender thread. write() appends and notifies, and run() waits on the same monitor
     * while sends is empty, then drains it in FIFO order, one datagram per buffer.
     */
    private static class WriteThread extends Thread {
        private boolean isWrite = true;
        private DatagramPacket out;
        private UdpSocket socket;
        private final Vector<byte[]> sends = new Vector<byte[]>();

        private WriteThread(UdpSocket socket) {
            out = socket.getOut();
            this.socket = socket;
            start();
        }

        @Override
        public void run() {
            while (isWrite) {
                synchronized (this) {
                    // The check and wait() share the monitor with write(), so a buffer queued in
                    // between is not missed.
                    if (sends.size() <= 0) {
                        try {
                            this.wait();
                        } catch (InterruptedException ignored) { }
                        continue;
                    }
                }

                while (sends.size() > 0) {
                    try {
                        // The buffer is removed before isWrite is checked, so leftovers after
                        // close() are discarded unsent.
                        byte[] buffer = sends.remove(0);
                        if (isWrite) {
                            if (out != null) {
                                // setData points the shared packet at this buffer and setLength
                                // sends all of it; the destination address from connect() is kept.
                                out.setData(buffer);
                                out.setLength(buffer.length);
                                socket.send(out);
                            }
                            MyLog.d_print("WriteThread writing ~");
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
     * Blocks in receive on the shared packet. Unlike the notice reader, the first receive failure
     * ends the thread, so no further datagrams are read on this client.
     */
    private static class ReadThread extends Thread {
        private TcpImpl mTcpImpl;
        private DatagramPacket in;
        private UdpSocket socket;
        /** 指定读取缓存 */
        byte[] read = new byte[4096];
        /** 描述读取数据的状态 */
        int readLen;
        /** 循环读取信息标志位 */
        private boolean isRead = true;

        public ReadThread(UdpSocket mSocket, TcpImpl mTcpImpl) {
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
                        readLen = in.getData().length;
                    }
                } catch (Exception e) {
                    // A failed receive hands nothing on and ends the loop; outside close() it is
                    // reported as a network error.
                    if (isRead) {
                        e.printStackTrace();
                        mTcpImpl.netError();
                    }
                    break;
                }

                if (readLen < 0) {
                    mTcpImpl.netError();
                    continue;
                }

                // Copies getLength() bytes, the size of the datagram just received, because the
                // backing array is reused; a 16-byte reply gives a 16-byte array out of the
                // 4096-byte buffer.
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
