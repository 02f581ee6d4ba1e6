/*
 * Wraps a UDP DatagramSocket on a system-chosen local port, with a reusable outgoing packet
 * addressed to a fixed destination and a reusable receiving packet. connect() creates all three
 * and must come before the getters, send and receive. disconnect() closes the socket and drops the
 * references, after which send or receive throw a NullPointerException.
 */
package com.telvator.herolife.socket;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class UdpSocket {
    private DatagramSocket mSocket;
    private DatagramPacket in;
    private DatagramPacket out;

    UdpSocket() {
    }

    /**
     * Both packets start on one 4096-byte array; the destination host comes from a system property
     * with a default, and the remote port is fixed.
     */
    public void connect() throws Exception {
        byte[] data = new byte[4096];
        mSocket = new DatagramSocket();
        out = new DatagramPacket(data, data.length, InetAddress.getByName(System.getProperty("herolife.lockbox.host", "192.168.5.1")), 1200);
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
            // isConnected() is false unless the DatagramSocket was itself connected, so this
            // closes whenever the socket is still open.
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
     * An IOException is only printed, so callers such as UdpClient's writer get no sign that a
     * datagram was not sent.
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
