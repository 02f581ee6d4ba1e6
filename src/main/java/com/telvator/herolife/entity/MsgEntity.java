package com.telvator.herolife.entity;

/**
 * Body of the TCP login message: the account and its password.
 */
public class MsgEntity {
    private String username;
    private String password;

    public MsgEntity(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
