/*
 * Holds one authority string with a checked flag; both are set in the constructor and can be
 * changed later through setters.
 */
package com.telvator.herolife.entity;

public class AuthChildItem {
    private String auth;

    private boolean isChecked;

    public AuthChildItem(String auth,boolean isChecked){
        this.auth=auth;
        this.isChecked=isChecked;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * The setter is named setIsChecked, while the getter is isChecked().
     */
    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
