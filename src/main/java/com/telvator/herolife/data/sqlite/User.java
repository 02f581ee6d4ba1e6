/*
 * Holds one stored user: the server uid, the account, email and password, and the photo both as
 * its network URL and as a local file path. Fields are filled and read through setters and
 * getters. id has a setter but no getter, so it can be written into the object but not read back
 * from it.
 */
package com.telvator.herolife.data.sqlite;

/**
 * A row of user_table.
 */
public class User {
    private int id;
    private String uid;
    private String account;
    private String email;
    private String photoNetUrl;
    private String photoLocalPath;
    private String password;

    public void setId(int id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhotoNetUrl() {
        return photoNetUrl;
    }

    public void setPhotoNetUrl(String photoNetUrl) {
        this.photoNetUrl = photoNetUrl;
    }

    public String getPhotoLocalPath() {
        return photoLocalPath;
    }

    public void setPhotoLocalPath(String photoLocalPath) {
        this.photoLocalPath = photoLocalPath;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
