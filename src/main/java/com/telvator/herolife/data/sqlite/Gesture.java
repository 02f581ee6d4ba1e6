/*
 * Pairs an account with its stored gesture answer text; id has a setter but no getter, so it can
 * be written here but not read back.
 */
package com.telvator.herolife.data.sqlite;

/**
 * A row of gesture_table; answer is a GestureJson in JSON.
 */
public class Gesture {
    private int id;
    private String account;
    private String answer;

    public void setId(int id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
