package com.telvator.herolife.socket;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Holds one TCP connection and its streams, opened by connect() and closed by disconnect().
 */
public class TcpSocket {
    private Socket mSocket;
    private InputStream in;
    private OutputStream out;

    TcpSocket() {
    }

    /**
     * Throws when the host is null or cannot be reached within 5 seconds, so the caller retries.
     */
    public void connect(String host, int port) throws Exception {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host, port), 5000);
            socket.setKeepAlive(true);
            in = socket.getInputStream();
            out = socket.getOutputStream();
        } catch (Exception e) {
            socket.close();
            throw e;
        }
        mSocket = socket;
    }

    public void disconnect() {
        if (mSocket != null) {
            try {
                // Closing the socket also closes both streams.
                mSocket.close();
            } catch (Exception e) {
            }
            mSocket = null;
        }
        in = null;
        out = null;
    }

    public OutputStream getOut() {
        return out;
    }

    public InputStream getIn() {
        return in;
    }
}
