/*
 * Holds the username and password set by the caller, to be serialised as the body of the login
 * request.
 */
package com.telvator.herolife.data.http;

/**
 * JSON body of the login request.
 */
public class LoginPostData {
    private String username;
    private String password;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
