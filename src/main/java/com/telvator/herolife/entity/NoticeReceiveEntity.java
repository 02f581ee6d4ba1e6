package com.telvator.herolife.entity;

/**
 * A notice received from the notice server; msg.alert is the text shown as a notification.
 */
public class NoticeReceiveEntity {
    private Msg msg;

    public Msg getMsg() {
        return msg;
    }

    public static class Msg {
        private String alert;

        public String getAlert() {
            return alert;
        }
    }
}
