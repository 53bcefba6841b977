/*
 * Reply listing subscription items: a code, a count and Subscription_Item_List rows, read only
 * through getters after Gson fills them.
 */
package com.sybero.atschool_tnu.api;

import java.util.List;

public class Subscription_Item_Response {
    private String code;
    private int count;
    private List<Subscription_Item_List> list;
    public String getCode() {
        return code;
    }
    public int getCount() {
        return count;
    }
    public List<Subscription_Item_List> getList() {
        return list;
    }
}
