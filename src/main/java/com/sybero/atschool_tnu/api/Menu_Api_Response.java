/*
 * Holds a menu reply: a code, a count and the menu rows. Gson fills them by JSON field name, and
 * the class exposes only getters.
 */
package com.sybero.atschool_tnu.api;

import java.util.List;

public class Menu_Api_Response {
    private String code;
    private int count;
    private List<Menu_Response_List> list;
    public String getCode() {
        return code;
    }
    public int getCount() {
        return count;
    }
    public List<Menu_Response_List> getList() {
        return list;
    }
}
