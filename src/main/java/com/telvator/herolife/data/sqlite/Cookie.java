/*
 * Holds one stored login: the session header value and CSRF token, together with the user id,
 * account and password, all read and written through getters and setters.
 */
package com.telvator.herolife.data.sqlite;

/**
 * The single row of cookie_table: sessionInfo is "session_name=sessid", sent as the Cookie header,
 * and token the CSRF token.
 */
public class Cookie {
    private String uid;
    private String sessionInfo;
    private String token;
    private String account;
    private String password;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSessionInfo() {
        return sessionInfo;
    }

    /**
     * Example: session_name "SESSabc" and sessid "123" are stored as "SESSabc=123".
     */
    public void setSessionInfo(String sessionInfo) {
        this.sessionInfo = sessionInfo;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
