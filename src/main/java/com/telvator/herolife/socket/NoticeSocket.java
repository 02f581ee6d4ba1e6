/*
 * Wraps one UDP DatagramSocket bound to a fixed local port, together with a reusable outgoing
 * packet aimed at a preset destination and a reusable incoming packet. connect() must run before
 * the getters, send or receive, because mSocket and both packets are created only there.
 * disconnect() closes the socket and drops all three references, so a later send or receive throws
 * a NullPointerException.
 */
package com.telvator.herolife.socket;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class NoticeSocket {
    private DatagramSocket mSocket;
    private DatagramPacket in;
    private DatagramPacket out;

    NoticeSocket() {
    }

    /**
     * Both packets start on the same 4096-byte array. The destination comes from a system property
     * with a default and a fixed remote port, not from the arguments. Binding the fixed local port
     * throws if it is already in use, and callers count that as a failed attempt.
     */
    public void connect(String host, int port) throws Exception {
        byte[] data = new byte[4096];
        mSocket = new DatagramSocket(1985);
        out = new DatagramPacket(data, data.length, InetAddress.getByName(System.getProperty("herolife.notice.host", "203.0.113.10")), 9810);
        in = new DatagramPacket(data, data.length);
    }

    public void disconnect() {
        if (mSocket != null) {
            if (out != null) {
                try {
                    out = null;
                } catch (Exception e) {
                }
            }
            if (in != null) {
                try {
                    in = null;
                } catch (Exception e) {
                }
            }
            // isConnected() stays false unless the DatagramSocket itself was connected, so this
            // closes whenever the socket is not already closed.
            if (mSocket.isConnected() || !mSocket.isClosed()) {
                try {
                    mSocket.close();
                } catch (Exception e) {
                }
            }
            out = null;
            in = null;
            mSocket = null;
        }
    }

    public DatagramPacket getOut() {
        return out;
    }

    public DatagramPacket getIn() {
        return in;
    }

    /**
     * An IOException is only printed, so callers get no sign that the datagram was not sent.
     */
    public void send(DatagramPacket out) {
        try {
            mSocket.send(out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocks until a datagram arrives; an IOException goes to the caller.
     */
    public void receive(DatagramPacket in) throws IOException {
        mSocket.receive(in);
    }
}
