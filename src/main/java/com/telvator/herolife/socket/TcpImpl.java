/*
 * Events the socket clients report: incoming bytes, connect, close, network error.
 */
package com.telvator.herolife.socket;

public interface TcpImpl {
    void receive(byte[] buffer);
    void connected();
    void disconnect();
    void netError();
}
