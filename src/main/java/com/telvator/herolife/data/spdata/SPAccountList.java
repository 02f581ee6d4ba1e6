/*
 * Holder for account strings that SPManage saves as JSON; the field name account_list becomes the
 * JSON key.
 */
package com.telvator.herolife.data.spdata;

import java.util.List;

public class SPAccountList {
    private List<String> account_list;

    public void setAccount_list(List<String> account_list) {
        this.account_list = account_list;
    }

    public List<String> getAccount_list() {
        return account_list;
    }
}
