/*
 * Constants shared by the socket clients: the server name that TcpSocketClient resolves after a
 * failed connect, a port, a heartbeat string, two sizes, a line separator, and the TCPHead enum.
 */
package com.telvator.herolife.socket;

public class SocketHelper {
    public static final String IP = "www.push-server.example";
    public static final String HEART = "hrhb\r\n" + "\0";
    public static final int PORT = 9888;
    /**
     * Sizes TcpSocketClient's read buffer, so each chunk passed to receive() holds at most 1440
     * bytes.
     */
    public static final int SINGLE_MAX = 1440;
    public static final int BUFFER_LEN = 8192;
    public static final String GAP = "\r\n";

    /**
     * Bundles three strings, head, lengthKey and end, read through getters; HEAD_1_0 is the only
     * value.
     */
    public enum TCPHead {
        HEAD_1_0("hrpush", "length", "\0");

        private String head;
        private String lengthKey;
        private String end;

        TCPHead(String head, String lengthKey, String end) {
            this.head = head;
            this.lengthKey = lengthKey;
            this.end = end;
        }

        public String getHead() {
            return head;
        }

        public String getLengthKey() {
            return lengthKey;
        }

        public String getEnd() {
            return end;
        }
    }
}
